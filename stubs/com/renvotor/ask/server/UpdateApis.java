// Part of the stand-in for the app's real server (which cannot be had): the update endpoints beside checkUpdate: the apk file, with Range support.
package com.renvotor.ask.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UpdateApis {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final AskServer server;

	UpdateApis(AskServer server) {
		this.server = server;
		server.raw.put("/files/", this::file);
	}

	/** GET /files/<name>: the whole file (200), or the part that a "Range: bytes=from-[to]" header asks for (206, Content-Range). */
	private void file(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (server.state) {
			data = server.state.updateFiles.get(ex.getRequestURI().getPath().substring("/files/".length()));
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		int from = 0, to = data.length - 1, status = 200;
		Matcher m = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		if (m.matches()) {
			from = Integer.parseInt(m.group(1));
			to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				ex.close();
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(status, to - from + 1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data, from, to - from + 1);
		} catch (IOException e) {
			// the client read the headers only (the app asks for the length that way) and hung up
		}
	}
}
