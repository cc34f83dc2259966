/*
 * Exercises ApplicationBase.onCreate against the stub server. It must restore a login kept in the
 * "config" preferences, and it must refresh the online settings and the lottery config only once
 * each one's own stored time is older than its interval. The server is started once for the class,
 * so every onCreate here talks to the same stub and shares its preferences.
 */
package com.pelmebex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmebex.TestSupport;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationBaseTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    /**
     * Returns the running test's application, so onCreate can be called on it again.
     */
    private ApplicationBase app() {
        return (ApplicationBase) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRestoresTheSavedLogin() {
        // clear() with commit() leaves nothing saved, and User.current is reset, so the first
        // onCreate has no login to restore.
        SharedPreferences config = app().getSharedPreferences("config", Context.MODE_PRIVATE);
        config.edit().clear().commit();
        User.current = null;
        app().onCreate();
        assertFalse(User.isLoggedIn());
        // With id, sid and token all saved, the next start must restore a user whose token is the
        // saved "t7".
        config.edit()
                .putString("id", "7").putString("sid", "s7").putString("token", "t7").commit();
        app().onCreate();
        assertTrue(User.isLoggedIn());
        assertEquals("t7", User.getCurrent().token);
    }

    @Test
    public void startRefreshesEachOnlyWhenItsIntervalHasRunOut() throws Exception {
        final SharedPreferences sp = PreferenceHelper.getInstance().getPreferences();
        // The start that the test runner made had no saved times: both were sent. Their answers come first.
        assertTrue(TestSupport.waitFor(() -> sp.getString("online_settings", null) != null));
        // A further half second gives the second answer time to store its time before both times
        // are checked.
        final long settled = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        // A positive value means the refresh wrote its time; 0 is only the read default.
        assertTrue(sp.getLong("__kosut_o0012__", 0) > 0 && sp.getLong("__klcut_o0013__", 0) > 0);

        // The stub's intervals: online settings 6 hours, lottery config 24 hours. Within them nothing is sent.
        long now = System.currentTimeMillis(), hour = 3600 * 1000L;
        // Removing online_settings lets a later wait see whether a fresh answer arrived. The times
        // 5 h and 23 h ago fall inside the 6 h and 24 h intervals, so onCreate must leave both as
        // written.
        sp.edit().remove("online_settings")
                .putLong("__kosut_o0012__", now - 5 * hour).putLong("__klcut_o0013__", now - 23 * hour).commit();
        // An empty map shows whether the lottery config was fetched again.
        LotteryConfig.lotteries = new java.util.HashMap();
        app().onCreate();
        assertEquals(now - 5 * hour, sp.getLong("__kosut_o0012__", 0));
        assertEquals(now - 23 * hour, sp.getLong("__klcut_o0013__", 0));

        // Each reaches the server again once its own interval has run out.
        sp.edit().putLong("__kosut_o0012__", now - 7 * hour).commit();
        // 7 h exceeds the 6 h interval, so only the online settings come back. The lottery config
        // is still 23 h old, so the map stays empty.
        app().onCreate();
        assertTrue(TestSupport.waitFor(() -> sp.getString("online_settings", null) != null));
        assertTrue(LotteryConfig.lotteries.isEmpty());
        // 25 h exceeds 24 h, so this start fills the lottery map again.
        sp.edit().putLong("__klcut_o0013__", now - 25 * hour).commit();
        app().onCreate();
        assertTrue(TestSupport.waitFor(() -> !LotteryConfig.lotteries.isEmpty()));
    }
}
