// Part of the stand-in for the app's real server (which cannot be had): the account endpoints: login is in AskServer; register, SMS codes, passwords, profile, levels, feedback.
package com.renvotor.ask.server;

final class AccountApis {

	private final AskServer server;

	AccountApis(AskServer server) {
		this.server = server;
	}
}
