/*
 * Follows the user centre from the home screen. A guest who taps its entry is sent to login, with
 * the user centre carried in the intent as the page to open after. A logged-in user sees their
 * nickname and can open each row's page, each click being checked against the next page the router
 * records. Logging out through the confirm dialog ends the session and closes the page.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;
import com.pelmebex.daletou.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityIntent;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        User.logout(app);
    }

    @Test
    public void showsTheLoginStateOpensEachRowsPageAndLogsOut() throws Exception {
        // The home's 个人中心 sends a guest to login, which opens the user center afterwards.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.history_compare_btn).performClick();
        MineFragment guest = open(app);
        // For a guest the page finishes its own activity at once and starts login instead.
        assertTrue(guest.getActivity().isFinishing());
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The page to return to travels as a parcelled ActivityIntent under the fragmentspec
        // extra.
        assertEquals(MineFragment.class, ((ActivityIntent) toLogin.getParcelableExtra("fragmentspec")).getFragmentClass());

        // Logging in between the two taps is what lets the second tap reach the page itself.
        login("小明");
        home.findViewById(R.id.history_compare_btn).performClick();
        MineFragment page = open(app);
        View mine = page.getView();
        assertEquals("小明", text(mine, R.id.nickname_text));
        assertEquals(View.GONE, mine.findViewById(R.id.login_button).getVisibility());
        mine.findViewById(R.id.mine_item_record).performClick();
        // Each click is paired with one nextPage check, so clicks and checks must stay in the same
        // order.
        assertEquals(RechargeFragment.class, nextPage(app).getFragmentClass());
        mine.findViewById(R.id.mine_item_ez).performClick();
        assertEquals(MyPlansFragment.class, nextPage(app).getFragmentClass());
        mine.findViewById(R.id.mine_item_predict).performClick();
        // The prediction row passes its lottery as the lotterykey argument, daletou from this
        // home.
        assertEquals("daletou", nextPage(app).getArguments().getString("lotterykey"));
        // Rows without their own id are found by their label through row().
        row(mine, "邀请好友").performClick();
        assertEquals(InviteFragment.class, nextPage(app).getFragmentClass());
        row(mine, "兑换旺彩币").performClick();
        assertEquals(ExchangeFragment.class, nextPage(app).getFragmentClass());
        row(mine, "常见问题").performClick();
        assertEquals(FaqFragment.class, nextPage(app).getFragmentClass());
        row(mine, "打赏开发者").performClick();
        assertEquals(DonateFragment.class, nextPage(app).getFragmentClass());
        row(mine, "专家专区").performClick();
        // The expert row opens a web page whose url goes through the server's weblogin path.
        assertTrue(nextPage(app).getArguments().getString("url").contains("/api/v1/user/weblogin?"));
        row(mine, "我的旺彩币").performClick();
        // The coin page's class is compared by name.
        assertEquals("lib.page.router.bean.BeanMainFragment", nextPage(app).getFragmentClass().getName());

        row(mine, "退出当前账户").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("已成功退出当前账户")));
        assertFalse(User.isLoggedIn());
        // After logout the page closes its activity, as it does for a guest.
        assertTrue(page.getActivity().isFinishing());
    }
}
