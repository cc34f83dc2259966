package com.pelmebex.core.api;

import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.model.BetRecord;
import com.pelmebex.rank.model.Strategy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A master's prediction of one strategy for one issue: a BetRecord whose strategy is looked up in
 * the catalog of the lottery key.
 */
class PredictionDataCallback extends RequestListener {

    private final String key;

    PredictionDataCallback(ApiClient client, String key) {
        super(client);
        this.key = key;
    }

    @Override
    public Object parse(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        return toRecord(o, PredictionCatalog.getStrategy(key, o.getString("category")));
    }

    /**
     * Reads one prediction object; the other prediction parsers share it.
     */
    static BetRecord toRecord(JSONObject o, Strategy strategy) throws JSONException {
        BetRecord record = new BetRecord();
        record.strategy = strategy;
        record.issue = o.getString("issue");
        record.predictedNumbers = o.optString("predict");
        record.hitNumbers = o.optString("hits");
        record.drawNumbers = o.optString("draw");
        return record;
    }
}
