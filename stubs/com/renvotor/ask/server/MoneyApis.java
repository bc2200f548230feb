// Part of the stand-in for the app's real server (which cannot be had): the money and mall endpoints: records, recharge orders, withdrawal, the withdrawal account, the mall.
package com.renvotor.ask.server;

final class MoneyApis {

	private final AskServer server;

	MoneyApis(AskServer server) {
		this.server = server;
	}
}
