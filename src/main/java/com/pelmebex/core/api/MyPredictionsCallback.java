/*
 * Parses the answer in two steps: the strategy map is fetched once for the answer's lottery_key,
 * then each entry of "list" becomes a record through PredictionDataCallback.toRecord.
 */
package com.pelmebex.core.api;

import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.model.Strategy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in master's own predictions: an ArrayList of BetRecord, joined to the strategies of
 * the answer's lottery_key.
 */
class MyPredictionsCallback extends RequestListener {

    MyPredictionsCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        HashMap strategies = PredictionCatalog.getStrategies(json.getString("lottery_key"));
        ArrayList list = new ArrayList();
        JSONArray records = json.getJSONArray("list");
        for (int i = 0; i < records.length(); i++) {
            JSONObject o = records.getJSONObject(i);
            // A "category" id absent from the map gives HashMap.get's null, which toRecord
            // receives as the strategy.
            list.add(PredictionDataCallback.toRecord(o, (Strategy) strategies.get(o.getString("category"))));
        }
        return list;
    }
}
