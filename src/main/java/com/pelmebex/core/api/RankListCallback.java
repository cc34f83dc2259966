/*
 * Parses one page of a master rank list into MasterRank objects, kept in the order the server
 * sends them. The static fill reads a single entry, so another parser can reuse it.
 */
package com.pelmebex.core.api;

import com.pelmebex.rank.model.MasterRank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a strategy's master rank list: an ArrayList of MasterRank, best first.
 */
class RankListCallback extends RequestListener {

    RankListCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        ArrayList list = new ArrayList();
        // "list" must be present; an empty array yields an empty ArrayList.
        JSONArray ranks = new JSONObject(body).getJSONArray("list");
        for (int i = 0; i < ranks.length(); i++) {
            list.add(fill(new MasterRank(), ranks.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads one master rank object; RankLandingCallback shares it.
     */
    static MasterRank fill(MasterRank rank, JSONObject o) throws JSONException {
        // The nested "master" object and its id are required; a missing name or avatar becomes "".
        JSONObject master = o.getJSONObject("master");
        rank.master.id = master.getString("id");
        rank.master.name = master.optString("name");
        rank.master.avatarUrl = master.optString("avatar");
        // Every numeric field is required, so one absent key throws JSONException and fails the
        // whole page.
        rank.price = o.getDouble("price");
        rank.viewCount = o.getInt("views");
        rank.rankChange = o.getInt("rank_change");
        rank.maxHitStreak = o.getInt("max_hits");
        rank.recentHitStreak = o.getInt("recent_hits");
        rank.description = o.optString("description");
        // Returns the object it was given, so a caller can pass a subclass instance and cast the
        // result back.
        return rank;
    }
}
