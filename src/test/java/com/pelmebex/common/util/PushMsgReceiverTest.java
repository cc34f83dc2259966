/*
 * Robolectric tests send push payloads to the receiver as broadcasts, then run the main looper and
 * read the shadow NotificationManager. They check which payloads raise a notification and which
 * page its tap opens. A draw result is notified only for a lottery whose subscription flag is set.
 * An unread-message payload is stored and notified only after a user is signed in.
 */
package com.pelmebex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelmebex.common.lottery.MessageFragment;
import com.pelmebex.common.lottery.UserCenterTests;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.pelmebex.push.PushMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void start() {
        // Preferences must be ready before the handler reads subscription flags. Clearing
        // User.current makes each test start signed out.
        PreferenceHelper.getInstance().init(app);
        User.current = null;
    }

    /** Sends the payload as the push service does: a broadcast to the receiver that the manifest declares. */
    private void push(String json) {
        // The receiver is addressed by class name, with the action code and the JSON payload as
        // bytes.
        app.sendBroadcast(new Intent().setClassName(app, "com.pelmebex.common.util.PushMsgReceiver")
                .putExtra("action", 10001).putExtra("payload", json.getBytes()));
        // The broadcast is handled on the main looper, so idling it is what makes the notification
        // exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the routing spec from the intent saved inside the notification's PendingIntent.
     */
    private ActivityIntent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra(ActivityRouter.EXTRA_SPEC);
    }

    @Test
    public void drawResultsOfSubscribedLotteriesAreNotified() {
        // Only shuangseqiu is subscribed, so the same draw payload for daletou raises nothing. For
        // shuangseqiu it raises notification 1, which opens WebViewFragment.
        PreferenceHelper.getInstance().putBoolean(PushMessageHandler.subscriptionKey("shuangseqiu"), true);
        String draw = "{\"type\":\"0\",\"lotterykey\":\"%s\",\"name\":\"双色球\",\"result\":{\"issue\":\"2024001\",\"nums\":{\"red\":\"01,02,03,04,05,06\",\"blue\":\"07\"}}}";
        push(String.format(draw, "daletou"));
        assertEquals(0, shadowOf(manager).size());
        push(String.format(draw, "shuangseqiu"));
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("【乐透】双色球2024001期开奖", n.tickerText.toString());
        assertEquals(WebViewFragment.class, target(n).getFragmentClass());
    }

    @Test
    public void unreadMessagesAreCountedAndNotifiedOnlyWhenLoggedIn() {
        // While signed out the message is dropped. After sign-in its count of 2 is stored under
        // "key_msg_tip", and notification 1 uses a custom content view and opens MessageFragment.
        String mq = "{\"type\":\"mq\",\"content\":\"有新评论\",\"count\":2}";
        push(mq);
        assertEquals(0, shadowOf(manager).size());
        UserCenterTests.login("收信人");
        push(mq);
        assertEquals(2, PreferenceHelper.getInstance().getInt("key_msg_tip", 0));
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("有新评论", n.tickerText.toString());
        assertEquals(MessageFragment.class, target(n).getFragmentClass());
        assertTrue(n.contentView != null);
    }
}
