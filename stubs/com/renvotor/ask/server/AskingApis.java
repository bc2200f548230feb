// Part of the stand-in for the app's real server (which cannot be had): the asker's endpoints: posting a question, the picture upload protocol, my questions and the asker's side of a question.
package com.renvotor.ask.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AskingApis {

	/** Question status names by status (2 no answer yet ... 7 appealed) and refusal names by appealStatus (1 refused ... 4 judged). */
	static final String[] STATUS_NAMES = { "", "", "待解答", "解答中", "待采纳", "已采纳", "已拒绝", "申诉中" };
	static final String[] APPEAL_NAMES = { "", "申诉", "申诉中", "已接受", "已裁决" };

	private final AskServer server;
	private final AskState state;

	AskingApis(AskServer server) {
		this.server = server;
		this.state = server.state;
		server.apis.put("taskDetail", this::taskDetail);
		server.apis.put("addTask", this::addTask);
		server.apis.put("myTaskList", this::myTaskList);
		server.apis.put("repostTask", this::repostTask);
		server.apis.put("deleteTask", this::deleteTask);
		server.apis.put("acceptAnswer", this::acceptAnswer);
		server.apis.put("refuseAnswer", this::refuseAnswer);
		server.raw.put("/api/getUploadUrl", ex -> upload(ex, "url"));
		server.raw.put("/upload/getLastUploadPos.msp", ex -> upload(ex, "pos"));
		server.raw.put("/upload/fileUpload.msp", ex -> upload(ex, "chunk"));
		server.raw.put("/upload/file/", ex -> upload(ex, "file"));
	}

	AskState.Question question(String taskId) throws AskServer.Fail {
		for (AskState.Question q : state.questions) {
			if (String.valueOf(q.id).equals(taskId)) {
				return q;
			}
		}
		throw new AskServer.Fail("1001", "该问题不存在");
	}

	/** The logged-in user's own question. */
	private AskState.Question own(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = question(r.param("taskId"));
		if (q.userId != r.login().id) {
			throw new AskServer.Fail("1002", "这不是你的问题");
		}
		return q;
	}

	private List<Object> images(List<String> paths) {
		List<Object> list = new ArrayList<Object>();
		for (String p : paths) {
			list.add(Json.obj("imageURL", server.url(p), "bigImageURL", server.url(p)));
		}
		return list;
	}

	/** A question as the lists and the detail describe it. */
	Map<String, Object> task(AskState.Question q) {
		AskState.Subject s = state.subject(q.subjectId);
		return Json.obj("taskId", String.valueOf(q.id), "topic", q.topic, "price", q.price, "rewardPrice", q.reward,
				"countPrice", q.price + q.reward, "status", q.status, "statusName", STATUS_NAMES[q.status],
				"createTime", q.createTime, "subjectId", q.subjectId, "subjectName", s.name, "defaultReply", s.defaultReply,
				"imageList", images(q.images), "requestURL", server.detailUrl(q));
	}

	private Map<String, Object> user(int id) {
		Map<String, Object> info = server.userInfo(state.userById(id));
		info.put("requestURL", server.baseUrl() + "/api/userInfoById?userId=" + id);
		return info;
	}

	/** The question (data) with, once it is handed in, its answer, the asker's refusal and the judgement of an appeal. */
	private Map<String, Object> taskDetail(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = question(r.param("taskId"));
		Map<String, Object> out = Json.obj("data", task(q));
		AskState.Answer a = state.answers.get(q.answerId);
		if (a != null && q.status >= 4) {
			out.put("answer", Json.obj("answerId", a.id, "content", a.content, "createTime", a.createTime,
					"completeTime", a.completeTime, "imageList", images(a.images), "userInfo", user(a.userId)));
			if (a.refuseReason != null) {
				out.put("answerReason", Json.obj("answerReasonId", a.id, "content", a.refuseReason, "createTime", a.refuseTime,
						"updateTime", a.updateTime, "appealStatus", a.appealStatus, "appealStatusName", APPEAL_NAMES[a.appealStatus],
						"imageList", images(a.refuseImages), "userInfo", user(q.userId)));
			}
			if (a.judgeContent != null) {
				out.put("judgeResult", Json.obj("name", a.judgeName, "content", a.judgeContent, "judgeTime", a.judgeTime,
						"imageList", new ArrayList<Object>()));
			}
		}
		return out;
	}

	/** The pictures of a fileIds list ([{"fileId":..,"sort":..}]) in their sort order, as server paths; an unknown file is refused. */
	private List<String> pictures(String fileIds) throws AskServer.Fail {
		List<String[]> found = new ArrayList<String[]>();
		Matcher m = Pattern.compile("\\{[^}]*\"fileId\":\"([^\"]*)\"[^}]*\"sort\":(\\d+)[^}]*}").matcher(fileIds);
		while (m.find()) {
			if (!state.uploads.containsKey(m.group(1))) {
				throw new AskServer.Fail("1003", "图片上传失败，请重新上传");
			}
			found.add(new String[] { m.group(1), m.group(2) });
		}
		found.sort((a, b) -> Integer.parseInt(a[1]) - Integer.parseInt(b[1]));
		List<String> paths = new ArrayList<String>();
		for (String[] f : found) {
			paths.add("/upload/file/" + f[0]);
		}
		return paths;
	}

	/** Posts a question: the reward (the part above the subject's price) is charged against the balance. */
	private Map<String, Object> addTask(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		AskState.Subject s = state.subject(r.param("subjectId"));
		String topic;
		try {
			topic = URLDecoder.decode(r.param("topic"), "UTF-8").trim();
		} catch (Exception e) {
			topic = r.param("topic").trim();
		}
		int reward = AskServer.toInt(r.param("rewardPrice").isEmpty() ? "0" : r.param("rewardPrice"), -1);
		if (s == null || topic.isEmpty() || reward < 0) {
			throw new AskServer.Fail("1001", "请填写问题描述、学科和悬赏");
		}
		if (reward > u.coins) {
			throw new AskServer.Fail("1002", "金币余额不足，当前余额" + u.coins);
		}
		AskState.Question q = new AskState.Question();
		q.images = pictures(r.param("fileIds"));
		q.id = state.nextId();
		q.userId = u.id;
		q.subjectId = s.id;
		q.topic = topic;
		q.price = s.price;
		q.reward = reward;
		q.createTime = state.now();
		state.questions.add(q);
		if (reward > 0) {
			state.addCoins(u, -reward, "提问悬赏");
		}
		return Json.obj("msg", "提问成功", "taskId", String.valueOf(q.id), "requestURL", server.detailUrl(q));
	}

	/** The user's questions, newest first, one page at a time. */
	private Map<String, Object> myTaskList(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		int page = Math.max(1, r.intParam("page", 1));
		List<AskState.Question> mine = new ArrayList<AskState.Question>();
		for (AskState.Question q : state.questions) {
			if (q.userId == u.id) {
				mine.add(q);
			}
		}
		mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * AskServer.PAGE_SIZE; i < Math.min(mine.size(), page * AskServer.PAGE_SIZE); i++) {
			list.add(task(mine.get(i)));
		}
		String next = mine.size() > page * AskServer.PAGE_SIZE ? server.baseUrl() + "/api/myTaskList?page=" + (page + 1) : "";
		return Json.obj("dataList", list, "nextPageURL", next);
	}

	/** Raises the reward of an unanswered question by rewardPrice (charged) and puts it back on top. */
	private Map<String, Object> repostTask(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = own(r);
		AskState.User u = state.userById(q.userId);
		int money = r.intParam("rewardPrice", 0);
		if (q.status != 2 || money <= 0 || money > u.coins) {
			throw new AskServer.Fail("1003", q.status != 2 ? "问题已有人解答" : "金币余额不足");
		}
		state.addCoins(u, -money, "提高悬赏");
		q.reward += money;
		q.createTime = state.now();
		return Json.obj("msg", "悬赏已提高，问题已重新发布");
	}

	/** Deletes an unanswered question and gives its reward back. */
	private Map<String, Object> deleteTask(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = own(r);
		if (q.status != 2) {
			throw new AskServer.Fail("1003", "问题已有人解答，不能删除");
		}
		state.questions.remove(q);
		if (q.reward > 0) {
			state.addCoins(state.userById(q.userId), q.reward, "删除问题退还悬赏");
		}
		return Json.obj("msg", "问题已删除");
	}

	private AskState.Answer submitted(AskState.Question q) throws AskServer.Fail {
		AskState.Answer a = state.answers.get(q.answerId);
		if (q.status != 4 || a == null) {
			throw new AskServer.Fail("1003", "该问题没有待采纳的答案");
		}
		return a;
	}

	/** Accepts the handed-in answer: the answerer gets the price and the reward. */
	private Map<String, Object> acceptAnswer(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = own(r);
		AskState.Answer a = submitted(q);
		q.status = 5;
		state.addCoins(state.userById(a.userId), q.price + q.reward, "答案被采纳");
		state.message(a.userId, 5, "答案被采纳", "你对“" + q.topic + "”的答案已被采纳，获得" + (q.price + q.reward) + "金币。", String.valueOf(q.id));
		return Json.obj("msg", "已采纳答案");
	}

	/** Refuses the handed-in answer with a reason and pictures; the answerer may then appeal. */
	private Map<String, Object> refuseAnswer(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = own(r);
		AskState.Answer a = submitted(q);
		if (r.param("refuseReason").trim().isEmpty()) {
			throw new AskServer.Fail("1001", "请输入您的拒绝理由！");
		}
		a.refuseImages = pictures(r.param("fileIds"));
		a.refuseReason = r.param("refuseReason").trim();
		a.refuseTime = a.updateTime = state.now();
		a.appealStatus = 1;
		q.status = 6;
		state.message(a.userId, 6, "答案被拒绝", "你对“" + q.topic + "”的答案被拒绝：" + a.refuseReason, String.valueOf(q.id));
		return Json.obj("msg", "已拒绝该答案");
	}

	/**
	 * The upload protocol of UploadTask, outside the JSON envelope: getUploadUrl gives a file id (the id of a finished file
	 * with the same md5 and size when there is one), getLastUploadPos.msp tells how much of it the server holds (UP-00013:
	 * all), fileUpload.msp appends a chunk at startPos; the finished file is served under /upload/file/<id>.
	 */
	private void upload(HttpExchange ex, String step) throws IOException {
		AskServer.Req r = server.new Req(ex);
		String type = "application/json;charset=UTF-8", text;
		byte[] body = null;
		synchronized (state) {
			String path = ex.getRequestURI().getPath();
			AskState.Upload f = state.uploads.get("file".equals(step) ? path.substring(path.lastIndexOf('/') + 1) : r.param("fileId"));
			if ("url".equals(step)) {
				for (AskState.Upload done : state.uploads.values()) {
					if (done.md5.equals(r.param("fileMd5")) && done.size == done.data.length && done.size == AskServer.toInt(r.param("fileSize"), -1)) {
						f = done;
					}
				}
				if (f == null) {
					f = new AskState.Upload();
					f.id = UUID.randomUUID().toString().replace("-", "");
					f.md5 = r.param("fileMd5");
					f.name = r.param("fileName");
					f.size = AskServer.toInt(r.param("fileSize"), 0);
					state.uploads.put(f.id, f);
				}
				text = Json.write(Json.obj("code", "UP-00000", "URL", server.baseUrl() + "/upload/", "PARAM", "fileId=" + f.id, "ID", f.id));
			} else if (f == null) {
				text = "file".equals(step) ? "" : Json.write(Json.obj("code", "UP-00404", "msg", "文件不存在"));
			} else if ("pos".equals(step)) {
				boolean done = f.data.length >= f.size;
				text = Json.write(Json.obj("code", done ? "UP-00013" : "UP-00000", "START", f.data.length, "END", f.size, "ID", f.id));
			} else if ("chunk".equals(step)) {
				int start = AskServer.toInt(r.param("startPos"), -1);
				if (start != f.data.length || start + r.body.length > f.size) {
					text = Json.write(Json.obj("code", "UP-00400", "START", f.data.length));
				} else {
					byte[] all = Arrays.copyOf(f.data, start + r.body.length);
					System.arraycopy(r.body, 0, all, start, r.body.length);
					f.data = all;
					text = Json.write(Json.obj("code", "UP-00000", "START", f.data.length, "ID", f.id));
				}
			} else {
				body = f.data;
				type = "image/jpeg";
				text = null;
			}
		}
		body = text != null ? text.getBytes("UTF-8") : body;
		AskServer.send(ex, type, body);
	}
}
