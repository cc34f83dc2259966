/*
 * Checks the invite page against the test server after a login. The page must show "YQ" followed
 * by the user's id, and its copy button must toast and put that code on the clipboard. Its share
 * button must start a chooser whose text ends with "#" and the code. A second invite page is then
 * opened and must show the same code inside its text.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The server starts before app.onCreate, the same order every test class here keeps, so
        // the application and the later loads have a server to reach.
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void showsTheCodeCopiesItAndSharesTheLink() throws Exception {
        User user = login("邀请人");
        // The expected code is built from the login's user id; an id of 42 would give "YQ42".
        String code = "YQ" + user.userId;
        ActivityRouter.start(app, InviteFragment.class, null);
        View page = ((InviteFragment) open(app)).getView();
        // The code is filled in only after the page's load returns, so the text is polled with
        // waitFor instead of being read once.
        assertTrue(TestSupport.waitFor(() -> code.equals(text(page, R.id.refer_code))));
        page.findViewById(R.id.send_refer_btn).performClick();
        assertTrue(toast("已复制您的兑换码"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.share_to_wx).performClick();
        // The share tap starts a chooser, so the intent that carries the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("#" + code));

        // The second page's text view holds more than the code, so only containment is checked.
        ActivityRouter.start(app, InviteFragment2.class, null);
        View page2 = ((InviteFragment2) open(app)).getView();
        assertTrue(TestSupport.waitFor(() -> text(page2, R.id.refer_code_text).contains(code)));
    }
}
