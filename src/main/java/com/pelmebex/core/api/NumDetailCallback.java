/*
 * Turns one draw's JSON into a LotteryResult that carries the lottery it was asked for. The static
 * toResult does the reading, so a page parser can reuse it for each draw in a list. A body that is
 * not a JSON object, or a malformed prize, throws out of parse.
 */
package com.pelmebex.core.api;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.common.model.result.PrizeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One draw of the given lottery. An answer without an issue gives a result with an empty issue.
 */
class NumDetailCallback extends RequestListener {

    private final LotteryHistory lottery;

    NumDetailCallback(ApiClient client, LotteryHistory lottery) {
        super(client);
        this.lottery = lottery;
    }

    @Override
    public Object parse(String body) throws Exception {
        return toResult(new JSONObject(body), lottery);
    }

    /**
     * Reads one draw object; the other draw parsers share it.
     */
    static LotteryResult toResult(JSONObject o, LotteryHistory lottery) throws JSONException {
        LotteryResult result = new LotteryResult();
        result.lottery = lottery;
        // optString gives "" for a missing key, so issue, date, numbers, sales and pool are never
        // null, and a draw without them still parses.
        result.issue = o.optString("issue");
        result.date = o.optString("date");
        result.numbers = o.optString("numbers");
        result.salesAmount = o.optString("sales");
        result.poolAmount = o.optString("pool");
        JSONArray prizes = o.optJSONArray("prizes");
        // A missing or non-array "prizes" makes optJSONArray return null, so the loop adds no
        // prize instead of failing.
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            JSONObject p = prizes.getJSONObject(i);
            PrizeItem prize = new PrizeItem();
            // Inside a prize, name, count and bonus are required: one missing key throws
            // JSONException and the whole draw fails.
            prize.name = p.getString("name");
            prize.count = p.getInt("count");
            prize.bonus = p.getString("bonus");
            result.prizes.add(prize);
        }
        return result;
    }
}
