/*
 * Drives MasterRecordFragment against the server. A page opened for strategy 5 selects the segment
 * of that strategy's category and tables its issues under a header row; a tapped cell loads that
 * issue's bet into a dialog; another segment redraws the table; the prediction button routes to
 * PredictionNumberFragment. The second test switches segments while an earlier reply is still
 * pending and expects the later segment's table and a host activity that is not finishing. The
 * cell helper reads the cell_value text at a row and column of the records layout.
 */
package com.pelmebex.rank;

import static com.pelmebex.rank.RankTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.view.SegmentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MasterRecordFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Each test starts with the server prepared and the application's onCreate run again.
        TestSupport.server();
        app.onCreate();
    }

    /**
     * Row 0 is the header and column 0 holds the issue; each row is a LinearLayout whose children
     * are the cells.
     */
    private static String cell(LinearLayout rows, int row, int column) {
        View cell = ((LinearLayout) rows.getChildAt(row)).getChildAt(column);
        return ((TextView) cell.findViewById(R.id.cell_value)).getText().toString();
    }

    /** Per category, the master's hits of each strategy over the last 10 issues; a cell shows that bet. */
    @Test
    public void tablesTheRecordOfACategoryAndShowsOneBet() throws Exception {
        login("看战绩");
        // The strategy id 5 comes last; it decides which segment starts selected.
        PredictionBaseFragment.startPage(MasterRecordFragment.class, app, "shuangseqiu", "2024151", "m2", true, true,
                "胆码小李", "8", "", "5");
        // open builds the host activity for the spec that startPage asked for and returns its
        // fragment.
        View page = ((MasterRecordFragment) open(app, nextPage(app))).getView();
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.records_scrollView);
        // Strategy 5 (红球双胆) is in the second category, 红球胆码: 独胆, 双胆, 三胆.
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 11));
        // Child 1 of the segment bar is the second category, the one holding strategy 5.
        assertTrue(((SegmentLayout) page.findViewById(R.id.SegmentLayout)).getChildAt(1).isSelected());
        assertEquals("开奖期号", cell(rows, 0, 0));
        // Column 3 is the category's third strategy, as the issue takes column 0.
        assertEquals("红球三胆", cell(rows, 0, 3));
        assertEquals("2024150期", cell(rows, 1, 0));
        assertEquals("查看预测号码", ((TextView) page.findViewById(R.id.tvPredictionButton)).getText().toString());

        ((LinearLayout) rows.getChildAt(1)).getChildAt(1).findViewById(R.id.cell_value).performClick();
        // The loading dialog shows first, so the wait lasts until the latest dialog's title names
        // the tapped cell: row 1, column 1, strategy 红球独胆 for issue 2024150.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null // the loading dialog first
                && ShadowDialog.getLatestDialog().findViewById(com.pelmebex.core.R.id.dialog_title) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(com.pelmebex.core.R.id.dialog_title)).getText()
                .toString().equals("红球独胆 - 第2024150期")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(com.pelmebex.core.R.id.dialog_message)).getText().toString();
        // Only the start of the message is checked: the draw, red numbers then the blue one after
        // +.
        assertTrue(message, message.startsWith("开奖:09 13 25 27 30 31 + 02"));

        // Another category: 蓝球 has three strategies too.
        ((SegmentLayout) page.findViewById(R.id.SegmentLayout)).getChildAt(3).performClick();
        // The header's first strategy column switches to the new segment's strategy.
        assertTrue(TestSupport.waitFor(() -> cell(rows, 0, 1).equals("蓝球定三")));
        page.findViewById(R.id.tvPredictionButton).performClick();
        assertEquals(PredictionNumberFragment.class, nextPage(app).getFragmentClass());
    }

    /** A segment's reply that comes after another segment is chosen is not drawn as that segment's. */
    @Test
    public void aLateReplyOfAnEarlierSegmentIsNotShown() throws Exception {
        // No login here, unlike the first test.
        PredictionBaseFragment.startPage(MasterRecordFragment.class, app, "shuangseqiu", "2024151", "m2", true, true,
                "胆码小李", "8", "", "5");
        View page = ((MasterRecordFragment) open(app, nextPage(app))).getView();
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.records_scrollView);
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 11));
        SegmentLayout segments = (SegmentLayout) page.findViewById(R.id.SegmentLayout);
        segments.getChildAt(0).performClick(); // 红球大底: three strategies
        Thread.sleep(500); // its reply waits for the main thread
        segments.getChildAt(2).performClick(); // 红球杀码: two
        // Segment 2 has two strategies, so column 2 is its last; the wait ends only once that
        // segment is drawn, even if the reply of segment 0 arrives after the click.
        assertTrue(TestSupport.waitFor(() -> cell(rows, 0, 2).equals("红球杀六")));
        // The late reply must not finish the host activity.
        assertFalse(((Activity) page.getContext()).isFinishing());
    }
}
