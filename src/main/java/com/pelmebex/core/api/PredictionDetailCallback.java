package com.pelmebex.core.api;

import com.pelmebex.rank.PredictionCatalog;

import org.json.JSONObject;

/**
 * A master's predictions for one issue, read like IssueCallback's answer, with the strategies of
 * the lottery key.
 */
class PredictionDetailCallback extends RequestListener {

    private final String key;

    PredictionDetailCallback(ApiClient client, String key) {
        super(client);
        this.key = key;
    }

    @Override
    public Object parse(String body) throws Exception {
        return IssueCallback.toOrder(new JSONObject(body), PredictionCatalog.getStrategies(key));
    }
}
