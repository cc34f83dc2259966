/*
 * Drives the 大乐透 number filter screen. It shows the next issue, takes a bet count from a popup,
 * keeps an odd-count condition, draws random bets and saves them to LotteryDatabase. The saved
 * records are then checked one by one: five front numbers with exactly two odd, two back numbers,
 * the daletou key and the issue shown.
 */
package com.pelmebex.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.R;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.core.view.SelectionGroupView;
import com.pelmebex.lottery.LotteryType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NumberFilterFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void drawsBetsThatPassTheChosenCountsAndSavesThem() throws Exception {
        // createSpec builds the router spec for 大乐透's filter code with the two flags as given. The
        // host activity is then built from the intent the router started.
        ActivityRouter.start(app, NumberFilterFragment.createSpec(app, LotteryTypes.getFilterCode(LotteryType.DALETOU), true, false));
        final Activity activity = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The issue label fills only after the stub answers, so the test waits before reading it.
        assertTrue(TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.filter_issue)).getText().length() > 0));
        // the stub's newest 大乐透 draw is 2024150
        assertEquals("第2024151期", ((TextView) activity.findViewById(R.id.filter_issue)).getText().toString());

        // Tapping the amount label opens a popup. Its am2 entry stores 3 under
        // key_selection_amount (5 is only the read default) and relabels the button.
        activity.findViewById(R.id.filter_amount).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(com.pelmebex.core.R.id.am2).performClick();
        assertEquals(3, PreferenceHelper.getInstance().getInt("key_selection_amount", 5));
        assertEquals("机选3注", ((TextView) activity.findViewById(R.id.filter_amount)).getText().toString());

        // 奇数个数: 2 only (the first group after the two number views)
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.filter_content);
        // Child 3 of the content is the odd-count group. Its param view 3 picks a count of two,
        // and choosing it clears param view 0.
        SelectionGroupView odd = (SelectionGroupView) content.getChildAt(3);
        odd.getParamView(3).performClick();
        assertTrue(!odd.getParamView(0).isSelected());
        // Run draws bets under the chosen count and amount, and save writes them, so three records
        // are expected.
        activity.findViewById(R.id.filter_run).performClick();
        activity.findViewById(R.id.filter_save).performClick();

        ArrayList<LotteryRecord> saved = new LotteryDatabase(activity).queryRecords(LotteryDatabase.getTableName(), null, 0, null, null);
        assertEquals(3, saved.size());
        for (LotteryRecord record : saved) {
            // nums holds front and back numbers split by "+", each side comma-joined. n % 2 adds
            // one per odd number, so "01,04,07,10,12" gives 2.
            String[] front = record.nums.split("\\+")[0].split(",");
            int odds = 0;
            for (String n : front) {
                odds += Integer.parseInt(n) % 2;
            }
            assertEquals(5, front.length);
            assertEquals(2, odds);
            assertEquals(2, record.nums.split("\\+")[1].split(",").length);
            assertEquals("daletou", record.lotteryKey);
            assertEquals("2024151", record.issue);
        }
    }
}
