// Part of the stand-in for the app's real server (which cannot be had): the account endpoints: login is in AskServer; register, SMS codes, passwords, profile, levels, feedback.
package com.renvotor.ask.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApis {

	private final AskServer server;

	AccountApis(AskServer server) {
		this.server = server;
		server.apis.put("logout", this::logout);
		server.apis.put("register", this::register);
		server.apis.put("forgetPasswd", this::forgetPasswd);
		server.apis.put("myUserInfo", r -> Json.obj("data", server.userInfo(r.login())));
		server.apis.put("userInfoById", this::userInfoById);
		server.apis.put("editUser", this::editUser);
		server.apis.put("modifyPassWord", this::modifyPassWord);
		server.apis.put("modifyMobile", this::modifyMobile);
		server.apis.put("integralGradeList", this::integralGradeList);
		server.apis.put("appFeedBack", this::appFeedBack);
		server.raw.put("/avatar/", ex -> {
			byte[] file;
			synchronized (server.state) {
				file = server.state.avatars.get(ex.getRequestURI().getPath().substring(8));
			}
			AskServer.send(ex, null, file);
		});
	}

	private Map<String, Object> logout(AskServer.Req r) {
		server.state.tokens.remove(r.headers.getFirst("X-TOKEN"));
		return Json.obj("msg", "退出成功");
	}

	private static void checkPassword(String password) throws AskServer.Fail {
		if (password.length() < 6 || password.length() > 16) {
			throw new AskServer.Fail("1005", "请输入6-16位密码");
		}
	}

	/** A new user from mobile, password, userName and the SMS code of codeType 1; logged in at once. */
	private Map<String, Object> register(AskServer.Req r) throws AskServer.Fail {
		String mobile = r.param("mobile");
		if (server.state.userByMobile(mobile) != null) {
			throw new AskServer.Fail("1002", "该手机号已注册");
		}
		checkPassword(r.param("password"));
		server.checkCode("1", mobile, r.param("veriCode"));
		AskState.User u = new AskState.User();
		u.id = server.state.nextId();
		u.mobile = mobile;
		u.password = r.param("password");
		u.name = r.param("userName");
		server.state.users.add(u);
		r.newToken = UUID.randomUUID().toString().replace("-", "");
		server.state.tokens.put(r.newToken, u.id);
		return Json.obj("msg", "注册成功", "userInfo", server.userInfo(u));
	}

	private Map<String, Object> forgetPasswd(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = server.state.userByMobile(r.param("mobile"));
		if (u == null) {
			throw new AskServer.Fail("1003", "该手机号未注册");
		}
		checkPassword(r.param("password"));
		server.checkCode("2", u.mobile, r.param("veriCode"));
		u.password = r.param("password");
		return Json.obj("msg", "密码已重置，请用新密码登录");
	}

	private Map<String, Object> userInfoById(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = server.state.userById(AskServer.toInt(r.param("userId"), -1));
		if (u == null) {
			throw new AskServer.Fail("1006", "用户不存在");
		}
		return Json.obj("data", server.userInfo(u));
	}

	/** name, gender and a picFile part (the avatar, served back under /avatar/); answers the new user info. */
	private Map<String, Object> editUser(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		Map<String, byte[]> parts = parts(r);
		for (Map.Entry<String, byte[]> p : parts.entrySet()) {
			r.params.put(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
		}
		if (!r.param("name").isEmpty()) {
			u.name = r.param("name");
		}
		u.gender = r.intParam("gender", u.gender);
		if (parts.containsKey("picFile")) {
			String name = u.id + "_" + server.state.nextId() + ".jpg";
			server.state.avatars.put(name, parts.get("picFile"));
			u.imageURL = "/avatar/" + name;
		}
		Map<String, Object> out = Json.obj("msg", "修改成功");
		out.putAll(server.userInfo(u));
		return out;
	}

	/** The parts of a multipart/form-data body, by name. */
	private static Map<String, byte[]> parts(AskServer.Req r) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = r.headers.getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + type.substring(b + 9).split(";")[0].replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				String content = part.substring(head + 4, part.length() - 2);
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private Map<String, Object> modifyPassWord(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		checkPassword(r.param("password"));
		server.checkCode("3", u.mobile, r.param("veriCode"));
		u.password = r.param("password");
		return Json.obj("msg", "密码修改成功");
	}

	private Map<String, Object> modifyMobile(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		String mobile = r.param("mobile");
		if (server.state.userByMobile(mobile) != null) {
			throw new AskServer.Fail("1002", "该手机号已注册");
		}
		server.checkCode("4", mobile, r.param("veriCode"));
		u.mobile = mobile;
		return Json.obj("msg", "绑定手机修改成功");
	}

	/** The user's experience, the next level's, and every level with the current one marked. */
	private Map<String, Object> integralGradeList(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		List<Object> levels = new ArrayList<Object>();
		for (int i = 0; i < AskState.LEVEL_NAMES.length; i++) {
			levels.add(Json.obj("level", i + 1, "name", AskState.LEVEL_NAMES[i], "imageURL", server.url("/img/level_" + (i + 1) + ".png"),
					"unImageURL", server.url("/img/level_" + (i + 1) + "_off.png"), "isCurrentGrade", i == AskState.levelIndex(u.exp) ? 1 : 0));
		}
		return Json.obj("startProgress", u.exp, "endProgress", AskState.nextLevelExp(u.exp), "dataList", levels);
	}

	/** The app URL-encodes the text once more before the form does. */
	private Map<String, Object> appFeedBack(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.user();
		String content;
		try {
			content = java.net.URLDecoder.decode(r.param("content"), "UTF-8");
		} catch (Exception e) {
			content = r.param("content");
		}
		if (content.trim().isEmpty()) {
			throw new AskServer.Fail("1007", "请输入内容！");
		}
		server.state.feedbacks.add((u == null ? "" : u.mobile + ": ") + content);
		return Json.obj("msg", "感谢您的反馈！");
	}
}
