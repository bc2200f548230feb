// Part of the stand-in for the app's real server (which cannot be had): the comment list and the pictures it serves.
package com.renvotor.ask.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class CommentApis {

	private final AskServer server;

	CommentApis(AskServer server) {
		this.server = server;
		server.apis.put("commentList", this::commentList);
		server.raw.put("/img/", this::image);
		String[][] seed = { { "王", "同学", "讲得很清楚，一下就懂了" }, { "李", "同学", "步骤完整" }, { "张", "家长", "回答很及时" },
				{ "刘", "同学", "还可以再详细一点" }, { "陈", "同学", "思路很好" }, { "杨", "同学", "谢谢老师" } };
		long now = server.state.now();
		for (int i = 0; i < 12; i++) {
			AskState.Comment c = new AskState.Comment();
			c.id = server.state.nextId();
			c.topicId = "2"; // the seeded teacher
			c.firstName = seed[i % 6][0];
			c.lastName = seed[i % 6][1];
			c.content = seed[i % 6][2];
			c.rating = 5 - i % 3;
			c.createTime = now - (i + 1) * 3600000L;
			server.state.comments.add(c);
		}
	}

	/** The comments on topicId, newest first, PAGE_SIZE a page; nextPageURL is empty on the last page. */
	private Map<String, Object> commentList(AskServer.Req r) {
		String topicId = r.param("topicId");
		int page = Math.max(1, r.intParam("page", 1));
		List<AskState.Comment> all = new ArrayList<AskState.Comment>();
		for (AskState.Comment c : server.state.comments) {
			if (c.topicId.equals(topicId)) {
				all.add(c);
			}
		}
		all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * AskServer.PAGE_SIZE; i < Math.min(all.size(), page * AskServer.PAGE_SIZE); i++) {
			AskState.Comment c = all.get(i);
			list.add(Json.obj("firstName", c.firstName, "lastName", c.lastName, "rating", c.rating, "content", c.content,
					"createTime", c.createTime));
		}
		String next = all.size() > page * AskServer.PAGE_SIZE
				? server.baseUrl() + "/api/commentList?topicId=" + AskServer.enc(topicId) + "&page=" + (page + 1) : "";
		return Json.obj("commentList", list, "nextPageURL", next);
	}

	/** /img/<name>: a PNG made in memory, one solid colour that the name picks. */
	private void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.9f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ImageIO.write(img, "png", buf);
		AskServer.send(ex, "image/png", buf.toByteArray());
	}
}
