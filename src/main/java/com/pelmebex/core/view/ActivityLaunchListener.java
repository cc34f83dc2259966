/*
 * Click listener that passes its stored context, activity class and extras to ActivityRouter.start
 * on every click of the view it is attached to.
 */
package com.pelmebex.core.view;

import app.navigation.router.ActivityRouter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

final class ActivityLaunchListener implements View.OnClickListener {
    final Context context;
    final Class activityClass;
    final Bundle extras;

    ActivityLaunchListener(Context context, Class cls, Bundle extras) {
        this.context = context;
        this.activityClass = cls;
        this.extras = extras;
    }

    @Override
    public void onClick(View view) {
        ActivityRouter.start(this.context, this.activityClass, this.extras);
    }
}
