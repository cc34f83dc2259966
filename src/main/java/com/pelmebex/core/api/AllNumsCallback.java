package com.pelmebex.core.api;

import com.pelmebex.common.model.lottery.LotteryHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The last draws of a lottery, for its trend charts: an ArrayList of LotteryResult. url is not
 * needed here: RequestTask already keeps the answer under it.
 */
class AllNumsCallback extends RequestListener {

    private final LotteryHistory lottery;

    AllNumsCallback(ApiClient client, String url, LotteryHistory lottery) {
        super(client);
        this.lottery = lottery;
    }

    @Override
    public Object parse(String body) throws Exception {
        ArrayList list = new ArrayList();
        JSONArray draws = new JSONObject(body).getJSONArray("list");
        for (int i = 0; i < draws.length(); i++) {
            list.add(NumDetailCallback.toResult(draws.getJSONObject(i), lottery));
        }
        return list;
    }
}
