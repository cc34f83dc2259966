package com.pelmebex.core.api;

import com.pelmebex.rank.model.ReportData;
import com.pelmebex.rank.model.TrendRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A master's hits per issue over a list of strategies: a ReportData whose records hold, per issue,
 * one {hit "1"/"0", text} pair per strategy, in the order the strategies were asked.
 */
class RecentResultsCallback extends RequestListener {

    RecentResultsCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        ReportData report = new ReportData();
        JSONArray records = new JSONObject(body).getJSONArray("records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject o = records.getJSONObject(i);
            TrendRecord record = new TrendRecord();
            record.issue = o.getString("issue");
            JSONArray results = o.getJSONArray("results");
            for (int k = 0; k < results.length(); k++) {
                JSONArray cell = results.getJSONArray(k);
                record.results.add(new String[]{cell.getString(0), cell.getString(1)});
            }
            report.records.add(record);
        }
        return report;
    }
}
