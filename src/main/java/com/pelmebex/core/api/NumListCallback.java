/*
 * Parses a page of draws into a PageResult: the next page number, plus the draws in server order.
 */
package com.pelmebex.core.api;

import com.pelmebex.common.model.PageResult;
import com.pelmebex.common.model.lottery.LotteryHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a lottery's draws: a PageResult whose data is an ArrayList of LotteryResult.
 */
class NumListCallback extends RequestListener {

    private final LotteryHistory lottery;

    NumListCallback(ApiClient client, LotteryHistory lottery) {
        super(client);
        this.lottery = lottery;
    }

    @Override
    public Object parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        PageResult page = new PageResult();
        // next_page and list are both required; getInt and getJSONArray throw when either is
        // absent, while an empty list gives an empty page.
        page.nextPage = json.getInt("next_page");
        ArrayList list = new ArrayList();
        JSONArray draws = json.getJSONArray("list");
        for (int i = 0; i < draws.length(); i++) {
            // Each draw gets the same LotteryHistory this callback was built with.
            list.add(NumDetailCallback.toResult(draws.getJSONObject(i), lottery));
        }
        page.data = list;
        return page;
    }
}
