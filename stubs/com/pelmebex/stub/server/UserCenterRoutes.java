// Stand-in for the app's server, for runs and tests: the user center answers (caibi products, balance and history; plans;
// invite codes and their rewards; orders for caibi, plans and donations, which stay unpaid; the user's own predictions).
package com.pelmebex.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterRoutes {

	/** Caibi each side gets when an invite code is bound. */
	static final int GIVE = 2;
	/** Caibi products: id, amount, price (yuan), sale (price paid). */
	static final double[][] PRODUCTS = {{1, 10, 10, 10}, {2, 30, 30, 28}, {3, 50, 50, 45}};
	/** Plans on sale: id, name, lottery key, original price, price, days. */
	static final String[][] PLANS = {{"1", "双色球周套餐", "shuangseqiu", "30", "20", "7"}, {"2", "大乐透月套餐", "daletou", "100", "68", "30"}};

	/** Each user's caibi account entries, oldest first: id, time (s), name, profit, unit, balance, kind. */
	static final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
	/** Who bound whose invite code: user id -> inviter's user id. */
	static final Map<String, String> referers = new ConcurrentHashMap<>();
	/** Orders by id; none is ever paid here. */
	public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
	/** Each user's published predictions (bets without hits/draw): lottery_key, category, issue, predict. */
	public static final Map<String, List<JSONObject>> published = new ConcurrentHashMap<>();
	private static final AtomicInteger nextId = new AtomicInteger(1);

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		routes.put("v2/caibi/products", (m, q, b, u) -> {
			JSONArray items = new JSONArray();
			for (double[] p : PRODUCTS) {
				// The client reads the product id under the hidden key.
				items.put(new JSONObject().put("", (int) p[0]).put("amount", p[1]).put("price", p[2]).put("sale", p[3])
						.put("name", (int) p[1] + "个旺彩币（支付" + p[3] + "元）"));
			}
			return StubServer.ok(new JSONObject().put("title", "购买旺彩币").put("descript", "旺彩币可用于查看付费专家的预测号码")
					.put("items", items));
		});
		routes.put("v2/caibi/balance", (m, q, b, u) -> u == null ? StubServer.needLogin()
				: StubServer.ok(new JSONObject().put("balance", balance(u.id))));
		routes.put("v2/caibi/history", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			// All entries are of the caibi account, newest first.
			JSONArray list = new JSONArray();
			List<JSONObject> all = "caibi".equals(q.get("type")) ? list(u.id) : new ArrayList<>();
			for (int i = all.size() - 1; i >= 0; i--) {
				list.put(all.get(i));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		routes.put("v1/trade/buycaibi", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			double amount = 0, price = 0;
			for (double[] p : PRODUCTS) {
				if (q.getOrDefault("product_id", "").equals(String.valueOf((int) p[0]))) {
					amount = p[1];
					price = p[3];
				}
			}
			if (!q.containsKey("product_id")) {
				amount = price = number(q.get("amount"));
			}
			return amount <= 0 ? StubServer.error(400, "没有这个商品") : order(u, "caibi", amount + "个旺彩币", price, q);
		});
		routes.put("v3/taocan/products", (m, q, b, u) -> {
			JSONArray data = new JSONArray();
			for (String[] p : PLANS) {
				data.put(new JSONObject().put("id", Integer.parseInt(p[0])).put("name", p[1]).put("detail", "（" + p[5] + "天）")
						.put("lottery_key", p[2]).put("original_price", p[3]).put("price", p[4]).put("days", Integer.parseInt(p[5])));
			}
			return StubServer.ok(new JSONObject().put("data", data));
		});
		routes.put("v1/trade/buyranktaocan", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			for (String[] p : PLANS) {
				if (p[0].equals(q.get("product_id"))) {
					return order(u, "taocan", p[1], number(p[4]), q);
				}
			}
			return StubServer.error(400, "没有这个套餐");
		});
		routes.put("v1/trade/donation", (m, q, b, u) -> {
			double amount = number(q.get("number"));
			if (u == null) {
				return StubServer.needLogin();
			}
			return amount <= 0 ? StubServer.error(400, "金额不对") : order(u, "donation", q.get("nick_name") + ": " + q.get("speak"), amount, q);
		});
		// The bank-card page of an order: here it can't be paid, it only says the order's state.
		routes.put("v1/trade/yeepay", (m, q, b, u) -> {
			JSONObject o = orders.get(q.getOrDefault("order", ""));
			return o == null ? StubServer.error(404, "没有这个订单") : StubServer.html("<html><body>订单" + o.getString("id")
					+ "：" + o.getString("subject") + "，" + o.getDouble("price") + "元。此处不能用银行卡支付，订单未支付。</body></html>");
		});
		routes.put("v2/promotion/referinfo", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			JSONObject share = new JSONObject().put("url", "http://" + host() + "/static/invite.html").put("title", "送你旺彩币")
					.put("content", "用我的邀请码兑换旺彩币，免费看专家预测");
			return StubServer.ok(new JSONObject().put("refer_code", "YQ" + u.id).put("give_caibi", GIVE).put("share", share)
					.put("refer_url", ""));
		});
		// Binding a friend's code: once per user, not one's own code; both sides get GIVE caibi.
		routes.put("v2/promotion/referbind", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			String code = q.getOrDefault("referer_code", "");
			StubServer.User inviter = code.startsWith("YQ") ? StubServer.users.get(code.substring(2)) : null;
			synchronized (UserCenterRoutes.class) {
				if (inviter == null || inviter == u || referers.containsKey(u.id)) {
					return StubServer.ok(new JSONObject().put("status", "1"));
				}
				referers.put(u.id, inviter.id);
				addRecord(u.id, "兑换邀请码奖励", GIVE, "refer");
				addRecord(inviter.id, "邀请好友奖励", GIVE, "refer");
			}
			return StubServer.ok(new JSONObject().put("status", "0"));
		});
		routes.put("v2/promotion/caibilist", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			JSONArray data = new JSONArray();
			List<JSONObject> all = list(u.id);
			for (int i = all.size() - 1; i >= 0; i--) {
				JSONObject r = all.get(i);
				if (r.getString("kind").equals("refer")) {
					double after = r.getDouble("balance");
					data.put(new JSONObject().put("body", r.getString("name")).put("create_time", r.getLong("time"))
							.put("before_balance", after - r.getDouble("profit")).put("after_balance", after));
				}
			}
			return StubServer.ok(new JSONObject().put("can_refered", referers.containsKey(u.id) ? 0 : 1).put("data", data));
		});
		// The user's own bets of lottery_key, newest issue first, items [start, start+count), with hits and draw from the seed.
		routes.put("v2/master/myprediction", (m, q, b, u) -> {
			if (u == null) {
				return StubServer.needLogin();
			}
			String key = q.getOrDefault("lottery_key", "");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject bet : published.getOrDefault(u.id, new ArrayList<>())) {
				if (bet.getString("lottery_key").equals(key)) {
					mine.add(bet);
				}
			}
			mine.sort((x, y) -> y.optString("issue").compareTo(x.optString("issue")));
			int start = (int) number(q.get("start")), count = (int) number(q.get("count"));
			JSONArray list = new JSONArray();
			for (int i = start; i < Math.min(start + count, mine.size()); i++) {
				list.put(withDraw(key, mine.get(i)));
			}
			return StubServer.ok(new JSONObject().put("lottery_key", key).put("list", list));
		});
	}

	public static synchronized double balance(String userId) {
		List<JSONObject> list = list(userId);
		return list.isEmpty() ? 0 : list.get(list.size() - 1).optDouble("balance");
	}

	/** Takes amount caibi for name from the user's account; false (and nothing taken) when the balance is short. */
	public static synchronized boolean spend(String userId, String name, double amount) throws Exception {
		if (balance(userId) < amount) {
			return false;
		}
		addRecord(userId, name, -amount);
		return true;
	}

	/** Adds an entry to the user's caibi account: profit is the change (+ earned, - spent). */
	public static void addRecord(String userId, String name, double profit) throws Exception {
		addRecord(userId, name, profit, "");
	}

	static synchronized void addRecord(String userId, String name, double profit, String kind) throws Exception {
		double balance = balance(userId) + profit;
		list(userId).add(new JSONObject().put("id", nextId.getAndIncrement()).put("time", System.currentTimeMillis() / 1000)
				.put("name", name).put("profit", profit).put("unit", "旺彩币").put("balance", balance).put("kind", kind));
	}

	private static List<JSONObject> list(String userId) {
		return records.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** A new unpaid order; the answer's data is the Alipay order string, or for channel yeepay the bank-card page. */
	static StubServer.Reply order(StubServer.User u, String kind, String subject, double price, Map<String, String> q)
			throws Exception {
		String id = String.valueOf(nextId.getAndIncrement());
		orders.put(id, new JSONObject().put("id", id).put("user", u.id).put("kind", kind).put("subject", subject)
				.put("price", price).put("channel", q.getOrDefault("channel", "")).put("status", "unpaid"));
		String data = "yeepay".equals(q.get("channel")) ? "http://" + host() + "/api/v1/trade/yeepay?order=" + id
				: "partner=\"stub\"&out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"";
		return StubServer.ok(new JSONObject().put("data", data));
	}

	/** The bet with "hits" (its numbers found in the draw) and "draw" ("" before the draw). */
	private static JSONObject withDraw(String key, JSONObject bet) throws Exception {
		String draw = "";
		JSONArray draws = Draws.draws(key);
		for (int i = 0; draws != null && i < draws.length(); i++) {
			if (draws.getJSONObject(i).getString("issue").equals(bet.getString("issue"))) {
				draw = draws.getJSONObject(i).getString("numbers");
			}
		}
		List<String> drawn = List.of(draw.split("[,+*]"));
		StringBuilder hits = new StringBuilder();
		for (String n : bet.getString("predict").split("[,*]")) {
			if (drawn.contains(n)) {
				hits.append(hits.length() > 0 ? "," : "").append(n);
			}
		}
		return new JSONObject(bet.toString()).put("hits", hits.toString()).put("draw", draw);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String host() {
		return System.getProperty("lottery.host", "127.0.0.1:8090");
	}
}
