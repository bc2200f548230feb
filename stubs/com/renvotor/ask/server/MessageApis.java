// Part of the stand-in for the app's real server (which cannot be had): the message endpoints: the user's messages and their read flags.
package com.renvotor.ask.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageApis {

	private final AskServer server;

	MessageApis(AskServer server) {
		this.server = server;
		server.apis.put("getMessage", this::getMessage);
		server.apis.put("messageRead", this::messageRead);
		server.apis.put("messageTask", this::messageTask);
	}

	/** The push alias the login's user info hands out; getMessage is asked with it. */
	static String alias(AskState.User u) {
		return "user_" + u.id;
	}

	/** The logged-in user's messages, newest first; a question's message (type 4) leads to its status through requestURL. */
	private Map<String, Object> getMessage(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		if (!alias(u).equals(r.param("alias"))) {
			throw new AskServer.Fail("1001", "推送别名不符");
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = server.state.messages.size() - 1; i >= 0; i--) {
			AskState.Message m = server.state.messages.get(i);
			if (m.userId == u.id) {
				list.add(Json.obj("msgId", String.valueOf(m.id), "msgTitle", m.title, "msgContent", m.content, "msgType", m.type,
						"sendTime", m.time, "msgRead", m.read, "taskId", m.taskId, "requestURL",
						m.taskId.isEmpty() ? "" : server.baseUrl() + "/api/messageTask?taskId=" + m.taskId));
			}
		}
		return Json.obj("list", list);
	}

	private Map<String, Object> messageRead(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		for (AskState.Message m : server.state.messages) {
			if (m.userId == u.id && String.valueOf(m.id).equals(r.param("messageId"))) {
				m.read = true;
				return Json.obj();
			}
		}
		throw new AskServer.Fail("1001", "消息不存在");
	}

	/** The question's status now and its detail URL, for the screen that a question's message opens. */
	private Map<String, Object> messageTask(AskServer.Req r) throws AskServer.Fail {
		r.login();
		for (AskState.Question q : server.state.questions) {
			if (String.valueOf(q.id).equals(r.param("taskId"))) {
				return Json.obj("status", q.status, "requestURL", server.detailUrl(q));
			}
		}
		throw new AskServer.Fail("1001", "题目不存在");
	}
}
