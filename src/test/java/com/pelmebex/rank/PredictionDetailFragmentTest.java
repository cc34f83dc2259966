/*
 * Checks PredictionDetailFragment for master m1 in strategy 4. Logged out, it shows the history,
 * recent stats, coming issue and title, and its numbers button starts LoginActivity. After a login
 * the same button routes to PredictionNumberFragment for issue 2024151, the record button routes
 * to MasterRecordFragment, and a strategy button reopens the detail page in that strategy. For
 * master nobody the page shows the reason in a toast and its host finishes. openDetail starts the
 * page through PredictionBaseFragment.startPage and returns the fragment of the activity built for
 * it.
 */
package com.pelmebex.rank;

import static com.pelmebex.rank.RankTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.ApplicationBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.navigation.router.ActivityIntent;

@RunWith(RobolectricTestRunner.class)
public class PredictionDetailFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    private PredictionDetailFragment openDetail(String master, String strategy) {
        // The issue is left empty; the spec checked below still gets 2024151, so the page takes
        // the coming issue from its load.
        PredictionBaseFragment.startPage(PredictionDetailFragment.class, app, "shuangseqiu", "", master, false,
                "彩海老王", "3", "", strategy);
        return open(app, nextPage(app));
    }

    /** A master's record in one strategy, the coming issue, and the ways on (numbers, record, other strategies). */
    @Test
    public void showsTheRecordOfOneStrategyAndOpensNumbersAndTotalRecord() throws Exception {
        // Logged out, so the numbers button below must lead to LoginActivity.
        logout();
        View page = openDetail("m1", "4").getView();
        LinearLayout history = (LinearLayout) page.findViewById(R.id.history_layout);
        // The load is done once the history layout has 8 children.
        assertTrue(TestSupport.waitFor(() -> history.getChildCount() == 8));
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.recent_stat_layout)).getChildCount());
        // Child 1 holds issue 2024150 and its draw: reds joined by commas, then + and the blue.
        assertEquals("第2024150期\n09,13,25,27,30,31+02",
                ((TextView) history.getChildAt(1).findViewById(R.id.left_text)).getText().toString());
        assertEquals("第2024151期 (待开奖)", ((TextView) page.findViewById(R.id.text_issue_number)).getText().toString());
        assertEquals("红球独胆预测号码", ((TextView) page.findViewById(R.id.ereal_text_number_title)).getText().toString());
        TextView numbers = (TextView) page.findViewById(R.id.e_view_numbers);
        assertEquals("查看预测号码", numbers.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vip_badge_mark).getVisibility());

        // Numbers and record need a login.
        numbers.performClick();
        // LoginActivity is started directly, not through a router spec, so its class name is read
        // from the intent's component.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login("看号的人");
        numbers.performClick();
        ActivityIntent spec = nextPage(app);
        assertEquals(PredictionNumberFragment.class, spec.getFragmentClass());
        // The issue handed on is the one the page loaded, not the empty one it was opened with.
        assertEquals("2024151", spec.getArguments().getString(PredictionBaseFragment.KEY_ISSUE_NUMBER));
        page.findViewById(R.id.e_view_master_record).performClick();
        assertEquals(MasterRecordFragment.class, nextPage(app).getFragmentClass());

        // A strategy button opens the same master in that strategy.
        View button = ((LinearLayout) page.findViewById(R.id.e_strategy_category_layout)).findViewWithTag("9");
        // The strategy buttons are found by their tag, the strategy id as a string.
        button.performClick();
        spec = nextPage(app);
        assertEquals(PredictionDetailFragment.class, spec.getFragmentClass());
        // KEY_USI_ID carries the chosen strategy into the new detail page.
        assertEquals("9", spec.getArguments().getString(PredictionBaseFragment.KEY_USI_ID));
    }

    @Test
    public void aRefusedLoadTellsWhyAndLeaves() throws Exception {
        PredictionDetailFragment detail = openDetail("nobody", "4");
        // The host is taken while the fragment is still attached, before the refusal makes it
        // leave.
        Activity host = detail.getActivity();
        assertTrue(TestSupport.waitFor(host::isFinishing));
        // The toast carries the reason the server gave.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such master"));
    }
}
