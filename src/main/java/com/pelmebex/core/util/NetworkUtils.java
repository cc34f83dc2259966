/*
 * Answers whether the device has a connected active network, using either the caller's Context or
 * the one saved by init.
 */
package com.pelmebex.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one network check.
 */
public class NetworkUtils {

    private static final NetworkUtils instance = new NetworkUtils();

    private Context context;

    public static NetworkUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than an
        // activity passed in.
        this.context = context.getApplicationContext();
    }

    public static boolean isNetworkConnected(Context context) {
        // With a null context and no earlier init, this dereferences null and throws.
        ConnectivityManager manager = (ConnectivityManager) (context != null ? context : instance.context)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
