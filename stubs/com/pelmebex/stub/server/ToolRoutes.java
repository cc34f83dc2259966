// Stand-in for the app's server, for runs and tests: the number-tool answers (next issue, miss data), computed from data/draws.json.
package com.pelmebex.stub.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ToolRoutes {

	static void addRoutes(Map<String, StubServer.Handler> routes) {
		// issue/latest?lotterykey=k&basedon=n: the issue n after the newest drawn one.
		routes.put("v1/issue/latest", (m, q, b, u) -> {
			JSONArray draws = Draws.draws(q.get("lotterykey"));
			if (draws == null) {
				return StubServer.error(404, "no such lottery: " + q.get("lotterykey"));
			}
			return StubServer.ok(new JSONObject().put("issue", next(draws, Integer.parseInt(q.getOrDefault("basedon", "1")))));
		});
		// missdata/data?lotterykey=k: the next issue, and for each position p and digit d (key p*10+d)
		// the number of draws since d last came out at p (all draws when never).
		routes.put("v1/missdata/data", (m, q, b, u) -> {
			JSONArray draws = Draws.draws(q.get("lotterykey"));
			if (draws == null) {
				return StubServer.error(404, "no such lottery: " + q.get("lotterykey"));
			}
			JSONObject miss = new JSONObject();
			int positions = draws.getJSONObject(0).getString("numbers").split("\\+")[0].split(",").length;
			for (int p = 0; p < positions; p++) {
				for (int d = 0; d <= 9; d++) {
					int i = 0;
					while (i < draws.length() && Integer.parseInt(
							draws.getJSONObject(i).getString("numbers").split("\\+")[0].split(",")[p].trim()) != d) {
						i++;
					}
					miss.put(String.valueOf(p * 10 + d), String.valueOf(i));
				}
			}
			return StubServer.ok(new JSONObject().put("issue", next(draws, 1)).put("miss_reds", miss).put("zones", DataRoutes.zones(draws)));
		});
	}

	private static String next(JSONArray draws, int ahead) throws Exception {
		return String.valueOf(Long.parseLong(draws.getJSONObject(0).getString("issue")) + ahead);
	}
}
