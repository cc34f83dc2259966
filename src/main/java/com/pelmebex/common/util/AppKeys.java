/*
 * Gives each sign-in SDK its key by passing a fixed meta-data name to one shared lookup.
 */
package com.pelmebex.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The sign-in SDKs' app keys, read from the manifest's application meta-data ("" when absent).
 */
public class AppKeys {

	public static String getWeixinAppId(Context context) {
		return get(context, "WEIXIN_APP_ID");
	}

	public static String getWeixinAppSecret(Context context) {
		return get(context, "WEIXIN_APP_SECRET");
	}

	public static String getQqAppId(Context context) {
		return get(context, "QQ_APP_ID");
	}

	public static String getWeiboAppKey(Context context) {
		return get(context, "WEIBO_APP_KEY");
	}

	/**
	 * Reads the application's meta-data bundle on each call. A value of any type comes back
	 * through String.valueOf, so a number becomes its decimal text. A missing package, bundle or
	 * entry all give "".
	 */
	private static String get(Context context, String name) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
