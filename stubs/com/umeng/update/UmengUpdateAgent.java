// Stand-in for Umeng's update SDK (UmengUpdateAgent): no update service can be had here, so a check
// finds no newer version; it only counts and logs the checks.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static int checks;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        checks++;
        Log.d("UmengUpdateAgent", "update check: no newer version");
    }
}
