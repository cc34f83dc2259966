package com.pelmebex.core.api;

import com.pelmebex.rank.model.OrderInfo;
import com.pelmebex.rank.model.Strategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A master's predictions for one issue: an OrderInfo whose numbers (empty while locked) are
 * joined to their strategies through strategies (id to Strategy, the lottery's
 * PredictionCatalog.strategies).
 */
class IssueCallback extends RequestListener {

    private final HashMap strategies;

    IssueCallback(ApiClient client, HashMap strategies) {
        super(client);
        this.strategies = strategies;
    }

    @Override
    public Object parse(String body) throws Exception {
        return toOrder(new JSONObject(body), strategies);
    }

    /**
     * Reads one issue answer; PredictionDetailCallback shares it.
     */
    static OrderInfo toOrder(JSONObject json, Map strategies) throws JSONException {
        OrderInfo order = new OrderInfo();
        order.unlocked = json.getBoolean("unlocked");
        order.price = json.getString("price");
        order.couponCount = json.getInt("coupons");
        order.luckyCoinEnough = json.getBoolean("caibi_enough");
        JSONArray numbers = json.getJSONArray("numbers");
        for (int i = 0; i < numbers.length(); i++) {
            JSONObject o = numbers.getJSONObject(i);
            order.numbers.add(PredictionDataCallback.toRecord(o, (Strategy) strategies.get(o.getString("category"))));
        }
        return order;
    }
}
