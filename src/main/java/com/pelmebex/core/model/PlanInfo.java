/*
 * Turns a JSON array of plan objects from the server into PlanInfo instances, one per element, in
 * array order.
 */
package com.pelmebex.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A prediction plan (套餐) on sale, with the signed-in user's use of it when bought. Times are in
 * seconds.
 */
public class PlanInfo {
    public int id;
    public String name;
    public String detail;
    public String imageUrl;
    public String lotteryType;
    public String master;
    public String link;
    public String originalPrice;
    public String price;
    public int days;
    public int buyCount;
    public int remainCount;
    public int periodCount;
    public int remainPeriods;
    public long startTime;
    public long endTime;
    /**
     * parseList never sets this, so it starts false on each parsed plan.
     */
    public boolean showDetails;

    /**
     * Returns a raw ArrayList of PlanInfo. An element that is not an object, or that lacks id or
     * name, throws JSONException, and then no list is returned.
     */
    public static ArrayList parseList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            PlanInfo plan = new PlanInfo();
            plan.id = o.getInt("id");
            plan.name = o.getString("name");
            // Every field from here on is optional: a missing key gives "" or 0, so
            // {"id":7,"name":"A"} yields a plan with price "" and days 0.
            plan.detail = o.optString("detail", "");
            // The server key differs from the field name here ("icon"), and also for lotteryType
            // ("lottery_key").
            plan.imageUrl = o.optString("icon", "");
            plan.lotteryType = o.optString("lottery_key", "");
            plan.master = o.optString("master", "");
            plan.link = o.optString("link", "");
            plan.originalPrice = o.optString("original_price", "");
            plan.price = o.optString("price", "");
            plan.days = o.optInt("days", 0);
            plan.buyCount = o.optInt("buy_count", 0);
            plan.remainCount = o.optInt("remain_count", 0);
            plan.periodCount = o.optInt("period_count", 0);
            plan.remainPeriods = o.optInt("remain_periods", 0);
            plan.startTime = o.optLong("start_time", 0);
            plan.endTime = o.optLong("end_time", 0);
            list.add(plan);
        }
        return list;
    }
}
