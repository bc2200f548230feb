// Part of the stand-in for the app's real server (which cannot be had): the asker's endpoints: posting a question, the picture upload protocol, my questions and the asker's side of a question.
package com.renvotor.ask.server;

final class AskingApis {

	private final AskServer server;

	AskingApis(AskServer server) {
		this.server = server;
	}
}
