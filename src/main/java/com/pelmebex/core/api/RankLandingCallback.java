package com.pelmebex.core.api;

import com.pelmebex.rank.model.RankCategory;
import com.pelmebex.rank.model.RankEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rank landing page of a lottery: an ArrayList of RankEntry, the leading masters of each
 * strategy, each joined to its strategy through strategies (id to RankCategory, e.g. the
 * lottery's PredictionCatalog.strategies).
 */
class RankLandingCallback extends RequestListener {

    private final HashMap strategies;

    RankLandingCallback(ApiClient client, HashMap strategies) {
        super(client);
        this.strategies = strategies;
    }

    @Override
    public Object parse(String body) throws Exception {
        ArrayList list = new ArrayList();
        JSONArray entries = new JSONObject(body).getJSONArray("list");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject o = entries.getJSONObject(i);
            RankEntry entry = (RankEntry) RankListCallback.fill(new RankEntry(), o);
            entry.category = (RankCategory) strategies.get(o.getString("category"));
            list.add(entry);
        }
        return list;
    }
}
