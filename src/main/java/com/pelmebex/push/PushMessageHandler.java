package com.pelmebex.push;

import android.app.NotificationManager;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;

/**
 * The app's side of the push service: the per-lottery draw-notice switches (preferences) and the
 * tags and alias the push service is told.
 */
public class PushMessageHandler {

    private static final PushMessageHandler instance = new PushMessageHandler();

    public static PushMessageHandler getInstance() {
        return instance;
    }

    /** The preference (boolean, default off) of the draw-notice switch of a lottery. */
    public static String subscriptionKey(String lotteryKey) {
        return "key_push_" + lotteryKey;
    }

    public static boolean isEnabled(LotteryType type) {
        return type != null && PreferenceHelper.getInstance().getBoolean(subscriptionKey(LotteryTypes.getCode(type)), false);
    }

    /** Whether the system lets the app post notifications. */
    public static boolean canShowMessage(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /** The device got its push id: bind the logged-in user and the draw-notice tags to it. */
    public static void onBind(Context context) {
        if (User.isLoggedIn()) {
            PushManager.getInstance().bindAlias(context, User.getCurrent().userId);
        }
        getInstance().syncSubscriptions(context);
    }

    /** Tells the push service the lotteries whose draw notices are on, one tag per lottery key. */
    public void syncSubscriptions(Context context) {
        ArrayList tags = new ArrayList();
        for (Object key : LotteryConfig.lotteries.keySet()) {
            if (PreferenceHelper.getInstance().getBoolean(subscriptionKey((String) key), false)) {
                Tag tag = new Tag();
                tag.setName((String) key);
                tags.add(tag);
            }
        }
        PushManager.getInstance().setTag(context, (Tag[]) tags.toArray(new Tag[tags.size()]));
    }
}
