// Stand-in for the app's server's web pages (http://<host>/static/...), for runs and tests: the pages themselves are not
// rebuilt, each answers a plain HTML page that names the page and its query. Pictures put with an upload token of
// v4/social/qiniuauth (the image store's part) are kept in memory and served at /static/uploads/<key>.
package com.pelmebex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StaticPages {

	private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** The uploaded pictures, by key. */
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	/** A new upload token: a secret, a colon, then where the bytes go (the URL-safe base64 of the upload address). */
	static String newUploadToken() {
		String where = StubServer.pages + "uploads/";
		String token = Long.toHexString(random.nextLong()) + ":"
				+ Base64.getUrlEncoder().encodeToString(where.getBytes(StandardCharsets.UTF_8));
		tokens.add(token);
		return token;
	}

	static void serve(HttpExchange ex) {
		try {
			String page = ex.getRequestURI().getPath().substring("/static/".length());
			String type = "text/html; charset=utf-8";
			int status = 200;
			byte[] out;
			if (page.startsWith("uploads/") && ex.getRequestMethod().equals("POST")) {
				// Put: the body is the picture, the header "Authorization: UpToken <token>" a token handed out.
				String key = page.substring("uploads/".length()), auth = ex.getRequestHeaders().getFirst("Authorization");
				byte[] data = StubServer.readAll(ex.getRequestBody());
				type = "application/json; charset=utf-8";
				if (auth == null || !tokens.contains(auth.replaceFirst("^UpToken ", ""))) {
					status = 401;
					out = "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8);
				} else if (key.isEmpty() || data.length == 0) {
					status = 400;
					out = "{\"error\":\"no data\"}".getBytes(StandardCharsets.UTF_8);
				} else {
					uploads.put(key, data);
					out = new JSONObject().put("key", key).toString().getBytes(StandardCharsets.UTF_8);
				}
			} else if (page.startsWith("uploads/")) {
				out = uploads.get(page.substring("uploads/".length()));
				type = "application/octet-stream";
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
				out = ("<html><head><meta charset=\"utf-8\"><title>" + escape(page) + "</title></head><body><h1>"
						+ escape(page) + "</h1><p>" + escape(query) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
