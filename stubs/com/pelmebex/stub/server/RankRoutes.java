// Stand-in for the app's server, for runs and tests: the prediction answers (v2/rank/*, v3/rank/predictiondetail, rank
// payments, v1/predict/*). The masters are seeded here; their bets, hits, records and ranks are computed from the draws.
package com.pelmebex.stub.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankRoutes {

	/** Masters: id, name, description, price of a coming issue's numbers (0 = free), draws read, picks the least drawn. */
	static final Object[][] MASTERS = {
			{"m1", "彩海老王", "十年老彩民，看准热号", 2.0, 5, false},
			{"m2", "胆码小李", "专注胆码，稳扎稳打", 0.0, 8, false},
			{"m3", "冷号猎手", "只追遗漏冷号", 3.0, 10, true},
			{"m4", "数据派阿峰", "用数据说话", 0.0, 10, false},
			{"m5", "稳中求胜", "冷热结合", 0.0, 6, true},
			{"m6", "追号达人", "短线追热", 5.0, 3, false}};
	/** Drawn issues a record covers. */
	static final int EVAL = 15;
	public static final Map<String, Integer> views = new ConcurrentHashMap<>();
	/** Bought numbers: user id|master id|lottery key|issue. */
	public static final Set<String> bought = ConcurrentHashMap.newKeySet();

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		// The leading 3 masters of each strategy of the lottery.
		routes.put("v2/rank/landing", (m, q, b, u) -> {
			JSONArray list = new JSONArray(), strategies = strategies(q.get("lottery_key"));
			for (int s = 0; s < strategies.length(); s++) {
				List<Integer> ranked = ranked(q.get("lottery_key"), strategies.getJSONObject(s), "", 0);
				for (int k = 0; k < Math.min(3, ranked.size()); k++) {
					list.put(masterRank(q.get("lottery_key"), strategies.getJSONObject(s), "", ranked.get(k)).put("category",
							strategies.getJSONObject(s).getString("id")));
				}
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// rank/{strategy id}: items [start, start+count) of the masters of master_type, best recent record first.
		routes.put("v2/rank/rank", (m, q, b, u) -> {
			String key = lotteryOf(q.get("$1")), type = q.getOrDefault("master_type", "");
			JSONObject s = strategy(key, q.get("$1"));
			List<Integer> ranked = ranked(key, s, type, 0);
			int start = Integer.parseInt(q.getOrDefault("start", "0")), count = Integer.parseInt(q.getOrDefault("count", "20"));
			JSONArray list = new JSONArray();
			for (int k = start; k < Math.min(start + count, ranked.size()); k++) {
				list.put(masterRank(key, s, type, ranked.get(k)));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		routes.put("v2/rank/views", (m, q, b, u) -> {
			views.merge(q.getOrDefault("master_id", ""), 1, Integer::sum);
			return StubServer.ok(new JSONObject().put("status", 0));
		});
		routes.put("v2/rank/recentprediction", (m, q, b, u) -> {
			String key = q.get("lottery_key");
			int master = master(q.get("master_id")), n = Math.min(Integer.parseInt(q.getOrDefault("issue_count", "7")), EVAL);
			JSONObject s = strategy(key, q.get("category"));
			JSONArray history = new JSONArray();
			int hit = 0;
			for (int i = 0; i < n; i++) {
				String[] bet = bet(key, s, i, master);
				hit += bet[3].equals("1") ? 1 : 0;
				history.put(betJson(key, s, i, bet));
			}
			int[] runs = runs(key, s, master, 0);
			JSONArray stats = new JSONArray()
					.put(new JSONObject().put("title", "近" + n + "期").put("value", "中" + hit + "期").put("summary", "命中率" + hit * 100 / n + "%"))
					.put(new JSONObject().put("title", "最大连中").put("value", runs[1] + "期").put("summary", "当前连中" + runs[0] + "期"));
			JSONObject info = new JSONObject().put("ready", true).put("free", price(master) <= 0).put("issue", coming(key));
			return StubServer.ok(new JSONObject().put("stats", stats).put("history", history).put("info", info));
		});
		// One {hit, text} pair per asked strategy for each of the last issue_count drawn issues.
		routes.put("v2/rank/recentresult", (m, q, b, u) -> {
			String key = q.get("lottery_key");
			int master = master(q.get("master_id")), n = Math.min(Integer.parseInt(q.getOrDefault("issue_count", "10")), EVAL);
			JSONArray records = new JSONArray();
			for (int i = 0; i < n; i++) {
				JSONArray results = new JSONArray();
				for (String sid : q.getOrDefault("selected_category", "").split(",")) {
					String[] bet = bet(key, strategy(key, sid), i, master);
					results.put(new JSONArray().put(bet[3]).put(bet[4]));
				}
				records.put(new JSONObject().put("issue", Draws.draws(key).getJSONObject(i).getString("issue")).put("results", results));
			}
			return StubServer.ok(new JSONObject().put("records", records));
		});
		routes.put("v2/rank/predictiondata", (m, q, b, u) -> {
			String key = lotteryOf(q.get("category"));
			JSONObject s = strategy(key, q.get("category"));
			int i = index(key, q.get("issue"));
			if (i < 0) { // only drawn issues: the coming one's numbers are sold through issueprediction
				return StubServer.error(400, "没有这一期的开奖");
			}
			return StubServer.ok(betJson(key, s, i, bet(key, s, i, master(q.get("master_id")))));
		});
		routes.put("v2/rank/issueprediction", RankRoutes::issue);
		// user/info?id=: a master's or a user's name and icon
		routes.put("v1/user/info", (m, q, b, u) -> {
			String id = q.getOrDefault("id", "");
			StubServer.User user = StubServer.users.get(id);
			String name = user != null ? user.name : (String) MASTERS[master(id)][1];
			return StubServer.ok(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("name", name).put("icon", ""))));
		});
		routes.put("v3/rank/predictiondetail", RankRoutes::issue);
		// Orders for the numbers stay unpaid (the billing stand-ins never pay); only caibi can buy them here.
		routes.put("v1/trade/rankpay", (m, q, b, u) -> u == null ? StubServer.needLogin()
				: UserCenterRoutes.order(u, "rank", "预测号码 " + q.get("issue"), price(master(q.get("master_id"))), q));
		routes.put("v2/caibi/rankpay", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			String item = u.id + "|" + q.get("master_id") + "|" + q.get("lottery_key") + "|" + q.get("issue");
			if (!bought.contains(item) && !UserCenterRoutes.spend(u.id, "购买预测号码", price(master(q.get("master_id"))))) {
				return StubServer.ok(new JSONObject().put("status", "1").put("message", "旺彩币不足"));
			}
			bought.add(item);
			return StubServer.ok(new JSONObject().put("status", "0"));
		});
		// No one is given coupons here.
		routes.put("v2/promotion/use", (m, q, b, u) -> u == null ? StubServer.needLogin()
				: StubServer.ok(new JSONObject().put("status", "1").put("message", "没有可用的优惠券")));
		// The recommendations: a hot-number pick over the last 10 draws, for each strategy of category predicttype.
		routes.put("v1/predict", (m, q, b, u) -> {
			String key = q.get("$1");
			int i = index(key, q.getOrDefault("refs", ""));
			JSONArray list = new JSONArray(), strategies = strategies(key);
			for (int s = 0; s < strategies.length(); s++) {
				JSONObject st = strategies.getJSONObject(s);
				if (st.getString("type").equals(q.get("predicttype"))) {
					list.put(betJson(key, st, i, bet(key, st, i, 3)));
				}
			}
			return StubServer.ok(new JSONObject().put("issue", i < 0 ? coming(key) : q.get("refs")).put("list", list));
		});
		// How the recommendations of the last 10 drawn issues did, over every strategy.
		routes.put("v1/predict/predictscore/predict", (m, q, b, u) -> {
			String key = q.get("lotterykey");
			JSONArray strategies = strategies(key);
			int hit = 0;
			for (int s = 0; s < strategies.length(); s++) {
				for (int i = 0; i < 10; i++) {
					hit += bet(key, strategies.getJSONObject(s), i, 3)[3].equals("1") ? 1 : 0;
				}
			}
			return StubServer.ok(new JSONObject().put("issue", coming(key))
					.put("score", "近10期推荐命中率" + hit * 10 / strategies.length() + "%"));
		});
	}

	/** A master's numbers of every strategy for an issue, when free or bought by the signed-in user. */
	static StubServer.Reply issue(String method, Map<String, String> q, String body, StubServer.User u) throws Exception {
		String key = q.get("lottery_key"), issue = q.containsKey("issue") ? q.get("issue") : coming(key);
		int master = master(q.get("master_id")), i = index(key, issue);
		boolean unlocked = price(master) <= 0 || u != null && bought.contains(u.id + "|" + q.get("master_id") + "|" + key + "|" + issue);
		JSONArray numbers = new JSONArray(), strategies = strategies(key);
		for (int s = 0; unlocked && s < strategies.length(); s++) {
			numbers.put(betJson(key, strategies.getJSONObject(s), i, bet(key, strategies.getJSONObject(s), i, master)));
		}
		return StubServer.ok(new JSONObject().put("unlocked", unlocked).put("price", java.math.BigDecimal.valueOf(price(master)).stripTrailingZeros().toPlainString()).put("coupons", 0)
				.put("caibi_enough", u != null && UserCenterRoutes.balance(u.id) >= price(master)).put("numbers", numbers));
	}

	/**
	 * Master m's bet of strategy s for draw i (0 = newest, -1 = the coming issue), read off the draws before it:
	 * {predict, hits, draw, hit "1"/"0", text}. A kill ("杀") hits when none of its numbers is drawn.
	 */
	static String[] bet(String key, JSONObject s, int i, int m) throws Exception {
		JSONArray draws = Draws.draws(key);
		String name = s.getString("name");
		boolean fc = key.equals("fucai3d"), blue = name.contains("蓝"), kill = name.contains("杀"), place = name.contains("定位");
		boolean hot = kill == (Boolean) MASTERS[m][5];
		int size = fc ? 10 : blue ? (key.equals("daletou") ? 12 : 16) : (key.equals("daletou") ? 35 : 33), first = fc ? 0 : 1;
		Matcher digits = Pattern.compile("\\d+").matcher(name);
		int n = 0;
		for (int c = 0; n == 0 && c < name.length(); c++) {
			int k = "独一双二三五六七".indexOf(name.charAt(c));
			n = k < 0 ? 0 : new int[]{1, 1, 2, 2, 3, 5, 6, 7}[k];
		}
		if (digits.find()) {
			n = Integer.parseInt(digits.group());
		}
		StringBuilder predict = new StringBuilder(), hits = new StringBuilder();
		String draw = i >= 0 ? draws.getJSONObject(i).getString("numbers") : "";
		for (int p = 0; p < (place ? 3 : 1); p++) {
			int[] freq = new int[size + first];
			for (int j = i + 1; j <= i + (Integer) MASTERS[m][4] && j < draws.length(); j++) {
				for (String x : zone(draws.getJSONObject(j).getString("numbers"), blue, place ? p : -1)) {
					freq[Integer.parseInt(x)]++;
				}
			}
			List<Integer> order = new ArrayList<>();
			for (int x = first; x < size + first; x++) {
				order.add(x);
			}
			order.sort((x, y) -> freq[x] != freq[y] ? (hot ? freq[y] - freq[x] : freq[x] - freq[y]) : (x * 7 + m * 3) % 41 - (y * 7 + m * 3) % 41);
			List<Integer> picked = new ArrayList<>(order.subList(0, Math.min(n, size)));
			picked.sort(null);
			List<String> drawn = draw.isEmpty() ? new ArrayList<>() : zone(draw, blue, place ? p : -1);
			predict.append(p > 0 ? "*" : "");
			for (int k = 0; k < picked.size(); k++) {
				String x = fc ? String.valueOf(picked.get(k)) : String.format("%02d", picked.get(k));
				predict.append(k > 0 ? "," : "").append(x);
				if (drawn.contains(x)) {
					hits.append(hits.length() > 0 ? "," : "").append(x);
				}
			}
		}
		int h = hits.length() == 0 ? 0 : hits.toString().split(",").length;
		boolean hit = i >= 0 && (kill ? h == 0 : h > 0);
		String text = kill ? (hit ? "杀对" : "杀错" + h) : (hit ? "中" + h : "未中");
		return new String[]{predict.toString(), hits.toString(), draw, hit ? "1" : "0", text};
	}

	/** The numbers of a draw's front (or blue) zone; for fucai3d the digits, or the one at position p when p >= 0. */
	static List<String> zone(String numbers, boolean blue, int p) {
		String[] parts = numbers.split("\\+");
		String[] zone = (blue && parts.length > 1 ? parts[1] : parts[0]).split(",");
		return p >= 0 ? List.of(zone[p]) : List.of(zone);
	}

	static JSONObject betJson(String key, JSONObject s, int i, String[] bet) throws Exception {
		String issue = i >= 0 ? Draws.draws(key).getJSONObject(i).getString("issue") : coming(key);
		return new JSONObject().put("category", s.getString("id")).put("issue", issue).put("predict", bet[0]).put("hits", bet[1])
				.put("draw", bet[2]);
	}

	/** {current run of hits ending at draw from, longest run} over EVAL drawn issues from draw from on. */
	static int[] runs(String key, JSONObject s, int m, int from) throws Exception {
		int recent = 0, max = 0, run = 0;
		boolean leading = true;
		for (int i = from; i < from + EVAL; i++) {
			boolean hit = bet(key, s, i, m)[3].equals("1");
			run = hit ? run + 1 : 0;
			max = Math.max(max, run);
			leading &= hit;
			recent += leading ? 1 : 0;
		}
		return new int[]{recent, max};
	}

	/** The masters of type ("" all, "free", "paid") in rank order (current run, then longest run) as of draw from. */
	static List<Integer> ranked(String key, JSONObject s, String type, int from) throws Exception {
		List<Integer> list = new ArrayList<>();
		Map<Integer, int[]> runs = new ConcurrentHashMap<>();
		for (int m = 0; m < MASTERS.length; m++) {
			if (type.isEmpty() || type.equals(price(m) > 0 ? "paid" : "free")) {
				list.add(m);
				runs.put(m, runs(key, s, m, from));
			}
		}
		list.sort((x, y) -> runs.get(x)[0] != runs.get(y)[0] ? runs.get(y)[0] - runs.get(x)[0]
				: runs.get(x)[1] != runs.get(y)[1] ? runs.get(y)[1] - runs.get(x)[1] : x - y);
		return list;
	}

	static JSONObject masterRank(String key, JSONObject s, String type, int m) throws Exception {
		int[] runs = runs(key, s, m, 0);
		int change = ranked(key, s, type, 1).indexOf(m) - ranked(key, s, type, 0).indexOf(m);
		JSONObject master = new JSONObject().put("id", MASTERS[m][0]).put("name", MASTERS[m][1]).put("avatar", "");
		return new JSONObject().put("master", master).put("price", price(m)).put("views", views.getOrDefault(MASTERS[m][0], 0))
				.put("rank_change", change).put("max_hits", runs[1]).put("recent_hits", runs[0]).put("description", MASTERS[m][2]);
	}

	static JSONArray strategies(String key) throws Exception {
		return Draws.seed.getJSONObject(key).getJSONObject("catalog").getJSONArray("category");
	}

	static JSONObject strategy(String key, String id) throws Exception {
		JSONArray strategies = strategies(key);
		for (int s = 0; s < strategies.length(); s++) {
			if (strategies.getJSONObject(s).getString("id").equals(id)) {
				return strategies.getJSONObject(s);
			}
		}
		throw new IllegalArgumentException("no such strategy: " + id);
	}

	/** The lottery whose catalog holds the strategy id. */
	static String lotteryOf(String id) throws Exception {
		for (Iterator<String> it = Draws.seed.keys(); it.hasNext(); ) {
			String key = it.next();
			for (int s = 0; s < strategies(key).length(); s++) {
				if (strategies(key).getJSONObject(s).getString("id").equals(id)) {
					return key;
				}
			}
		}
		throw new IllegalArgumentException("no such strategy: " + id);
	}

	static int master(String id) {
		for (int m = 0; m < MASTERS.length; m++) {
			if (MASTERS[m][0].equals(id)) {
				return m;
			}
		}
		throw new IllegalArgumentException("no such master: " + id);
	}

	static double price(int m) {
		return (Double) MASTERS[m][3];
	}

	/** The issue after the newest draw. */
	static String coming(String key) throws Exception {
		return String.valueOf(Long.parseLong(Draws.draws(key).getJSONObject(0).getString("issue")) + 1);
	}

	/** The draw index of an issue: -1 for the coming issue (or none given). */
	static int index(String key, String issue) throws Exception {
		JSONArray draws = Draws.draws(key);
		for (int i = 0; i < draws.length(); i++) {
			if (draws.getJSONObject(i).getString("issue").equals(issue)) {
				return i;
			}
		}
		if (issue.isEmpty() || issue.equals(coming(key))) {
			return -1;
		}
		throw new IllegalArgumentException("no such issue: " + issue);
	}
}
