// Stand-in for Umeng's analytics SDK (MobclickAgent): no analytics service can be had here, so
// each event is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d("MobclickAgent", "event " + eventId + " " + values);
    }

    public static void onEventBegin(Context context, String eventId) {
        Log.d("MobclickAgent", "begin " + eventId);
    }

    public static void onEventEnd(Context context, String eventId) {
        Log.d("MobclickAgent", "end " + eventId);
    }

    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "page end " + page);
    }
}
