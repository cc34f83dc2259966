package com.pelmebex.core.util;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Starts the third-party services at app start: the push service.
 */
public class ThirdPartyInit {

    public static void init(Context context) {
        PushManager.getInstance().initialize(context);
    }
}
