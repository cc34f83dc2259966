/*
 * Robolectric test of the recharge page against the stub server. It seeds a balance record, then
 * waits for the product rows and the balance to load. A payment is started and cancelled in the
 * dialog, and the stub server's order and balance show that no charge took place. The
 * custom-amount validation and the agreement dialog are also checked.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.UserCenterRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.navigation.router.ActivityRouter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void listsProductsAndBalanceAndAPaymentEndsUnpaid() throws Exception {
        User user = login("充值者");
        // A record of 2 for this user is what the balance view should later show as "2.0".
        UserCenterRoutes.addRecord(user.userId, "邀请好友奖励", 2);
        ActivityRouter.start(app, RechargeFragment.class, null);
        View page = ((RechargeFragment) open(app)).getView();
        LinearLayout items = (LinearLayout) page.findViewById(R.id.items_container_layout);
        assertTrue(TestSupport.waitFor(() -> items.getChildCount() == 6));
        // Advances the main looper clock by a second so delayed main-thread work can run before
        // the balance is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.waitFor(() -> "2.0".equals(text(page, R.id.balance_view))));

        assertEquals("10个旺彩币（支付10.0元）", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // Pressing button1 in the payment dialog ends with the "已取消支付" toast. The order then stays
        // unpaid and the balance stays at 2.0.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("已取消支付")));
        // Picks the order the stub server recorded for this user.
        JSONObject order = UserCenterRoutes.orders.values().stream()
                .filter(o -> o.optString("user").equals(user.userId)).findFirst().get();
        assertEquals("unpaid", order.getString("status"));
        assertEquals(2.0, UserCenterRoutes.balance(user.userId), 0);

        // An empty amount is refused first. 60 is then refused as more than the suggested limit of
        // 50.
        page.findViewById(R.id.next_btn).performClick();
        assertTrue(toast("旺彩币数量不能为空"));
        ((EditText) page.findViewById(R.id.buy_amount_txt)).setText("60");
        page.findViewById(R.id.next_btn).performClick();
        assertTrue(toast("建议旺彩币数量不超过50个"));

        // The agreement link opens a dialog whose message holds the terms text.
        page.findViewById(R.id.argreement_view).performClick();
        TextView agreement = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(agreement.getText().toString().contains("旺彩币不能兑换现金"));
    }
}
