// Stand-in for the app's server (http://<host>/api/...), for runs and tests: in-memory users and sessions, signed-request check, draws from data/draws.json.
package com.pelmebex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

	/** A request handler: q holds the decoded query, plus "$1", "$2"... for path segments after the route's path. */
	public interface Handler {
		Reply handle(String method, Map<String, String> q, String body, User user) throws Exception;
	}

	public static class Reply {
		public final int status;
		public final String json;
		public String type = "application/json; charset=utf-8";
		/** Where a redirect (302) points. */
		public String location;

		public Reply(int status, String json) {
			this.status = status;
			this.json = json;
		}
	}

	public static class User {
		public String id, phone, password, name, token, sid;
	}

	public static final Map<String, Handler> routes = new HashMap<>();
	public static final Map<String, User> users = new ConcurrentHashMap<>();
	public static final Map<String, User> sessions = new ConcurrentHashMap<>();
	/** Online settings answered by v1/c/p. */
	public static final Map<String, Object> settings = new LinkedHashMap<>();
	private static final AtomicInteger nextId = new AtomicInteger(10001);
	private static final SecureRandom random = new SecureRandom();
	private static HttpServer server;
	/** The address of the server's web pages (http://127.0.0.1:port/static/). */
	public static String pages;

	static {
		settings.put("settingUpdateInterval", 6 * 3600 * 1000L);
		settings.put("lotteryConfigUpdateInterval", 24 * 3600 * 1000L);
		settings.put("updateCheckInterval", 24 * 3600 * 1000L);
		settings.put("tips", new JSONArray(Arrays.asList("理性购彩，量力而行", "彩票开奖结果以官方公布为准")));
		settings.put("contact_link", "mqqwpa://im/chat?chat_type=wpa&uin=");
		settings.put("contact_package", "com.tencent.mobileqq");
		routes.put("v1/c/p", (m, q, b, u) -> ok(new JSONObject(settings)));
		Draws.addRoutes(routes);
		AccountRoutes.addRoutes(routes);
		ToolRoutes.addRoutes(routes);
		UserCenterRoutes.addRoutes(routes);
		RankRoutes.addRoutes(routes);
		SocialRoutes.addRoutes(routes);
		DataRoutes.addRoutes(routes);
	}

	/** Starts on the port (0 = any free one) with empty users and sessions; returns the bound port. */
	public static synchronized int start(int port) throws Exception {
		stop();
		users.clear();
		sessions.clear();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pages = "http://127.0.0.1:" + s.getAddress().getPort() + "/static/";
		settings.put("contact_alt_link", pages + "contact.html?uid=");
		settings.put("share_link", pages + "share.html?uid=");
		s.createContext("/api/", StubServer::serve);
		s.createContext("/static/", StaticPages::serve);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(s::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
		server = s;
		return s.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stub server on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
		Thread.currentThread().join();
	}

	public static User addUser(String phone, String password, String name) {
		User u = new User();
		u.id = String.valueOf(nextId.getAndIncrement());
		u.phone = phone;
		u.password = password;
		u.name = name;
		u.token = randomHex();
		users.put(u.id, u);
		return u;
	}

	/** Opens a new session for the user (its sid replaces any old one). */
	public static String openSession(User u) {
		if (u.sid != null) {
			sessions.remove(u.sid);
		}
		u.sid = randomHex();
		sessions.put(u.sid, u);
		return u.sid;
	}

	public static Reply ok(Object json) {
		return new Reply(200, json.toString());
	}

	/** An HTML page (for pages the app opens in its browser). */
	public static Reply html(String page) {
		Reply reply = new Reply(200, page);
		reply.type = "text/html; charset=utf-8";
		return reply;
	}

	public static Reply error(int status, String message) {
		return new Reply(status, new JSONObject(Map.of("message", message)).toString());
	}

	/** The answer for an endpoint that needs a login when there is none. */
	public static Reply needLogin() {
		return error(401, "请先登录");
	}

	private static void serve(HttpExchange ex) {
		Reply reply;
		try {
			reply = dispatch(ex);
		} catch (Exception e) {
			reply = error(500, String.valueOf(e));
		}
		try {
			byte[] out = reply.json.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply.type);
			if (reply.location != null) {
				ex.getResponseHeaders().set("Location", reply.location);
			}
			ex.sendResponseHeaders(reply.status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	private static Reply dispatch(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+", "/").replaceAll("^/|/$", "");
		Map<String, String> raw = new TreeMap<>(), q = new TreeMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			// A second '?' (a path that already held a query) starts more parameters.
			for (String pair : query.replace('?', '&').split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				raw.put(k, v);
				q.put(k, decode(v));
			}
		}
		User user = null;
		if (q.containsKey("v")) {
			String sid = q.get("sid");
			if (sid != null) {
				user = sessions.get(sid);
				if (user == null) {
					return error(401, "登录已失效，请重新登录");
				}
				if (!signedWith(user.token, raw, q)) {
					return error(401, "签名错误");
				}
			} else {
				User named = q.get("user_id") == null ? null : users.get(q.get("user_id"));
				if (named != null && signedWith(named.token, raw, q)) {
					user = named;
				} else if (!signedWith("", raw, q)) {
					return error(401, "签名错误");
				}
			}
		}
		Handler h = routes.get(path);
		for (int cut = path.lastIndexOf('/'); h == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
			h = routes.get(path.substring(0, cut));
			if (h != null) {
				String[] rest = path.substring(cut + 1).split("/");
				for (int i = 0; i < rest.length; i++) {
					q.put("$" + (i + 1), rest[i]);
				}
			}
		}
		if (h == null) {
			return error(404, "no such api: " + path);
		}
		return h.handle(ex.getRequestMethod(), q, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), user);
	}

	/** True when v matches the raw or the decoded query values signed with the token. */
	static boolean signedWith(String token, Map<String, String> raw, Map<String, String> q) throws Exception {
		return q.get("v").equals(sign(raw, token)) || q.get("v").equals(sign(q, token));
	}

	/** Characters 7..16 of the hex MD5 of key+value over the sorted params but v, then the token. */
	public static String sign(Map<String, String> params, String token) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			if (!e.getKey().equals("v")) {
				sb.append(e.getKey()).append(e.getValue());
			}
		}
		sb.append(token == null ? "" : token);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : md5) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.substring(7, 17);
	}

	private static String decode(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String randomHex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
