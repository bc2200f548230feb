// Part of the stand-in for the app's real server (which cannot be had): the update endpoints beside checkUpdate: the apk file, with Range support.
package com.renvotor.ask.server;

final class UpdateApis {

	private final AskServer server;

	UpdateApis(AskServer server) {
		this.server = server;
	}
}
