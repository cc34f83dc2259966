package com.pelmebex.device;

import android.content.Context;

import com.pelmebex.core.config.AppUtils;

/**
 * Whether the apps the third-party logins go through are installed.
 */
public class ClientChecker {

	public static boolean isQqAvailable(Context context) {
		return AppUtils.isAvailable("com.tencent.mobileqq", context);
	}

	public static boolean isWeixinAvailable(Context context) {
		return AppUtils.isAvailable("com.tencent.mm", context);
	}
}
