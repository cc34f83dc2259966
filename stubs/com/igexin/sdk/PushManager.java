// Stand-in for the Getui push SDK's PushManager: push can't be had here. It binds an alias once
// initialised and delivers nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The tags the app subscribes to; there is no push service to tell, so only the answer is real. */
    public int setTag(Context context, Tag[] tags) {
        return this.context == null ? 1 : 0;
    }

    public boolean bindAlias(Context context, String alias) {
        if (this.context == null) {
            return false;
        }
        return true;
    }
}
