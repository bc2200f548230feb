// Part of the stand-in for the app's real server (which cannot be had): the message endpoints: the user's messages and their read flags.
package com.renvotor.ask.server;

final class MessageApis {

	private final AskServer server;

	MessageApis(AskServer server) {
		this.server = server;
	}
}
