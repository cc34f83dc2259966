/*
 * Keeps the server address and the online settings in one eagerly created instance. load derives
 * baseUrl from the host, then applies the settings JSON saved under "online_settings".
 * updateFromServer fetches fresh settings through ApiClient, applies them and saves the raw JSON
 * under that key, so the next load starts from them.
 */
package com.pelmebex.core.api;

import android.app.Application;

import com.pelmebex.core.model.TopicManager;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.config.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's settings: its host (the setting "lottery.host"), the online settings it sends
 * (update intervals, tips), kept in the preferences between starts.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();
    /**
     * 86,400,000 ms; each update interval stays at one day until a settings answer gives another
     * value.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public Application application;
    public String host;
    public String baseUrl;
    public List<String> tips = new ArrayList<String>();
    public long settingUpdateInterval = DAY;
    public long lotteryConfigUpdateInterval = DAY;
    public long updateCheckInterval = DAY;
    public String contactLink;
    public String contactAltLink;
    public String contactPackage;
    public String shareLink;

    public static AppConfig getInstance() {
        return instance;
    }

    public void load() {
        host = System.getProperty("lottery.host", "s1.lotteryhost.example");
        baseUrl = "http://" + host + "/static/";
        String saved = PreferenceHelper.getInstance().getString("online_settings", null);
        // Nothing is saved before the first successful update. Unreadable saved JSON is only
        // logged, which leaves the defaults in place.
        if (saved != null) {
            try {
                apply(new JSONObject(saved));
            } catch (JSONException e) {
                Logger.log("setting", "Saved online setting unreadable: " + e);
            }
        }
    }

    public void updateFromServer() {
        ApiClient.getInstance().loadAppInfo(new ResponseCallback() {
            @Override
            public void onSuccess(int requestCode, Object data) throws JSONException {
                apply((JSONObject) data);
                // Saved only after apply returns, so an answer that apply rejects with a
                // JSONException is not kept, though fields set before the failure stay changed.
                PreferenceHelper.getInstance().putString("online_settings", data.toString());
            }

            @Override
            public void onFailure(Object data) {
                Logger.log("setting", "Online setting not updated: " + data);
            }
        });
    }

    private void apply(JSONObject json) throws JSONException {
        // Each opt read falls back to the current value, so keys the answer leaves out keep their
        // previous setting: {"updateCheckInterval":3600000} changes only that interval.
        settingUpdateInterval = json.optLong("settingUpdateInterval", settingUpdateInterval);
        lotteryConfigUpdateInterval = json.optLong("lotteryConfigUpdateInterval", lotteryConfigUpdateInterval);
        updateCheckInterval = json.optLong("updateCheckInterval", updateCheckInterval);
        contactLink = json.optString("contact_link", contactLink);
        contactAltLink = json.optString("contact_alt_link", contactAltLink);
        contactPackage = json.optString("contact_package", contactPackage);
        shareLink = json.optString("share_link", shareLink);
        TopicManager.getInstance().update(json);
        JSONArray list = json.optJSONArray("tips");
        // An absent "tips" keeps the old list; an empty array replaces it with an empty one.
        if (list != null) {
            tips = new ArrayList<String>();
            for (int i = 0; i < list.length(); i++) {
                tips.add(list.getString(i));
            }
        }
    }
}
