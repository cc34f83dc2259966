/*
 * Exercises the 福彩3D number-pick screens under Robolectric against the test server. open routes to
 * a screen with createArgs for fucai3d, builds the host activity from the recorded intent and
 * returns the fragment in its container. saved reads the records of the local lottery database.
 * Tests click balls, press pick, and check the toast or the saved record's numbers, issue and
 * lottery key. One test walks all 11 plays of the number library dialog, expecting a different
 * screen class for each and one more saved record per play.
 */
package com.pelmebex.common.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.R;
import com.pelmebex.common.fragment.NumberLibraryFragment;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NumberPickScreensTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    private BaseLotteryFragment open(Class screen, String name) {
        ActivityRouter.start(app, screen, BaseLotteryFragment.createArgs("fucai3d", name, 0, 9, 3,
                new String[] {"百位", "十位", "个位"}));
        Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The fragment is found by the core module's container id, not by an id from this module's
        // R.
        return (BaseLotteryFragment) host.getFragmentManager().findFragmentById(com.pelmebex.core.R.id.fragment_container);
    }

    private static ArrayList<LotteryRecord> saved(Activity activity) {
        // Each call reads the table again, so the list holds every pick saved so far.
        return new LotteryDatabase(activity).queryRecords(LotteryDatabase.getTableName(), "rowid", -1, null, null);
    }

    @Test
    public void multiRowPickShowsMissDataAndSavesTheRowsToTheLibrary() throws Exception {
        final BaseLotteryFragment screen = open(MultiRowNumsFragment.class, "直选");
        // issueNumber fills in once the draws load, so each screen is polled before use.
        assertTrue(TestSupport.waitFor(() -> screen.issueNumber.length() > 0));
        // the stub's newest 福彩3D draw is 2024350 "2,6,0": digit 2 at 百位 missed 0 draws
        assertEquals("第2024351期", screen.issueView.getText().toString());
        NumsView hundreds = screen.numsViews.get(0);
        // If the last ten children are the miss cells for digits 0 to 9, childCount - 10 is digit
        // 0 and childCount - 8 is digit 2.
        assertEquals("0", ((TextView) hundreds.getChildAt(hundreds.getChildCount() - 8)).getText().toString());

        screen.numsViews.get(0).getSubItems().get(1).performClick();
        screen.numsViews.get(1).getSubItems().get(3).performClick();
        screen.getView().findViewById(R.id.tv_pick).performClick();
        // One ball in two of the three rows is not a full bet, so the pick only toasts and saves
        // nothing.
        assertEquals("请至少选择一注号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved(screen.getActivity()).size());

        screen.numsViews.get(2).getSubItems().get(5).performClick();
        screen.numsViews.get(2).getSubItems().get(6).performClick();
        screen.getView().findViewById(R.id.tv_pick).performClick();
        LotteryRecord record = saved(screen.getActivity()).get(0);
        // Rows are joined by "-" and balls within a row by ",": ball 1 in 百位, 3 in 十位, and 5 and 6
        // in 个位 give "1-3-5,6".
        assertEquals("1-3-5,6", record.nums);
        // The record takes issue 2024351, one past the newest draw 2024350.
        assertEquals("2024351", record.issue);
        assertEquals("fucai3d", record.lotteryKey);
    }

    @Test
    public void eachPlayOfTheNumberLibrarySavesAPick() throws Exception {
        ActivityRouter.start(app, NumberLibraryFragment.class, null);
        Activity library = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        HashSet<Class> screens = new HashSet<Class>();
        // The library dialog lists 11 plays, each row tagged with its index.
        for (int play = 0; play < 11; play++) {
            library.findViewById(R.id.library_add).performClick();
            ViewGroup plays = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.pelmebex.core.R.id.dialog_list_items);
            plays.findViewWithTag(play).performClick();
            // The play screen is started from the library activity, so its intent is read from
            // that activity's shadow.
            Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
            final BaseLotteryFragment screen = (BaseLotteryFragment) host.getFragmentManager()
                    .findFragmentById(com.pelmebex.core.R.id.fragment_container);
            screens.add(screen.getClass());
            assertTrue(TestSupport.waitFor(() -> screen.issueNumber.length() > 0));
            // Up to three balls of each row meet every play's least pick.
            for (NumsView row : screen.numsViews) {
                for (int i = 0; i < Math.min(3, row.getSubItems().size()); i++) {
                    row.getSubItems().get(i).performClick();
                }
            }
            screen.getView().findViewById(R.id.tv_pick).performClick();
            ArrayList<LotteryRecord> records = saved(host);
            // The database is not cleared inside the loop, so the count grows by one per play.
            assertEquals(play + 1, records.size());
            assertEquals("2024351", records.get(0).issue);
            assertTrue(records.get(0).nums.length() > 0);
        }
        // A set of classes proves that every play opened a different screen class.
        assertEquals(11, screens.size());
    }

    @Test
    public void headerIconPicksAtRandomAndPlaysWithoutCodeSaveTheirPicks() throws Exception {
        final BaseLotteryFragment six = open(GroupSixFragment.class, "组六");
        assertTrue(TestSupport.waitFor(() -> six.issueNumber.length() > 0));
        NumsView nums = six.numsViews.get(0);
        // Only the ViewGroup children carry icons; tapping the third child of each picks balls at
        // random, three in all.
        for (int i = 0; i < nums.getChildCount(); i++) {
            if (nums.getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) nums.getChildAt(i)).getChildAt(2).performClick();
            }
        }
        assertEquals(3, nums.getSelectCount());
        six.getView().findViewById(R.id.tv_pick).performClick();
        LotteryRecord record = saved(six.getActivity()).get(0);
        // Three single digits joined by two commas make five characters, e.g. "1,4,7".
        assertEquals(5, record.nums.length());
        assertEquals("2024351", record.issue);

        BaseLotteryFragment bigSmall = open(BigSmallFragment.class, "猜大小");
        NumberBall small = bigSmall.numsViews.get(0).getSubItems().get(0);
        // Pick with no ball selected only toasts.
        bigSmall.getView().findViewById(R.id.tv_pick).performClick();
        assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
        small.performClick();
        bigSmall.getView().findViewById(R.id.tv_pick).performClick();
        // This play saves the label of the ball, 小, instead of a digit code.
        assertEquals("小", saved(bigSmall.getActivity()).get(0).nums);
    }
}
