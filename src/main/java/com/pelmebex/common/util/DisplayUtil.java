package com.pelmebex.common.util;

import android.content.Context;

/**
 * Display helpers: density-independent sizes.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
