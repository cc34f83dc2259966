/*
 * A single process-wide holder of the default SharedPreferences. init must run once with a Context
 * before any getter or setter, because every read and write goes through the preferences field,
 * which stays null until then. Writes use apply(), so a value is in memory at once and reaches
 * disk later.
 */
package com.pelmebex.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences, set up once at start.
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();

    /**
     * Null until init runs; LotteryConfig reads through it in its static block, so init must come
     * before that class is first used.
     */
    private SharedPreferences preferences;

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * These overloads pick putInt, putBoolean or putFloat by the value's static type, so put(key,
     * 1) stores an int, not a float.
     */
    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /** Whether message notifications are on. */
    public boolean isMsgTipEnabled() {
        // A missing key reads as true, so notifications stay on until the user turns them off.
        return getBoolean("key_msg_tip_enabled", true);
    }

    public void setMsgTipEnabled(boolean enabled) {
        putBoolean("key_msg_tip_enabled", enabled);
    }

    public boolean isMessageCheckDone() {
        return getBoolean("key_msg_check_done", false);
    }
}
