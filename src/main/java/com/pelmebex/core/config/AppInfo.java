/*
 * Holds app-wide facts in public static fields, writable anywhere. Most have fixed defaults. init
 * must run first with a Context, because it fills in the debug flag, the package name and the
 * version name. The link getters read AppConfig's singleton on each call, so they reflect its
 * current values.
 */
package com.pelmebex.core.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelmebex.core.api.AppConfig;
import com.pelmebex.lottery.LotteryType;

/**
 * Facts about this app: package, version, platform and channel, and its feature switches.
 */
public class AppInfo {

    public static String platform = "android";
    public static String channel = "official";
    public static String altChannel = "official";
    public static String packageName;
    public static String versionName = "";
    public static boolean debug;
    public static boolean sportsOpen;
    public static boolean thirdPartyHidden;
    /**
     * These switch defaults stand until other code assigns them; they are not read from the
     * package.
     */
    public static boolean jsBridgeEnabled = true;
    public static boolean optionalFeatureEnabled;
    public static boolean expertZoneEnabled = true;
    public static boolean inviteEnabled = true;
    public static boolean rewardEnabled = true;
    /**
     * The lottery type starts as DALETOU.
     */
    public static LotteryType lotteryType = LotteryType.DALETOU;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
        packageName = context.getPackageName();
        try {
            // When the package info is missing, the failure is only logged and versionName stays
            // "", not null.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("setting", "No package info: " + e);
        }
    }

    public static boolean isThirdPartyHidden() {
        return thirdPartyHidden;
    }

    public static String getContactLink() {
        // Each link getter returns whatever AppConfig holds at the moment of the call.
        return AppConfig.getInstance().contactLink;
    }

    public static String getAlternateContactLink() {
        return AppConfig.getInstance().contactAltLink;
    }

    public static String getContactPackage() {
        return AppConfig.getInstance().contactPackage;
    }

    public static String getShareLink() {
        return AppConfig.getInstance().shareLink;
    }

    public static String getPlatform() {
        return platform;
    }
}
