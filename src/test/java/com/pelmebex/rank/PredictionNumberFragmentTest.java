/*
 * Checks the numbers page of strategy 4 for issue 2024151. For paid master m1 a dialog of pay
 * options covers an empty list: closing it routes to MyPlansFragment, the money payment ends
 * cancelled with the host finishing and the order unpaid, and 2 caibi out of a balance of 5 unlock
 * 11 rows and leave 3. Free master m2 lists its numbers with no payment. The adapter test reuses a
 * row view hidden for a null record and expects it visible for a real one.
 */
package com.pelmebex.rank;

import static com.pelmebex.rank.RankTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.lottery.MyPlansFragment;
import com.pelmebex.core.domain.User;
import com.pelmebex.rank.model.BetRecord;
import com.pelmebex.rank.model.Strategy;
import com.pelmebex.stub.server.RankRoutes;
import com.pelmebex.stub.server.UserCenterRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PredictionNumberFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    private PredictionNumberFragment openNumbers(String master) {
        // Every page here is opened for issue 2024151 and strategy 4; only the master changes.
        PredictionBaseFragment.startPage(PredictionNumberFragment.class, app, "shuangseqiu", "2024151", master, false,
                true, "大师", "3", "", "4");
        return open(app, nextPage(app));
    }

    /**
     * Reads the label of one of the pay dialog's buttons.
     */
    private static String button(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A paid master's numbers stay locked; the Alipay stand-in never pays, so the page closes unpaid. */
    @Test
    public void lockedNumbersOfferPaymentsAndAnUnpaidOrderLeaves() throws Exception {
        User user = login("没付钱");
        PredictionNumberFragment numbers = openNumbers("m1");
        // predictionInfo is set once the load has answered, and the pay dialog is up by then.
        assertTrue(TestSupport.waitFor(() -> numbers.predictionInfo != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付2元进行查看", button(dialog, R.id.button1Text));
        assertEquals("邀请好友(免费查看)", button(dialog, R.id.button4Text));
        // With no caibi, the caibi button offers to buy some instead of naming a price.
        assertEquals("使用旺彩币购买有优惠!\n(旺彩币不足,点击购买)", button(dialog, R.id.button5Text));
        // Locked: the list holds no rows.
        assertEquals(0, ((ListView) numbers.getView().findViewById(R.id.lv)).getAdapter().getCount());
        dialog.findViewById(R.id.closeIcon).performClick();
        // Closing the dialog routes to the user's plans page.
        assertEquals(MyPlansFragment.class, nextPage(app).getFragmentClass());

        // The host is kept before paying, because the page leaves after a cancelled payment.
        Activity host = numbers.getActivity();
        dialog.findViewById(R.id.button1).performClick();
        // PayTask answers status 6001 unless a test changes resultStatus, and the page reports
        // that as cancelled.
        assertTrue(TestSupport.waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.isFinishing());
        // The order is stored for this user but stays unpaid.
        assertTrue(UserCenterRoutes.orders.values().stream().anyMatch(o -> o.optString("user").equals(user.userId)
                && o.optString("status").equals("unpaid")));
        // Entries in bought begin with a user id and a bar; none may exist for this user.
        assertFalse(RankRoutes.bought.stream().anyMatch(b -> b.startsWith(user.userId + "|")));
    }

    /** Caibi buys the numbers: the page then lists every strategy's numbers of the issue. */
    @Test
    public void caibiUnlocksTheNumbersAndFreeMastersAreOpen() throws Exception {
        User user = login("有彩币");
        // 5 caibi cover the 2 the numbers cost, so the label below names the price instead of a
        // top-up.
        UserCenterRoutes.addRecord(user.userId, "邀请好友奖励", 5);
        PredictionNumberFragment numbers = openNumbers("m1");
        assertTrue(TestSupport.waitFor(() -> numbers.predictionInfo != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("使用2旺彩币查看", button(dialog, R.id.button5Text));
        dialog.findViewById(R.id.button5).performClick();
        assertTrue(TestSupport.waitFor(() -> "已成功购买预测号码".equals(ShadowToast.getTextOfLatestToast())));
        // Advances the main looper's clock by 2 seconds so work delayed after the purchase runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView list = (ListView) numbers.getView().findViewById(R.id.lv);
        // 11 rows: every strategy's numbers of the issue.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 11));
        // 5 − 2 = 3 caibi left.
        assertEquals(3.0, UserCenterRoutes.balance(user.userId), 0);

        // m2 is free: its list fills with no payment.
        PredictionNumberFragment free = openNumbers("m2");
        ListView freeList = (ListView) free.getView().findViewById(R.id.lv);
        assertTrue(TestSupport.waitFor(() -> freeList.getAdapter().getCount() == 11));
        assertEquals("红球25码", ((TextView) freeList.getAdapter().getView(0, null, freeList).findViewById(R.id.tv_right)).getText().toString());
    }

    /** A row hidden for want of a record shows again when its view is reused for a record. */
    @Test
    public void aReusedRowShowsItsRecord() {
        BetRecord record = new BetRecord();
        record.strategy = new Strategy();
        PredictionNumberAdapter adapter = new PredictionNumberAdapter();
        // Row 0 has a null record, the case the adapter hides.
        adapter.setItems(new ArrayList<BetRecord>(Arrays.asList(null, record)));
        ListView list = new ListView(app);
        // The view made for row 0 is passed back as convertView for row 1, so the visibility set
        // for the null row must be undone.
        assertEquals(View.VISIBLE, adapter.getView(1, adapter.getView(0, null, list), list).getVisibility());
    }
}
