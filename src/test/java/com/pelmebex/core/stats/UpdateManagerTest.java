package com.pelmebex.core.stats;

import static org.junit.Assert.assertEquals;

import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void checksForAnUpdateOncePerInterval() {
        ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().getPreferences().edit().clear().commit();
        int before = UmengUpdateAgent.checks;
        UpdateManager.getInstance().checkAppUpdate(app);
        UpdateManager.getInstance().checkAppUpdate(app);
        assertEquals(before + 1, UmengUpdateAgent.checks);

        AppConfig.getInstance().updateCheckInterval = 0;
        try {
            UpdateManager.getInstance().checkAppUpdate(app);
            assertEquals(before + 2, UmengUpdateAgent.checks);
        } finally {
            AppConfig.getInstance().updateCheckInterval = 24 * 3600 * 1000L;
        }
    }
}
