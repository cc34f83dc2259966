// Stand-in for the app's server: news (v1/news/list, v1/news/content) from the seed data/news.json plus one draw report per
// draw of data/draws.json, and the current omissions of a lottery (v1/missdata/data) computed from its draws.
package com.pelmebex.stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DataRoutes {

	/** Every article {id, key, type, title, source, time (s), content}; ids ascend with time. */
	static final List<JSONObject> news = load();

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		// list?lotterykey=k[&newstype=t][&maxid=m][&count=c]: newest first; lotterykey "all" takes every lottery.
		routes.put("v1/news/list", (m, q, b, u) -> {
			String key = q.getOrDefault("lotterykey", "all");
			int type = Integer.parseInt(q.getOrDefault("newstype", "0")), max = Integer.parseInt(q.getOrDefault("maxid", "0"));
			int count = Integer.parseInt(q.getOrDefault("count", "20"));
			JSONArray list = new JSONArray();
			for (int i = news.size() - 1; i >= 0 && list.length() < count; i--) {
				JSONObject n = news.get(i);
				if ((key.equals("all") || key.equals(n.getString("key"))) && (type <= 0 || type == n.getInt("type"))
						&& (max <= 0 || n.getInt("id") < max)) {
					list.put(new JSONObject().put("id", n.getInt("id")).put("title", n.getString("title"))
							.put("source", n.getString("source")).put("time", String.valueOf(n.getLong("time"))));
				}
			}
			return StubServer.ok(new JSONObject().put("matches", list));
		});
		// content?id=n: the article as a page.
		routes.put("v1/news/content", (m, q, b, u) -> {
			int id = Integer.parseInt(q.getOrDefault("id", "0"));
			if (id < 1 || id > news.size()) {
				return StubServer.error(404, "no such news: " + id);
			}
			JSONObject n = news.get(id - 1);
			return StubServer.html("<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h3>"
					+ n.getString("title") + "</h3><p>" + n.getString("source") + "</p>" + n.getString("content") + "</body></html>");
		});
	}

	/** v1/missdata/data's "zones" (answered with ToolRoutes' fields): per zone its number range and how many draws since each number came out. */
	static JSONArray zones(JSONArray draws) throws Exception {
		JSONArray zones = new JSONArray();
		for (int z = 0; ; z++) {
			int min = 1, max = 0;
			for (int i = 0; i < draws.length(); i++) {
				for (int n : zone(draws, i, z)) {
					min = Math.min(min, n);
					max = Math.max(max, n);
				}
			}
			if (max == 0) {
				break;
			}
			JSONArray miss = new JSONArray();
			for (int n = min; n <= max; n++) {
				int since = 0;
				while (since < draws.length() && !zone(draws, since, z).contains(n)) {
					since++;
				}
				miss.put(since);
			}
			zones.put(new JSONObject().put("min", min).put("max", max).put("miss", miss));
		}
		return zones;
	}

	/** The numbers of zone z of draw i (0 = newest); none when the lottery has no such zone. */
	private static List<Integer> zone(JSONArray draws, int i, int z) throws Exception {
		String[] parts = draws.getJSONObject(i).getString("numbers").split("\\+");
		List<Integer> ns = new ArrayList<>();
		for (String n : z < parts.length ? parts[z].split(",") : new String[0]) {
			ns.add(Integer.parseInt(n.trim()));
		}
		return ns;
	}

	private static List<JSONObject> load() {
		List<JSONObject> all = new ArrayList<>();
		try (InputStream in = DataRoutes.class.getResourceAsStream("/data/news.json")) {
			byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/data/news.json"));
			JSONArray seed = new JSONArray(new String(b, StandardCharsets.UTF_8));
			for (int i = 0; i < seed.length(); i++) {
				all.add(seed.getJSONObject(i));
			}
			for (Iterator<String> it = Draws.seed.keys(); it.hasNext(); ) {
				String key = it.next();
				JSONArray draws = Draws.draws(key);
				for (int i = 0; i < draws.length(); i++) {
					all.add(report(key, i));
				}
			}
			all.sort(Comparator.comparingLong(n -> n.optLong("time")));
			for (int i = 0; i < all.size(); i++) {
				all.get(i).put("id", i + 1);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub seed data/news.json", e);
		}
		return all;
	}

	/** The news report (type 1) of draw i of the lottery: numbers, sales, pool and prizes; published at 21:30 of the draw day (UTC+8). */
	private static JSONObject report(String key, int i) throws Exception {
		JSONObject d = Draws.draw(key, i);
		String name = Draws.seed.getJSONObject(key).getString("name");
		StringBuilder c = new StringBuilder("<p>开奖号码：").append(d.getString("numbers").replace(",", " ").replace("+", " + ")).append("</p>");
		c.append("<p>销售额：").append(d.getString("sales")).append("　奖池：").append(d.getString("pool")).append("</p>");
		JSONArray prizes = d.getJSONArray("prizes");
		for (int j = 0; j < prizes.length(); j++) {
			JSONObject p = prizes.getJSONObject(j);
			c.append("<p>").append(p.getString("name")).append("：").append(p.getInt("count")).append("注，每注").append(p.getString("bonus")).append("元</p>");
		}
		long time = LocalDate.parse(d.getString("date")).atTime(21, 30).toEpochSecond(ZoneOffset.ofHours(8));
		return new JSONObject().put("key", key).put("type", 1).put("title", name + "第" + d.getString("issue") + "期开奖公告")
				.put("source", "开奖公告").put("time", time).put("content", c.toString());
	}
}
