package com.pelmebex.common.util;

import android.app.Activity;

/** Finishes an activity, posted to the UI thread. */
class FinishTask implements Runnable {
    final Activity activity;

    FinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
