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

    private ApplicationBase app() {
        return (ApplicationBase) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRestoresTheSavedLogin() {
        SharedPreferences config = app().getSharedPreferences("config", Context.MODE_PRIVATE);
        config.edit().clear().commit();
        User.current = null;
        app().onCreate();
        assertFalse(User.isLoggedIn());
        config.edit()
                .putString("id", "7").putString("sid", "s7").putString("token", "t7").commit();
        app().onCreate();
        assertTrue(User.isLoggedIn());
        assertEquals("t7", User.getCurrent().token);
    }

    @Test
    public void startRefreshesOnlyWhenTheIntervalHasRunOut() throws Exception {
        final SharedPreferences sp = PreferenceHelper.getInstance().getPreferences();
        // No saved times: both refreshes are sent.
        sp.edit().clear().commit();
        LotteryConfig.lotteries = new java.util.HashMap();
        app().onCreate();
        assertTrue(TestSupport.waitFor(() -> sp.getString("online_settings", null) != null
                && !LotteryConfig.lotteries.isEmpty()));
        long saved = sp.getLong("__kosut_o0012__", 0);
        assertTrue(saved > 0);
        // Within the interval nothing is sent and the saved time stays.
        app().onCreate();
        assertEquals(saved, sp.getLong("__kosut_o0012__", 0));
        sp.edit().putLong("__kosut_o0012__", 1).commit();
        app().onCreate();
        assertTrue(TestSupport.waitFor(() -> sp.getString("online_settings", null) != null));
    }
}
