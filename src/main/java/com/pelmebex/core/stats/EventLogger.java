/*
 * Static wrappers around MobclickAgent that send analytics events and page views. Event ids
 * normally get the shared prefix prepended, and key/value strings are turned into a parameter map
 * by AppUtils.toParams.
 */
package com.pelmebex.core.stats;

import android.content.Context;

import com.pelmebex.core.config.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventLogger {

	private static final HashMap cache = new HashMap();
	/**
	 * Static, so one prefix value is shared by every call that prepends it.
	 */
	protected static String prefix = "";

	/**
	 * Starts a timed event, which must be ended by logEventEnd with the same id so both calls
	 * build the same prefixed name.
	 */
	public static final void logEvent(String eventId, Context context) {
		MobclickAgent.onEventBegin(context, prefix + eventId);
	}

	public static final void logEventEnd(String eventId, Context context) {
		MobclickAgent.onEventEnd(context, prefix + eventId);
	}

	public static final void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static final void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	public static final void logEventSimple(String eventId, Context context) {
		MobclickAgent.onEvent(context, prefix + eventId);
	}


	/**
	 * Passes key and value as a two-element varargs list, so this equals logEventValues with a
	 * single pair.
	 */
	public static final void logEventWithParams(String eventId, String key, String value, Context context) {
		logEventValues(eventId, context, key, value);
	}

	public static final void logEventValues(String eventId, Context context, String... keysAndValues) {
		MobclickAgent.onEvent(context, prefix + eventId, AppUtils.toParams(keysAndValues));
	}

	// Unlike the other methods, the event id is sent without the prefix.
	public static final void logEventPair(String eventId, String key, String value, Context context) {
		MobclickAgent.onEvent(context, eventId, AppUtils.toParams(new String[]{key, value}));
	}


}
