package com.pelmebex.core.api;

import com.pelmebex.common.model.lottery.LotteryHistory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The latest draw of each lottery: an ArrayList of LotteryResult, each joined to its lottery
 * through lotteries (key to LotteryHistory, e.g. LotteryConfig.lotteries).
 */
class LatestNumsCallback extends RequestListener {

    private final HashMap lotteries;

    LatestNumsCallback(ApiClient client, HashMap lotteries) {
        super(client);
        this.lotteries = lotteries;
    }

    @Override
    public Object parse(String body) throws Exception {
        ArrayList list = new ArrayList();
        JSONArray draws = new JSONObject(body).getJSONArray("list");
        for (int i = 0; i < draws.length(); i++) {
            JSONObject o = draws.getJSONObject(i);
            list.add(NumDetailCallback.toResult(o, (LotteryHistory) lotteries.get(o.getString("key"))));
        }
        return list;
    }
}
