package com.pelmebex.core.stats;

import android.content.Context;

import com.pelmebex.core.config.AppUtils;

import java.util.HashMap;

public class EventLogger {

	private static final HashMap cache = new HashMap();
	protected static String prefix = "";

	public static final void logEvent(String eventId, Context context) {
		com.umeng.a.b_2.b(context, prefix + eventId);
	}

	public static final void logEventEnd(String eventId, Context context) {
		com.umeng.a.b_2.c(context, prefix + eventId);
	}

	public static final void onPageStart(String pageName) {
		com.umeng.a.b_2.a(pageName);
	}

	public static final void onPageEnd(String pageName) {
		com.umeng.a.b_2.b(pageName);
	}

	public static final void logEventSimple(String eventId, Context context) {
		com.umeng.a.b_2.a(context, prefix + eventId);
	}


	public static final void logEventWithParams(String eventId, String key, String value, Context context) {
		logEventValues(eventId, context, key, value);
	}

	public static final void logEventValues(String eventId, Context context, String... keysAndValues) {
		com.umeng.a.b_2.a(context, prefix + eventId, AppUtils.toParamMap(keysAndValues));
	}

	// Unlike the other methods, the event id is sent without the prefix.
	public static final void logEventPair(String eventId, String key, String value, Context context) {
		com.umeng.a.b_2.a(context, eventId, AppUtils.toParamMap(new String[]{key, value}));
	}


}
