// Part of the stand-in for the app's real server (which cannot be had): the answerer's endpoints: applying, answering, giving up, my answers, appeals, search, qualifications, daily tasks.
package com.renvotor.ask.server;

final class AnsweringApis {

	private final AskServer server;

	AnsweringApis(AskServer server) {
		this.server = server;
	}
}
