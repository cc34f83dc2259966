/*
 * Tests the saved-numbers library. A stored 福彩3D pick is listed, deleted through the row's dialog,
 * and the add button opens a pick screen in a new host activity. A second test registers a
 * ContentProvider under LotteryProvider's authority and checks that importShuangseqiu stores only
 * the row that has numbers, under its issue.
 */
package com.pelmebex.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.R;
import com.pelmebex.common.lottery.MultiRowNumsFragment;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.database.LotteryProvider;
import com.pelmebex.core.model.LotteryRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NumberLibraryFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    /**
     * setup() runs the host through its lifecycle, so the routed fragment has a view to search.
     */
    private Activity host(Intent intent) {
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    /** Taps row index of the ListDialog on screen. */
    private static void choose(int index) {
        // The latest dialog is the list dialog the previous click opened. Its rows carry their
        // index as tag, and a tap must also dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(com.pelmebex.core.R.id.dialog_list_items);
        rows.findViewWithTag(index).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void listsKeptNumbersDeletesOneAndOpensAPickScreen() {
        // The record is inserted before the library opens, so the first load shows exactly this
        // one row.
        LotteryDatabase db = new LotteryDatabase(app);
        LotteryRecord record = new LotteryRecord("fucai3d", "2024351", LotteryRecord.TYPE_PICK, "1-3-5");
        record.other = "直选";
        db.insertRecord(LotteryDatabase.getTableName(), record);

        ActivityRouter.start(app, NumberLibraryFragment.class, null);
        Activity activity = host(shadowOf(app).getNextStartedActivity());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.library_list);
        assertEquals(1, list.getChildCount());
        // The title joins the record's other field and its numbers with two spaces. The subtitle
        // begins with the lottery name and the issue.
        assertEquals("直选  1-3-5", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.row_subtitle)).getText().toString().startsWith("福彩3D  第2024351期"));

        // Item 1 of the row's dialog deletes the record. Afterwards the list, the empty view and
        // the table must all agree.
        list.getChildAt(0).performClick();
        choose(1);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.library_empty).getVisibility());
        assertEquals(0, db.queryRecords(LotteryDatabase.getTableName(), null, 0, null, null).size());

        // Item 0 of the add dialog starts, from this activity, a screen whose container holds a
        // MultiRowNumsFragment.
        activity.findViewById(R.id.library_add).performClick();
        choose(0);
        Activity pick = host(shadowOf(activity).getNextStartedActivity());
        assertTrue(pick.getFragmentManager().findFragmentById(com.pelmebex.core.R.id.fragment_container) instanceof MultiRowNumsFragment);
    }

    /** The older 双色球 app's draws, as its provider hands them out. */
    public static class OldAppProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * query ignores its arguments and always returns the same two rows, so the projection it
         * is given must have four columns to match them. The second row has a blank number string.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "2014-02-13", "03  09 14 21 27   33", "12"});
            cursor.addRow(new Object[] {2, "2014-02-14", " ", "05"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void importsTheOlderAppsDrawsByTheirIssue() {
        ProviderInfo info = new ProviderInfo();
        // The provider is created under LotteryProvider's authority, so the import reads these two
        // rows.
        info.authority = LotteryProvider.CONTENT_URI.getAuthority();
        Robolectric.buildContentProvider(OldAppProvider.class).create(info);
        LotteryDatabase.importShuangseqiu(app);
        ArrayList<LotteryRecord> records = new LotteryDatabase(app).queryRecords(LotteryDatabase.getTableName(), null, 0, null, null);
        // Only the row with numbers is kept. Its uneven spacing becomes comma-joined red numbers,
        // then "+", then the blue number, and its date maps to issue 2014015.
        assertEquals(1, records.size());
        assertEquals("2014015", records.get(0).issue);
        assertEquals("03,09,14,21,27,33+12", records.get(0).nums);
    }
}
