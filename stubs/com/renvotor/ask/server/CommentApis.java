// Part of the stand-in for the app's real server (which cannot be had): the comment list and the pictures it serves.
package com.renvotor.ask.server;

final class CommentApis {

	private final AskServer server;

	CommentApis(AskServer server) {
		this.server = server;
	}
}
