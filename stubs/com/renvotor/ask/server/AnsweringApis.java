// Part of the stand-in for the app's real server (which cannot be had): the answerer's endpoints: applying, answering, giving up, my answers, appeals, search, qualifications, daily tasks.
package com.renvotor.ask.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AnsweringApis {

	/** Coins for the first qualification (the daily-task list's "资质认证"). */
	static final int QUALIFICATION_COINS = 20;

	private final AskServer server;
	private final AskState state;

	AnsweringApis(AskServer server) {
		this.server = server;
		this.state = server.state;
		server.apis.put("qualificationCertification", this::qualificationCertification);
		server.apis.put("applyAnswerTask", this::applyAnswerTask);
		server.apis.put("libraryList", this::libraryList);
		server.apis.put("myQualificationsList", this::myQualificationsList);
		server.apis.put("uploadQualifications", this::uploadQualifications);
		server.apis.put("deleteQualifications", this::deleteQualifications);
		server.apis.put("taskEarnGoldList", this::taskEarnGoldList);
		server.apis.put("submitAnswer", this::submitAnswer);
		server.apis.put("giveupTask", this::giveupTask);
		server.apis.put("myAnswerList", this::myAnswerList);
		server.apis.put("submitAppealAnswer", this::submitAppealAnswer);
		server.apis.put("agreeRefuseAnswer", this::agreeRefuseAnswer);
		server.raw.put("/qualification/", ex -> {
			byte[] body = new byte[0];
			synchronized (state) {
				for (AskState.Qualification q : state.qualifications) {
					body = ex.getRequestURI().getPath().equals("/qualification/" + q.id) ? q.data : body;
				}
			}
			AskServer.send(ex, "image/jpeg", body);
		});
	}

	private AskState.Question question(String taskId) throws AskServer.Fail {
		for (AskState.Question q : state.questions) {
			if (String.valueOf(q.id).equals(taskId)) {
				return q;
			}
		}
		throw new AskServer.Fail("1001", "该问题不存在");
	}

	private List<AskState.Qualification> qualifications(AskState.User u) {
		List<AskState.Qualification> list = new ArrayList<AskState.Qualification>();
		for (AskState.Qualification q : state.qualifications) {
			if (q.userId == u.id) {
				list.add(q);
			}
		}
		return list;
	}

	/**
	 * High-school questions ask the answerer for a qualification; without one the answer's code is
	 * "qualificationCertification", which the detail screen turns into its go-to-qualifications dialog.
	 * Logged out, the check passes, so that the rules dialog leads to the login.
	 */
	private Map<String, Object> qualificationCertification(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = question(r.param("taskId"));
		AskState.User u = r.user();
		if (u != null && state.subject(q.subjectId).name.startsWith("高中") && qualifications(u).isEmpty()) {
			throw new AskServer.Fail("qualificationCertification", "解答高中题目需要先完成资质认证，是否前往认证？");
		}
		return Json.obj("msg", "");
	}

	/** The open question becomes the user's answering task, with ANSWER_MINUTES until its deadline. */
	private Map<String, Object> applyAnswerTask(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		qualificationCertification(r);
		AskState.Question q = question(r.param("taskId"));
		for (AskState.Question other : state.questions) {
			if (other.status == 3 && other.answererId == u.id) {
				throw new AskServer.Fail("1002", "你还有正在解答的题目，请先提交或放弃");
			}
		}
		if (q.status != 2 || q.userId == u.id) {
			throw new AskServer.Fail("1003", q.userId == u.id ? "不能解答自己的问题" : "该题目已被抢答");
		}
		q.status = 3;
		q.answererId = u.id;
		q.answerId = String.valueOf(state.nextId());
		q.applyTime = state.now();
		q.deadline = q.applyTime + AskState.ANSWER_MINUTES * 60000L;
		return Json.obj("msg", "抢题成功，请在" + AskState.ANSWER_MINUTES + "分钟内提交答案");
	}

	/** Accepted answers whose topic or subject holds the keyword, newest first; topics go out URL-encoded. */
	private Map<String, Object> libraryList(AskServer.Req r) {
		String key = r.param("keyword").trim();
		int page = Math.max(1, r.intParam("page", 1));
		List<AskState.Question> found = new ArrayList<AskState.Question>();
		for (AskState.Question q : state.questions) {
			if (q.status == 5 && (q.topic.contains(key) || state.subject(q.subjectId).name.contains(key))) {
				found.add(q);
			}
		}
		found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * AskServer.PAGE_SIZE; i < Math.min(found.size(), page * AskServer.PAGE_SIZE); i++) {
			AskState.Question q = found.get(i);
			list.add(Json.obj("taskId", String.valueOf(q.id), "topic", AskServer.enc(q.topic), "price", q.price, "status", q.status,
					"subjectId", q.subjectId, "subjectName", state.subject(q.subjectId).name, "createTime", q.createTime,
					"imageURL", server.url("/img/subject_" + q.subjectId + ".png"), "requestURL", server.detailUrl(q)));
		}
		String next = found.size() > page * AskServer.PAGE_SIZE
				? server.baseUrl() + "/api/libraryList?keyword=" + AskServer.enc(key) + "&page=" + (page + 1) : "";
		return Json.obj("dataList", list, "nextPageURL", next);
	}

	private Map<String, Object> qualification(AskState.Qualification q) {
		return Json.obj("qualId", String.valueOf(q.id), "name", q.name, "imageURL", server.url("/qualification/" + q.id));
	}

	private Map<String, Object> myQualificationsList(AskServer.Req r) throws AskServer.Fail {
		List<Object> list = new ArrayList<Object>();
		for (AskState.Qualification q : qualifications(r.login())) {
			list.add(qualification(q));
		}
		return Json.obj("dataList", list);
	}

	/** Takes the picture of the multipart field picFile; the first qualification earns QUALIFICATION_COINS. */
	private Map<String, Object> uploadQualifications(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		String type = r.headers.getFirst("Content-Type"), body = new String(r.body, StandardCharsets.ISO_8859_1);
		int name = type == null || !type.contains("boundary=") ? -1 : body.indexOf("name=\"picFile\"");
		int start = name < 0 ? -1 : body.indexOf("\r\n\r\n", name) + 4;
		int end = start < 4 ? -1 : body.indexOf("\r\n--" + type.replaceAll(".*boundary=([^;]*).*", "$1"), start);
		if (end <= start) {
			throw new AskServer.Fail("1001", "请选择资质图片");
		}
		if (qualifications(u).isEmpty()) {
			state.addCoins(u, QUALIFICATION_COINS, "资质认证");
		}
		AskState.Qualification q = new AskState.Qualification();
		q.id = state.nextId();
		q.userId = u.id;
		q.name = "资质证书";
		q.data = Arrays.copyOfRange(r.body, start, end);
		state.qualifications.add(q);
		Map<String, Object> out = qualification(q);
		out.put("msg", "资质上传成功");
		return out;
	}

	private Map<String, Object> deleteQualifications(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		for (AskState.Qualification q : qualifications(u)) {
			if (String.valueOf(q.id).equals(r.param("qualId"))) {
				state.qualifications.remove(q);
				return Json.obj("msg", "资质已删除");
			}
		}
		throw new AskServer.Fail("1001", "该资质不存在");
	}

	/**
	 * The daily task first, then the global ones (DoTaskCallback puts a header before each group).
	 * type: 1 sign in, 2 qualification, 4 answering (back to the home list); progress runs from
	 * startValue to endValue.
	 */
	private Map<String, Object> taskEarnGoldList(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(state.now()));
		int answered = 0;
		for (AskState.Question q : state.questions) {
			answered += q.answererId == u.id && q.status == 5 ? 1 : 0;
		}
		List<Object> list = new ArrayList<Object>();
		list.add(task("每日签到", 1, AskState.SIGN_COINS, "每天签到一次，金币+" + AskState.SIGN_COINS + "，经验+" + AskState.SIGN_EXP,
				today.equals(u.signDay) ? 1 : 0, 1));
		list.add(task("资质认证", 2, QUALIFICATION_COINS, "上传教师资格证或学历证明，首次上传奖励" + QUALIFICATION_COINS + "金币",
				qualifications(u).isEmpty() ? 0 : 1, 1));
		list.add(task("答题赚金币", 4, 0, "抢答题目，答案被采纳即可获得题目的金币和悬赏（已采纳" + answered + "题）", answered, 0));
		return Json.obj("entityList", list);
	}

	private Map<String, Object> task(String name, int type, int coins, String desc, int start, int end) {
		return Json.obj("name", name, "type", type, "coinNumber", coins, "desc", desc,
				"iconPath", server.url("/img/task_" + type + ".png"), "startValue", start, "endValue", end);
	}

	/** The question that the user answers under this answerId, in one of the given states. */
	private AskState.Question answering(AskServer.Req r, int... states) throws AskServer.Fail {
		AskState.User u = r.login();
		for (AskState.Question q : state.questions) {
			if (q.answererId == u.id && q.answerId.equals(r.param("answerId")) && Arrays.stream(states).anyMatch(st -> st == q.status)) {
				return q;
			}
		}
		throw new AskServer.Fail("1003", "该答题任务已结束");
	}

	/** The answer's pictures: the uploads that fileIds ([{"fileId":..,"sort":..}]) names, in their sort order. */
	private List<String> pictures(String fileIds) throws AskServer.Fail {
		List<String[]> found = new ArrayList<String[]>();
		Matcher m = Pattern.compile("\\{[^}]*\"fileId\":\"([^\"]*)\"[^}]*\"sort\":(\\d+)[^}]*}").matcher(fileIds);
		while (m.find()) {
			if (!state.uploads.containsKey(m.group(1))) {
				throw new AskServer.Fail("1003", "图片上传失败，请重新上传");
			}
			found.add(new String[] { m.group(2), "/upload/file/" + m.group(1) });
		}
		found.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
		List<String> paths = new ArrayList<String>();
		found.forEach(f -> paths.add(f[1]));
		return paths;
	}

	/** Hands in the answer (up to 140 characters, with its pictures) before the deadline; the asker is told. */
	private Map<String, Object> submitAnswer(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = answering(r, 3);
		String content = r.param("content").trim();
		if (content.isEmpty() || content.length() > 140) {
			throw new AskServer.Fail("1001", "请输入答案（140字以内）");
		}
		AskState.Answer a = new AskState.Answer();
		a.images = pictures(r.param("fileIds"));
		a.id = q.answerId;
		a.content = content;
		a.taskId = q.id;
		a.userId = q.answererId;
		a.createTime = a.completeTime = state.now();
		state.answers.put(a.id, a);
		q.status = 4;
		state.message(q.userId, 4, "收到答案", "你的问题“" + q.topic + "”有了答案，请及时采纳。", String.valueOf(q.id));
		return Json.obj("msg", "答案提交成功，等待提问者采纳");
	}

	/** Gives up the answering task with a reason: the question is open again. */
	private Map<String, Object> giveupTask(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = answering(r, 3);
		if (r.param("reason").trim().isEmpty()) {
			throw new AskServer.Fail("1001", "请输入放弃的正确理由！");
		}
		q.status = 2;
		q.answererId = 0;
		q.answerId = "";
		return Json.obj("msg", "已放弃该题目");
	}

	/** The questions that the user handed an answer in for, last answered first, one page at a time. */
	private Map<String, Object> myAnswerList(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		int page = Math.max(1, r.intParam("page", 1));
		List<AskState.Question> mine = new ArrayList<AskState.Question>();
		for (AskState.Question q : state.questions) {
			if (q.answererId == u.id && q.status >= 4 && state.answers.containsKey(q.answerId)) {
				mine.add(q);
			}
		}
		mine.sort((a, b) -> Long.compare(state.answers.get(b.answerId).createTime, state.answers.get(a.answerId).createTime));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * AskServer.PAGE_SIZE; i < Math.min(mine.size(), page * AskServer.PAGE_SIZE); i++) {
			AskState.Question q = mine.get(i);
			list.add(Json.obj("taskId", String.valueOf(q.id), "topic", q.topic, "price", q.price, "rewardPrice", q.reward,
					"countPrice", q.price + q.reward, "status", q.status, "statusName", AskingApis.STATUS_NAMES[q.status],
					"subjectId", q.subjectId, "subjectName", state.subject(q.subjectId).name, "createTime", q.createTime,
					"requestURL", server.detailUrl(q)));
		}
		String next = mine.size() > page * AskServer.PAGE_SIZE ? server.baseUrl() + "/api/myAnswerList?page=" + (page + 1) : "";
		return Json.obj("dataList", list, "nextPageURL", next);
	}

	/** The user's refused answer (appealStatus 1: the refusal is still open). */
	private AskState.Answer refused(AskServer.Req r) throws AskServer.Fail {
		AskState.Question q = answering(r, 6);
		AskState.Answer a = state.answers.get(q.answerId);
		if (a.appealStatus != 1) {
			throw new AskServer.Fail("1003", "该拒绝已处理");
		}
		a.updateTime = state.now();
		return a;
	}

	/** Appeals the refusal with a reason; the platform judges it later. */
	private Map<String, Object> submitAppealAnswer(AskServer.Req r) throws AskServer.Fail {
		if (r.param("appealReason").trim().isEmpty()) {
			throw new AskServer.Fail("1001", "请输入申诉理由");
		}
		AskState.Answer a = refused(r);
		a.appealReason = r.param("appealReason").trim();
		a.appealStatus = 2;
		question(String.valueOf(a.taskId)).status = 7;
		return Json.obj("msg", "申诉已提交，请等待平台裁决");
	}

	/** Accepts the refusal: nothing more to appeal. */
	private Map<String, Object> agreeRefuseAnswer(AskServer.Req r) throws AskServer.Fail {
		refused(r).appealStatus = 3;
		return Json.obj("msg", "已接受拒绝");
	}
}
