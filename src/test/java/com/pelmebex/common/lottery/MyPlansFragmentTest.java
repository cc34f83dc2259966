/*
 * Checks that the plans page lists the two plans the test server serves, each row showing title
 * and price with its details hidden. Buying one through the dialog must leave an unpaid taocan
 * order for that user in the server's order map, and the buy button stays shown.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class MyPlansFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void listsThePlansAndABuyEndsUnpaid() throws Exception {
        User user = login("套餐用户");
        ActivityRouter.start(app, MyPlansFragment.class, null);
        View page = ((MyPlansFragment) open(app)).getView();
        LinearLayout plans = (LinearLayout) page.findViewById(R.id.plan_list);
        // Plan rows are added to plan_list only after the load returns, so the child count is
        // polled.
        assertTrue(TestSupport.waitFor(() -> plans.getChildCount() == 2));
        View plan = plans.getChildAt(0);
        assertEquals("套餐：双色球周套餐", text(plan, R.id.plan_title));
        assertEquals("现价：20元", text(plan, R.id.plan_price));
        assertEquals(View.GONE, plan.findViewById(R.id.plan_details).getVisibility());

        plan.findViewById(R.id.plan_buy).performClick();
        // The order is sent only after the dialog's button1 is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The server's orders are scanned for one of this user's, of kind taocan and still unpaid;
        // no payment step follows.
        assertTrue(TestSupport.waitFor(() -> UserCenterRoutes.orders.values().stream()
                .anyMatch(o -> o.optString("user").equals(user.userId) && o.optString("kind").equals("taocan") && o.optString("status").equals("unpaid"))));
        assertTrue(TestSupport.waitFor(() -> toast("")));
        // Since the order stays unpaid, the buy button is still visible.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.plan_buy).getVisibility());
    }
}
