/*
 * Checks the three rows of the More page. The FAQ and About rows open their pages, and the share
 * row starts an activity whose wrapped send intent carries a link built from the app's package
 * name. Each test starts the stub server before the application's onCreate runs.
 */
package com.pelmebex.app.shuangseqiu;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.lottery.AboutFragment;
import com.pelmebex.common.lottery.FaqFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void rowsOpenTheFaqAndAboutAndShareTheApp() {
        ActivityRouter.start(app, MoreFragment.class, null);
        // The fragment comes from the screen the router just opened, and page is its root view,
        // which every row lookup below uses.
        View page = ((MoreFragment) open(app)).getView();
        row(page, "常见问题").performClick();
        assertEquals(FaqFragment.class, nextPage(app).getFragmentClass());
        row(page, "关于").performClick();
        assertEquals(AboutFragment.class, nextPage(app).getFragmentClass());
        row(page, "分享给好友").performClick();
        // The started activity is a wrapper, so the send intent itself is read from its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The greedy pattern drops everything up to the last space, so "some words LINK" leaves
        // only "LINK", which is the part compared here.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT).replaceAll(".* ", ""));
    }
}
