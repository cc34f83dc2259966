/*
 * Shows the library table's records as rows rebuilt on every onShow, and routes taps back to the
 * fragment through three small listener classes. The add button opens a list of 福彩3D plays whose
 * index picks the matching pick screen. A row tap opens a two-item action list: index 0 opens the
 * number DNA page, and any other index deletes the record and rebuilds the list. One database
 * object is opened in onCreateView and used by both listing and deletion.
 */
package com.pelmebex.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;

import com.pelmebex.common.R;
import com.pelmebex.common.lottery.BaseLotteryFragment;
import com.pelmebex.common.lottery.BigSmallFragment;
import com.pelmebex.common.lottery.GroupSixFragment;
import com.pelmebex.common.lottery.GroupThreeFragment;
import com.pelmebex.common.lottery.Guess1DFragment;
import com.pelmebex.common.lottery.Guess2DFragment;
import com.pelmebex.common.lottery.MultiGroupFragment;
import com.pelmebex.common.lottery.MultiRowNumsFragment;
import com.pelmebex.common.lottery.MultiRowOmitFragment;
import com.pelmebex.common.lottery.OddEvenFragment;
import com.pelmebex.common.lottery.TractorFragment;
import com.pelmebex.common.lottery.TripleSameFragment;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.web.LotteryUrls;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.ItemSelectListener;
import com.pelmebex.core.view.ListDialog;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 号码库: the numbers kept in the "mynums" table, newest first. Add opens a 福彩3D pick screen;
 * a tapped row offers its number DNA or deletion.
 */
public class NumberLibraryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * PLAYS and SCREENS are parallel arrays: the dialog's index picks a name from the first and a
     * screen class from the second, so both must keep the same order and length, 11 each.
     */
    static final String[] PLAYS = {"直选", "直选遗漏", "定位复式", "猜1D", "猜2D", "组三", "组六", "猜大小", "猜奇偶", "猜三同", "拖拉机"};
    static final Class[] SCREENS = {MultiRowNumsFragment.class, MultiRowOmitFragment.class, MultiGroupFragment.class,
            Guess1DFragment.class, Guess2DFragment.class, GroupThreeFragment.class, GroupSixFragment.class,
            BigSmallFragment.class, OddEvenFragment.class, TripleSameFragment.class, TractorFragment.class};

    /**
     * Container filled by hand in onShow, not an adapter-backed list.
     */
    private LinearLayout list;
    private TextView emptyView;
    private LotteryDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_number_library, container, false);
        initTitleBar(root, "号码库");
        list = (LinearLayout) root.findViewById(R.id.library_list);
        emptyView = (TextView) root.findViewById(R.id.library_empty);
        root.findViewById(R.id.library_add).setOnClickListener(this);
        db = new LotteryDatabase(getActivity());
        return root;
    }

    /** Lists the records again each time the page comes back (a pick screen may have added some). */
    @Override
    public void onShow() {
        // Old rows are removed first so repeated calls do not stack copies.
        list.removeAllViews();
        ArrayList records = db.queryRecords(LotteryDatabase.getTableName(), "rowid", -1, null, null);
        for (Object item : records) {
            LotteryRecord record = (LotteryRecord) item;
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.list_row, list, false);
            ((TextView) row.findViewById(R.id.row_title)).setText(record.other + "  " + record.nums);
            ((TextView) row.findViewById(R.id.row_subtitle)).setText(LotteryTypes.getName(record.lotteryKey)
                    + "  第" + record.issue + "期  " + record.createTime);
            // Each row gets its own listener holding its record, so the actions apply to the
            // tapped record.
            row.setOnClickListener(new RecordClickListener(this, record));
            list.addView(row);
        }
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so every click here opens the play
        // list.
        ListDialog.showListDialog(getActivity(), "选择玩法（福彩3D）", new ArrayList(Arrays.asList(PLAYS)),
                new PlaySelectListener(this)).show();
    }

    /** Opens pick screen index for 福彩3D. */
    void openPlay(int index) {
        // Three rows of digits 0 to 9, one per position; every play receives the same row titles.
        String[] rows = {"百位", "十位", "个位"};
        // SCREENS[index] and PLAYS[index] come from the same position, so the title matches the
        // screen that opens.
        ActivityRouter.start(getActivity(), SCREENS[index], BaseLotteryFragment.createArgs(
                LotteryTypes.getCode(LotteryType.FUCAI3D), PLAYS[index], 0, 9, rows.length, rows));
    }

    void showActions(LotteryRecord record) {
        ListDialog.showListDialog(getActivity(), record.nums, new ArrayList(Arrays.asList("号码DNA", "删除")),
                new RecordActionListener(this, record)).show();
    }

    void onRecordAction(LotteryRecord record, int action) {
        if (action == 0) {
            LotteryUrls.openNumberDna(record.lotteryKey, record.nums, true, getActivity());
        } else {
            // Deletes by rowid equal to the record's id, then lists again so the row disappears.
            db.deleteRecords(LotteryDatabase.getTableName(), "rowid=?", new String[] {String.valueOf(record.id)});
            onShow();
        }
    }

    /**
     * Forwards the chosen play index to openPlay.
     */
    static class PlaySelectListener implements ItemSelectListener {
        final NumberLibraryFragment owner;

        PlaySelectListener(NumberLibraryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemSelected(int index) {
            owner.openPlay(index);
        }
    }

    static class RecordActionListener implements ItemSelectListener {
        final NumberLibraryFragment owner;
        final LotteryRecord record;

        RecordActionListener(NumberLibraryFragment owner, LotteryRecord record) {
            this.owner = owner;
            this.record = record;
        }

        @Override
        public void onItemSelected(int index) {
            owner.onRecordAction(record, index);
        }
    }

    static class RecordClickListener implements View.OnClickListener {
        final NumberLibraryFragment owner;
        final LotteryRecord record;

        RecordClickListener(NumberLibraryFragment owner, LotteryRecord record) {
            this.owner = owner;
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            owner.showActions(record);
        }
    }
}
