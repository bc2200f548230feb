// Stand-in for the app's real server (which cannot be had): a small HTTP server on 127.0.0.1 that
// answers the app's requests from the state it keeps in memory (AskState). Tests start it in-process
// with AskServer.start(0); from the command line: java com.renvotor.ask.server.AskServer [port].
package com.renvotor.ask.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AskServer implements HttpHandler {

	/** Path of the bootstrap page that StartActivity loads (system property ask.bootstrapUrl). */
	public static final String BOOTSTRAP_PATH = "/portal/resource/loading.jsp";
	public static final int PAGE_SIZE = 10;

	/** Every key the app reads with HttpUrlStore.getUrl; the bootstrap page maps each of them. */
	static final String[] KEYS = { "acceptAnswer", "addTask", "agreeRefuseAnswer", "answerRule", "appFeedBack",
			"applyAnswerTask", "askAbout", "bindPayAccount", "checkDiscount", "checkUpdate", "chongzhiStrategy",
			"deleteQualifications", "deleteTask", "discountPayment", "discountStrategy", "editUser",
			"entityExchange", "exchangeList", "forgetPasswd", "getMessage", "getMyCount", "getPayAccount",
			"getUploadUrl", "giveupTask", "home", "initEquipment", "integralGradeList", "introduce",
			"libraryList", "login", "logout", "messageRead", "modifyMobile", "modifyPassWord", "myAnswerList",
			"myQualificationsList", "myTaskList", "myUserInfo", "qualificationCertification",
			"qualificationRule", "quickOrder", "refuseAnswer", "register", "registrationInfo", "repostTask",
			"sendCode", "signToDay", "subjectList", "submitAnswer", "submitAppealAnswer", "taskAbout",
			"taskEarnGoldList", "uploadQualifications", "userCoinRecordList", "userInfoById", "weChatPayOrder" };

	public final AskState state = new AskState();
	private final HttpServer http;
	/** Endpoints under /api/, by name. */
	final Map<String, Api> apis = new HashMap<String, Api>();
	/** Raw handlers (files, the upload protocol...) by path prefix, tried before the JSON endpoints. */
	final Map<String, HttpHandler> raw = new HashMap<String, HttpHandler>();

	/** One endpoint under /api/: returns the data keys of its answer, or throws Fail. */
	interface Api {
		Map<String, Object> call(Req r) throws Fail;
	}

	/** A refused request: a code other than "0000" and the message the app shows. */
	static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its query and form parameters, its headers, and a token handed out by login. */
	final class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Headers headers;
		final byte[] body;
		String newToken;

		Req(HttpExchange ex) throws IOException {
			headers = ex.getRequestHeaders();
			form(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			body = buf.toByteArray();
			String type = headers.getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				form(new String(body, "UTF-8"));
			}
		}

		private void form(String s) throws UnsupportedEncodingException {
			for (String pair : s == null ? new String[0] : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}

		String param(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		int intParam(String key, int fallback) {
			return toInt(params.get(key), fallback);
		}

		/** The user of the request's X-TOKEN, or null. */
		AskState.User user() {
			Integer id = state.tokens.get(headers.getFirst("X-TOKEN"));
			return id == null ? null : state.userById(id);
		}

		/** The logged-in user; without one the answer is code 0001 (session gone). */
		AskState.User login() throws Fail {
			AskState.User u = user();
			if (u == null) {
				throw new Fail("0001", "登录已失效，请重新登录");
			}
			return u;
		}
	}

	private AskServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		apis.put("initEquipment", this::initEquipment);
		apis.put("checkUpdate", this::checkUpdate);
		apis.put("subjectList", this::subjectList);
		apis.put("getMyCount", this::getMyCount);
		apis.put("home", this::home);
		apis.put("signToDay", this::signToDay);
		apis.put("login", this::login);
		apis.put("sendCode", this::sendCode);
		new AccountApis(this);
		new AskingApis(this);
		new AnsweringApis(this);
		new MoneyApis(this);
		new MessageApis(this);
		new UpdateApis(this);
		new CommentApis(this);
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static AskServer start(int port) throws IOException {
		AskServer server = new AskServer(port);
		server.http.start();
		return server;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String bootstrapUrl() {
		return baseUrl() + BOOTSTRAP_PATH;
	}

	public void stop() {
		http.stop(0);
	}

	/** Publishes an app update that checkUpdate offers to clients whose X-VERSION-CODE is lower. */
	public void publishUpdate(int versionCode, String version, String url, String desc, long size, int flag) {
		synchronized (state) {
			state.updateVersionCode = versionCode;
			state.update = Json.obj("url", url, "desc", desc, "size", size, "version", version, "flag", flag);
			for (AskState.User u : state.users) {
				state.message(u.id, 2, "发现新版本 " + version, desc, "");
			}
		}
	}

	public static void main(String[] args) throws IOException {
		AskServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.bootstrapUrl());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		for (Map.Entry<String, HttpHandler> e : raw.entrySet()) {
			if (path.startsWith(e.getKey())) {
				e.getValue().handle(ex);
				return;
			}
		}
		String type = "application/json;charset=UTF-8";
		String text;
		Req r = new Req(ex);
		synchronized (state) {
			state.expireAnswering();
			String page = path.startsWith("/page/") ? state.pages.get(path.substring(6)) : null;
			if (page != null) {
				type = "text/html;charset=UTF-8";
				text = "<html><head><meta charset=\"utf-8\"></head><body><p>" + page + "</p></body></html>";
			} else {
				text = Json.write(answer(path, r));
			}
		}
		if (r.newToken != null) {
			ex.getResponseHeaders().set("X-TOKEN", r.newToken);
		}
		send(ex, type, text.getBytes("UTF-8"));
	}

	/** Answers a raw request with the body and its type (none when null), or with 404 when there is no body. */
	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The envelope: code, msg and systemTime, followed by the endpoint's data keys. */
	private Map<String, Object> answer(String path, Req r) {
		Map<String, Object> out = Json.obj("code", "0000", "msg", "", "systemTime", state.now());
		try {
			Api api = BOOTSTRAP_PATH.equals(path) ? this::bootstrap
					: path.startsWith("/api/") ? apis.get(path.substring(5)) : null;
			if (api == null) {
				throw new Fail("9999", "该功能暂未开放");
			}
			out.putAll(api.call(r));
		} catch (Fail f) {
			out.put("code", f.code);
			out.put("msg", f.getMessage());
		} catch (RuntimeException e) {
			out.put("code", "9999");
			out.put("msg", "服务器错误：" + e);
		}
		return out;
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A full URL for a server path; an empty path stays empty. */
	String url(String path) {
		return path.isEmpty() ? "" : baseUrl() + path;
	}

	Map<String, Object> levelInfo(AskState.User u) {
		int i = AskState.levelIndex(u.exp);
		return Json.obj("level", i + 1, "levelName", AskState.LEVEL_NAMES[i], "levelImageURL", url("/img/level_" + (i + 1) + ".png"));
	}

	Map<String, Object> userInfo(AskState.User u) {
		Map<String, Object> info = Json.obj("userId", String.valueOf(u.id), "name", u.name, "mobile", u.mobile,
				"gender", u.gender, "imageURL", url(u.imageURL), "labelList", u.labelList);
		info.putAll(levelInfo(u));
		info.put("alias", MessageApis.alias(u));
		return info;
	}

	String detailUrl(AskState.Question q) {
		return baseUrl() + "/api/taskDetail?taskId=" + q.id;
	}

	private Map<String, Object> bootstrap(Req r) {
		Map<String, Object> urls = Json.obj();
		for (String key : KEYS) {
			String rule = state.rules.get(key);
			urls.put(key, rule != null ? rule : baseUrl() + (state.pages.containsKey(key) ? "/page/" : "/api/") + key);
		}
		return Json.obj("dataList", urls);
	}

	private Map<String, Object> initEquipment(Req r) {
		Headers h = r.headers;
		state.devices.put(h.getFirst("X-UUID"), h.getFirst("X-SYSTEM") + " " + h.getFirst("X-VERSION-NAME") + " " + h.getFirst("X-CHANNEL"));
		return Json.obj("msg", "设备初始化成功");
	}

	private Map<String, Object> checkUpdate(Req r) {
		if (state.update == null || toInt(r.headers.getFirst("X-VERSION-CODE"), 0) >= state.updateVersionCode) {
			return Json.obj("msg", "当前已是最新版本");
		}
		return Json.obj("msg", "发现新版本 " + state.update.get("version"), "update", state.update);
	}

	private Map<String, Object> subjectList(Req r) {
		List<Object> roots = new ArrayList<Object>();
		for (AskState.Subject root : state.children("-1")) {
			List<Object> children = new ArrayList<Object>();
			for (AskState.Subject c : state.children(root.id)) {
				children.add(Json.obj("subjectId", c.id, "name", c.name, "sequence", c.sequence, "isRoot", String.valueOf(c.all),
						"price", c.price, "enableImageURL", url("/img/subject_" + c.id + ".png"),
						"disableImageURL", url("/img/subject_" + c.id + "_off.png"),
						"defaultProblem", c.defaultProblem, "defaultReply", c.defaultReply));
			}
			Map<String, Object> out = Json.obj("subjectId", root.id, "name", root.name, "isRoot", String.valueOf(root.all),
					"sequence", root.sequence);
			if (!children.isEmpty()) { // a root with no subjects under it has no contList
				out.put("contList", children);
			}
			roots.add(out);
		}
		return Json.obj("classList", roots);
	}

	private Map<String, Object> getMyCount(Req r) throws Fail {
		AskState.User u = r.login();
		int tasks = 0, answers = 0, unread = 0;
		for (AskState.Question q : state.questions) {
			tasks += q.userId == u.id ? 1 : 0;
			answers += q.answererId == u.id && q.status >= 4 ? 1 : 0;
		}
		for (AskState.Message m : state.messages) {
			unread += m.userId == u.id && !m.read ? 1 : 0;
		}
		Map<String, Object> out = Json.obj("taskCount", tasks, "answerCount", answers, "messageCount", unread,
				"surplusCount", u.coins, "startProgress", u.exp, "endProgress", AskState.nextLevelExp(u.exp),
				"name", u.name, "imageURL", url(u.imageURL));
		out.putAll(levelInfo(u));
		return out;
	}

	/**
	 * Open questions (status 2) and the user's own ones ("isShow" true), filtered by subjectId, sorted by time (sortKey 1) or by coins
	 * (sortKey 2), newest/most first for sortType 1 and the reverse for 2, one page at a time.
	 */
	private Map<String, Object> home(Req r) {
		AskState.User u = r.user();
		int sortType = r.intParam("sortType", 1), sortKey = r.intParam("sortKey", 1), page = Math.max(1, r.intParam("page", 1));
		String subjectId = r.param("subjectId");
		List<AskState.Question> open = new ArrayList<AskState.Question>();
		for (AskState.Question q : state.questions) {
			if ((q.status == 2 || u != null && q.userId == u.id) && state.inSubject(q, subjectId)) {
				open.add(q);
			}
		}
		Comparator<AskState.Question> order = sortKey == 2 ? Comparator.comparingInt(q -> q.price + q.reward)
				: Comparator.comparingLong(q -> q.createTime);
		open.sort(sortType == 2 ? order : order.reversed());
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(open.size(), page * PAGE_SIZE); i++) {
			AskState.Question q = open.get(i);
			list.add(Json.obj("taskId", String.valueOf(q.id), "topic", q.topic, "price", q.price, "rewardPrice", q.reward,
					"subjectId", q.subjectId, "subjectName", state.subject(q.subjectId).name,
					"imageURL", url("/img/subject_" + q.subjectId + ".png"), "createTime", q.createTime,
					"requestURL", detailUrl(q), "status", q.status, "isShow", String.valueOf(u != null && q.userId == u.id)));
		}
		List<Object> adverts = new ArrayList<Object>();
		for (String[] ad : state.ads) {
			adverts.add(Json.obj("name", ad[0], "imageURL", url(ad[1]), "requestURL", url(ad[2])));
		}
		String next = open.size() > page * PAGE_SIZE ? baseUrl() + "/api/home?sortType=" + sortType + "&sortKey=" + sortKey
				+ "&subjectId=" + enc(subjectId) + "&page=" + (page + 1) : "";
		Map<String, Object> out = Json.obj("dataList", list, "nextPageURL", next, "advertList", adverts);
		for (AskState.Question q : state.questions) {
			if (u != null && q.status == 3 && q.answererId == u.id) {
				out.put("answering", Json.obj("taskId", String.valueOf(q.id), "answerId", q.answerId,
						"createTime", q.applyTime, "completeTime", q.deadline, "requestURL", detailUrl(q)));
			}
		}
		return out;
	}

	/** Once a day per user: adds SIGN_COINS coins (with a coin record) and SIGN_EXP experience. */
	private Map<String, Object> signToDay(Req r) throws Fail {
		AskState.User u = r.login();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(state.now()));
		if (today.equals(u.signDay)) {
			throw new Fail("1001", "今天已经签到过了，明天再来吧");
		}
		u.signDay = today;
		u.exp += AskState.SIGN_EXP;
		state.addCoins(u, AskState.SIGN_COINS, "每日签到");
		return Json.obj("msg", "签到成功，金币+" + AskState.SIGN_COINS + "，经验+" + AskState.SIGN_EXP, "surplusCount", u.coins);
	}

	/** Checks mobile and password, hands out a new token in the X-TOKEN header, and the userInfo. */
	private Map<String, Object> login(Req r) throws Fail {
		AskState.User u = state.userByMobile(r.param("mobile"));
		if (u == null || !u.password.equals(r.param("password"))) {
			throw new Fail("1001", "手机号或密码错误");
		}
		r.newToken = UUID.randomUUID().toString().replace("-", "");
		state.tokens.put(r.newToken, u.id);
		return Json.obj("msg", "登录成功", "userInfo", userInfo(u));
	}

	/**
	 * Makes a 6-digit SMS code for the mobile (or, without one, the logged-in user's) and codeType
	 * (1 register, 2 forgotten password, 3 change password, 4 change phone, 5 withdrawal account), and
	 * prints it: nothing is sent.
	 */
	private Map<String, Object> sendCode(Req r) throws Fail {
		String type = r.param("codeType"), mobile = r.param("mobile");
		if ("3".equals(type) || "4".equals(type) || "5".equals(type)) {
			AskState.User u = r.login();
			mobile = mobile.isEmpty() ? u.mobile : mobile;
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("1001", "请输入正确的手机号");
		}
		boolean known = state.userByMobile(mobile) != null;
		if (("1".equals(type) || "4".equals(type)) && known) {
			throw new Fail("1002", "该手机号已注册");
		}
		if ("2".equals(type) && !known) {
			throw new Fail("1003", "该手机号未注册");
		}
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		state.smsCodes.put(type + ":" + mobile, code);
		System.out.println("SMS code for " + mobile + " (codeType " + type + "): " + code);
		return Json.obj("msg", "验证码已发送");
	}

	/** Checks (and uses up) the SMS code that sendCode made for this codeType and mobile. */
	void checkCode(String codeType, String mobile, String code) throws Fail {
		String key = codeType + ":" + mobile;
		if (code.isEmpty() || !code.equals(state.smsCodes.get(key))) {
			throw new Fail("1004", "验证码错误");
		}
		state.smsCodes.remove(key);
	}
}
