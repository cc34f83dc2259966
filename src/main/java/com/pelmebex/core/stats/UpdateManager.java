/*
 * Tracks how long the app has been in use and decides when to ask the Umeng update agent for a new
 * version. The first-use time is stored in the default shared preferences on the first call to
 * getDaysSinceFirstUse. Update checks are throttled through a due check on PreferenceHelper's
 * preferences, using the interval from AppConfig.
 */
package com.pelmebex.core.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.config.PreferenceHelper;
import com.umeng.update.UmengUpdateAgent;

public class UpdateManager {

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    private UpdateManager() {
    }

    // Days since the first launch, clamped to the range 0..1000.
    public int getDaysSinceFirstUse(Context context) {
        long elapsed = getElapsedSinceFirstUse(context);
        // The divisor is 86,400,000 ms in a day and the integer cast truncates, so 3.5 days of use
        // gives 3.
        int days = (int) (elapsed / (1 * 24 * 60 * 60 * 1000));
        if (days < 0) {
            return 0;
        } else if (days > 1000) {
            return 1000;
        }
        return days;
    }

    // Records the first launch time on the first call and returns 0 then.
    private long getElapsedSinceFirstUse(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String key = "__umeng_first_use_time_87xd392__";
        long firstTime = preferences.getLong(key, -1);
        // -1 marks a missing value, and commit writes the current time synchronously before 0 is
        // returned.
        if (firstTime == -1) {
            preferences.edit().putLong(key, System.currentTimeMillis()).commit();
            return 0;
        }
        return System.currentTimeMillis() - firstTime;
    }

    public void checkAppUpdate(Context context) {
        SharedPreferences preferences = PreferenceHelper.getInstance().getPreferences();
        // Only when the interval is due are automatic popups and non-Wi-Fi updates turned on and
        // the update started; markDone is called after the update request.
        if (AppUtils.isDue(preferences, "", AppConfig.getInstance().updateCheckInterval)) {
            Logger.debug("setting", "Going to check app update from umeng server.");
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(context);
            AppUtils.markDone(preferences, "");
        } else {
            Logger.debug("setting", "Not going to check app update from umeng server.");
        }
    }
}
