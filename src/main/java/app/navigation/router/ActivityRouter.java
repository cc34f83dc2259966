package app.navigation.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's one router: opens a fragment page in HostActivity, or starts an Activity class
 * directly, with the arguments given.
 */
public class ActivityRouter {

    public static final String EXTRA_SPEC = "fragmentspec";
    public static final String EXTRA_HOST_SPEC = "hostactivityspec";

    public static void start(Context context, Class clazz, Bundle arguments) {
        start(context, new ActivityIntent(clazz, arguments));
    }

    public static void start(Context context, ActivityIntent spec) {
        context.startActivity(createIntent(context, spec));
    }

    public static void start(Context context, HostActivitySpec spec) {
        Intent intent = new Intent(context, HostActivity.class).putExtra(EXTRA_HOST_SPEC, spec);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page's result comes back to the activity's onActivityResult (HostActivity passes it to its fragment). */
    public static void startForResult(Activity activity, int requestCode, ActivityIntent spec) {
        activity.startActivityForResult(createIntent(activity, spec), requestCode);
    }

    public static Intent createIntent(Context context, ActivityIntent spec) {
        Class clazz = spec.getFragmentClass();
        Intent intent;
        if (Activity.class.isAssignableFrom(clazz)) {
            intent = new Intent(context, clazz).putExtras(spec.getArguments());
        } else {
            intent = new Intent(context, HostActivity.class).putExtra(EXTRA_SPEC, spec);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
