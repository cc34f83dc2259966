// Stand-in for the app's server, for runs and tests: the account answers (register with an SMS code, phone login, session, logout, phone binding, third-party login).
package com.pelmebex.stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AccountRoutes {

	/** The last code sent to each phone. No SMS goes out: the code is logged and kept here for a run or test to read. */
	public static final Map<String, String> codes = new ConcurrentHashMap<>();
	/** The phone each logged-in user asked to bind (v3/userinfo/sendcode), by user id. */
	static final Map<String, String> bindPhones = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		routes.put("v1/user/registverifycode", (m, q, b, u) -> {
			String phone = new JSONObject(b).optString("phone");
			if (!isPhone(phone)) {
				return result(0, "请输入正确的手机号");
			}
			if (byPhone(phone) != null) {
				return result(0, "该手机号已注册，请直接登录");
			}
			sendCode(phone);
			return result(1, "");
		});
		routes.put("v1/user/register", (m, q, b, u) -> {
			JSONObject in = new JSONObject(b);
			String phone = in.optString("phone"), passwd = in.optString("passwd");
			if (!isPhone(phone) || passwd.isEmpty()) {
				return result(0, "请输入手机号和密码");
			}
			if (byPhone(phone) != null) {
				return result(0, "该手机号已注册，请直接登录");
			}
			if (!in.optString("code").equals(codes.get(phone))) {
				return result(0, "验证码错误");
			}
			codes.remove(phone);
			return loggedIn(StubServer.addUser(phone, passwd, phone));
		});
		routes.put("v1/user/phonelogin", (m, q, b, u) -> {
			JSONObject in = new JSONObject(b);
			StubServer.User user = byPhone(in.optString("phone"));
			if (user == null || !in.optString("passwd").equals(user.password)) {
				return result(0, "手机号或密码错误");
			}
			return loggedIn(user);
		});
		// Signed with the token of user_id (as "atoken") or with the session.
		routes.put("v1/user/session", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			// The client reads the name (and its account type) under the hidden key.
			return StubServer.ok(new JSONObject().put("", u.name).put("phone", u.phone == null ? "" : u.phone));
		});
		// The app's web pages with the user logged in: a signed request with a session goes on to the page in "action".
		routes.put("v1/user/weblogin", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			StubServer.Reply page = new StubServer.Reply(302, "");
			page.location = q.getOrDefault("action", "/static/");
			return page;
		});
		routes.put("v1/user/logout", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			if (u.sid != null) {
				StubServer.sessions.remove(u.sid);
				u.sid = null;
			}
			return result(1, "");
		});
		routes.put("v3/userinfo/sendcode", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			String phone = q.getOrDefault("phone", "");
			if (!isPhone(phone)) {
				return result(0, "请输入正确的手机号");
			}
			StubServer.User owner = byPhone(phone);
			if (owner != null && owner != u) {
				return result(0, "该手机号已被其他账户使用");
			}
			bindPhones.put(u.id, phone);
			sendCode(phone);
			return result(1, "");
		});
		routes.put("v3/userinfo/verify", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			String phone = bindPhones.get(u.id);
			if (phone == null || !q.getOrDefault("code", "").equals(codes.get(phone))) {
				return result(0, "验证码错误");
			}
			codes.remove(phone);
			bindPhones.remove(u.id);
			u.phone = phone;
			return result(1, "");
		});
		// Third-party login. The stub can't ask Weibo, QQ or WeChat whether the token is theirs, so it takes the
		// account id as given; the sign-in stand-ins never produce one, only a test's own call does.
		routes.put("v1/user/login", (m, q, b, u) -> {
			String type = q.getOrDefault("type", ""), id = q.getOrDefault("id", "");
			if (!type.matches("weibo|qq|weixin") || id.isEmpty() || q.getOrDefault("token", "").isEmpty()) {
				return StubServer.error(400, "登录失败");
			}
			// A third-party account is named "type_id"; phone accounts are named by their phone.
			String name = type + "_" + id;
			synchronized (AccountRoutes.class) {
				for (StubServer.User user : StubServer.users.values()) {
					if (name.equals(user.name)) {
						return loggedIn(user);
					}
				}
				return loggedIn(StubServer.addUser(null, null, name));
			}
		});
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	static StubServer.User byPhone(String phone) {
		for (StubServer.User user : StubServer.users.values()) {
			if (phone.equals(user.phone)) {
				return user;
			}
		}
		return null;
	}

	private static void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("stub server: SMS code for " + phone + " is " + code);
	}

	/** The {"data":{"succeed","message"}} answer the account screens read. */
	static StubServer.Reply result(int succeed, String message) throws Exception {
		return StubServer.ok(new JSONObject().put("data", new JSONObject().put("succeed", succeed).put("message", message)));
	}

	/**
	 * A new session for the user, answered with the fields a login reads: the id under "id" (User.fromJson) and under the
	 * hidden key (LoginActivity's phone login), token, sid, name, icon, phone.
	 */
	static StubServer.Reply loggedIn(StubServer.User user) throws Exception {
		String sid = StubServer.openSession(user);
		JSONObject data = new JSONObject().put("succeed", 1).put("message", "");
		return StubServer.ok(new JSONObject().put("data", data).put("id", user.id).put("", user.id).put("token", user.token)
				.put("sid", sid).put("name", user.name).put("icon", "").put("phone", user.phone == null ? "" : user.phone));
	}
}
