/*
 * Turns the caibi history answer into one AccountRecord per entry of "list". Every field uses a
 * strict getter, so one missing or mistyped field makes the whole parse throw.
 */
package com.pelmebex.core.api;

import com.pelmebex.core.model.AccountRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The caibi account history: an ArrayList of AccountRecord, as the server orders it.
 */
class CaibiHistoryCallback extends RequestListener {

    CaibiHistoryCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        ArrayList list = new ArrayList();
        JSONArray records = new JSONObject(body).getJSONArray("list");
        for (int i = 0; i < records.length(); i++) {
            JSONObject o = records.getJSONObject(i);
            AccountRecord record = new AccountRecord();
            record.id = o.getInt("id");
            // The server's seconds become milliseconds here, e.g. 90 becomes 90000.
            record.time = o.getLong("time") * 1000L;
            record.name = o.getString("name");
            record.profit = o.getDouble("profit");
            record.unit = o.getString("unit");
            record.balance = o.getDouble("balance");
            list.add(record);
        }
        return list;
    }
}
