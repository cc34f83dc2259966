// Stand-in for the app's server, for runs and tests: the draw answers (v1/lotterynums/...), computed from the seed file data/draws.json.
package com.pelmebex.stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Draws {

	/** The seed: lottery key -> {name, area, catalog, prizeNames, draws (newest first; prizes as [count, bonus])}. */
	static final JSONObject seed = load();
	static final int PAGE = 20;

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		routes.put("v1/lotterynums/config", (m, q, b, u) -> {
			JSONArray lotteries = new JSONArray();
			JSONObject catalogs = new JSONObject();
			for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String key = it.next();
				JSONObject l = seed.getJSONObject(key);
				lotteries.put(new JSONObject().put("key", key).put("name", l.getString("name")));
				if (l.has("catalog")) {
					catalogs.put(key, l.get("catalog"));
				}
			}
			return StubServer.ok(new JSONObject().put("lotteries", lotteries).put("catalogs", catalogs));
		});
		// latest[/{key or area}]: the newest draw of each lottery that matches.
		routes.put("v1/lotterynums/latest", (m, q, b, u) -> {
			String id = q.get("$1");
			JSONArray list = new JSONArray();
			for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String key = it.next();
				if (id == null || id.equals(key) || id.equals(seed.getJSONObject(key).optString("area"))) {
					list.put(draw(key, 0));
				}
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// list/{key}/{p}: page p+1 of 20, newest first; next_page 0 when no older draws remain.
		routes.put("v1/lotterynums/list", (m, q, b, u) -> {
			JSONArray draws = draws(q.get("$1"));
			if (draws == null) {
				return unknown(q.get("$1"));
			}
			int p = Integer.parseInt(q.getOrDefault("$2", "-1")), from = (p + 1) * PAGE;
			JSONArray list = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(from + PAGE, draws.length()); i++) {
				list.put(draw(q.get("$1"), i));
			}
			return StubServer.ok(new JSONObject().put("next_page", from + PAGE < draws.length() ? p + 2 : 0).put("list", list));
		});
		// detail/{key}/{issue}: one draw, {} for an unknown issue.
		routes.put("v1/lotterynums/detail", (m, q, b, u) -> {
			JSONArray draws = draws(q.get("$1"));
			if (draws == null) {
				return unknown(q.get("$1"));
			}
			for (int i = 0; i < draws.length(); i++) {
				if (draws.getJSONObject(i).getString("issue").equals(q.get("$2"))) {
					return StubServer.ok(draw(q.get("$1"), i));
				}
			}
			return StubServer.ok(new JSONObject());
		});
		// all/{key}?count=n: the last n draws, oldest first.
		routes.put("v1/lotterynums/all", (m, q, b, u) -> {
			JSONArray draws = draws(q.get("$1"));
			if (draws == null) {
				return unknown(q.get("$1"));
			}
			int n = Math.min(Integer.parseInt(q.getOrDefault("count", "650")), draws.length());
			JSONArray list = new JSONArray();
			for (int i = n - 1; i >= 0; i--) {
				list.put(draw(q.get("$1"), i));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
	}

	/** The draws of the lottery, newest first, or null for an unknown key. */
	static JSONArray draws(String key) throws Exception {
		JSONObject l = key == null ? null : seed.optJSONObject(key);
		return l == null ? null : l.getJSONArray("draws");
	}

	/** Draw i (0 = newest) of the lottery in the answer form: key, issue, date, numbers, sales, pool, prizes. */
	static JSONObject draw(String key, int i) throws Exception {
		JSONObject l = seed.getJSONObject(key), d = l.getJSONArray("draws").getJSONObject(i);
		JSONArray prizes = new JSONArray(), names = l.getJSONArray("prizeNames"), counts = d.optJSONArray("prizes");
		for (int j = 0; counts != null && j < counts.length(); j++) {
			JSONArray c = counts.getJSONArray(j);
			prizes.put(new JSONObject().put("name", names.getString(j)).put("count", c.getInt(0)).put("bonus", c.getString(1)));
		}
		return new JSONObject().put("key", key).put("issue", d.getString("issue")).put("date", d.getString("date"))
				.put("numbers", d.getString("numbers")).put("sales", d.optString("sales")).put("pool", d.optString("pool"))
				.put("prizes", prizes);
	}

	private static StubServer.Reply unknown(String key) {
		return StubServer.error(404, "no such lottery: " + key);
	}

	private static JSONObject load() {
		try (InputStream in = Draws.class.getResourceAsStream("/data/draws.json")) {
			byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/data/draws.json"));
			return new JSONObject(new String(b, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stub seed data/draws.json", e);
		}
	}
}
