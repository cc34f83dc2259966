package com.pelmebex.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One news headline. time is the publish time in seconds, as text.
 */
public class NewsItem {
    public int id;
    public String title;
    public String source;
    public String time;

    /**
     * json is a JSON array of {"id","title","source","time"} objects.
     */
    public static ArrayList parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            NewsItem item = new NewsItem();
            item.id = o.getInt("id");
            item.title = o.optString("title");
            item.source = o.optString("source");
            item.time = o.optString("time");
            list.add(item);
        }
        return list;
    }
}
