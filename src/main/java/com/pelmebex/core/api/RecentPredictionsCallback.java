/*
 * Parses a master's record into one ReportData in three steps: stats lines, past predictions, then
 * the coming issue. All three top-level keys ("stats", "history", "info") are required, so an
 * answer without any of them fails.
 */
package com.pelmebex.core.api;

import com.pelmebex.rank.model.DetailInfo;
import com.pelmebex.rank.model.HistoryItem;
import com.pelmebex.rank.model.ReportData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A master's record in one strategy: a ReportData with its stats lines, its recent predictions
 * (BetRecord, strategy left null: it is the one asked for) and its coming issue.
 */
class RecentPredictionsCallback extends RequestListener {

    RecentPredictionsCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        ReportData report = new ReportData();
        JSONArray stats = json.getJSONArray("stats");
        for (int i = 0; i < stats.length(); i++) {
            JSONObject o = stats.getJSONObject(i);
            HistoryItem item = new HistoryItem();
            item.title = o.getString("title");
            item.value = o.getString("value");
            // summary is optional and becomes ""; title and value must be present.
            item.summary = o.optString("summary");
            report.recentStats.add(item);
        }
        JSONArray history = json.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) {
            // toRecord requires an issue on each history entry, so one entry without it fails the
            // whole answer.
            report.history.add(PredictionDataCallback.toRecord(history.getJSONObject(i), null));
        }
        JSONObject next = json.getJSONObject("info");
        report.info = new DetailInfo();
        // getBoolean also accepts the strings "true" and "false", but any other value or a missing
        // key throws.
        report.info.ready = next.getBoolean("ready");
        report.info.free = next.getBoolean("free");
        report.info.issueNumber = next.getString("issue");
        return report;
    }
}
