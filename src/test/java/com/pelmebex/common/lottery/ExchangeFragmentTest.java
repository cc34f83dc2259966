/*
 * Tests invite-code binding. A user's own code is refused, another user's code binds once, and the
 * reward shows in the list and in the summary. The inviter's stub balance grows by the reward, and
 * a second bind is refused.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.UserCenterRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void bindsAFriendsCodeOnceAndListsTheReward() throws Exception {
        // Both users log in, and the later login stays current, so the page belongs to invitee.
        User inviter = login("老朋友");
        User invitee = login("新朋友");
        ActivityRouter.start(app, ExchangeFragment.class, null);
        View page = ((ExchangeFragment) open(app)).getView();
        // The bind form becomes visible only after the stub answers, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> page.findViewById(R.id.bind_layout).getVisibility() == View.VISIBLE));
        EditText input = (EditText) page.findViewById(R.id.invite_code_input);

        // A code is "YQ" followed by a user id, so this is the invitee's own code.
        input.setText("YQ" + invitee.userId);
        page.findViewById(R.id.invite_submit_button).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("未成功绑定, 请稍后重试")));

        input.setText("YQ" + inviter.userId);
        page.findViewById(R.id.invite_submit_button).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("绑定成功")));
        LinearLayout records = (LinearLayout) page.findViewById(R.id.recent_list);
        assertTrue(TestSupport.waitFor(() -> records.getChildCount() == 1));
        // One bind gives one record of 2 coins, the summary counts one record and 2 coins in all,
        // and the form is hidden afterwards.
        assertEquals("2个旺彩币", text(records.getChildAt(0), R.id.tv_user_log_type));
        assertEquals("共1条兑换记录，累计获得2个旺彩币", text(page, R.id.exchange_summary));
        assertEquals(View.GONE, page.findViewById(R.id.bind_layout).getVisibility());
        assertEquals(2.0, UserCenterRoutes.balance(inviter.userId), 0);

        // The input still holds the inviter's code, yet the second bind must fail.
        page.findViewById(R.id.invite_submit_button).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("未成功绑定, 请稍后重试")));
    }
}
