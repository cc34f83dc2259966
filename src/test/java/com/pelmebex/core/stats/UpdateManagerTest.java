/*
 * Robolectric test that the home screen checks for an update only once per interval, counted by
 * UmengUpdateAgent's static checks field. Preferences are cleared first so no earlier check is
 * recorded. The first MainActivity setup adds one check, and a second setup right after adds none.
 */
package com.pelmebex.core.stats;

import static org.junit.Assert.assertEquals;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.daletou.MainActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void theHomeChecksForAnUpdateOncePerInterval() throws Exception {
        TestSupport.server();
        ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();
        app.onCreate();
        PreferenceHelper.getInstance().getPreferences().edit().clear().commit();
        int before = UmengUpdateAgent.checks;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, UmengUpdateAgent.checks);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, UmengUpdateAgent.checks);
    }
}
