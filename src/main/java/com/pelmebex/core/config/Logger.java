package com.pelmebex.core.config;

import android.util.Log;

/**
 * The app's log; debug and log lines are written only in debuggable builds.
 */
public class Logger {

    public static boolean debug;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }
}
