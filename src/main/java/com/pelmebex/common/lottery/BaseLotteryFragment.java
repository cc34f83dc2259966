/*
 * Holds the shared state of a pick screen. Config is filled from the bundle built by createArgs,
 * and the subclass creates its views in initViews and its ball grids in buildNumsView, reached
 * through initPanel. Miss data arrives in onSuccess, which updates the issue label and marks the
 * data fresh so that updatePanel hands it to showMissData once; resetPanel clears every ball and
 * goes through the same check. Saving validates through hasSelection and getSelectionError, builds
 * the code from getSelectionCode or the grids, and inserts a record.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.common.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base of the number-pick screens: builds the subclass's ball views for the lottery in the
 * arguments, shows the next issue and its miss data, and saves a valid pick to the number library.
 */
public abstract class BaseLotteryFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    /** The play: lottery key, play name, number range and rows (rowStart until rowEnd). */
    public static class Config {
        public String key;
        public String name;
        public int minNumber;
        public int maxNumber;
        public int rowStart;
        /**
         * Only rowEnd is read from the arguments; rowStart keeps its default 0.
         */
        public int rowEnd;
        public String[] rowTitles;
    }

    /** The server's miss data; fresh until it has been shown. */
    public static class MissData {
        public JSONObject json;
        public boolean fresh;
    }

    protected Config config = new Config();
    protected MissData missData = new MissData();
    /**
     * Ball grids in row order; getCode joins rows in this list's order and resetPanel clears them
     * all.
     */
    protected ArrayList<NumsView> numsViews = new ArrayList<NumsView>();
    protected View tipsView;
    protected View headerBar;
    protected View footerBar;
    protected View numsPanel;
    protected TextView issueView;
    /**
     * "" until the miss data supplies an issue.
     */
    protected String issueNumber = "";

    public static Bundle createArgs(String key, String name, int min, int max, int rows, String[] rowTitles) {
        Bundle args = new Bundle();
        args.putString("lotterykey", key);
        args.putString("name", name);
        args.putInt("min", min);
        args.putInt("max", max);
        args.putInt("rows", rows);
        args.putStringArray("rowTitles", rowTitles);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so the defaults apply: name "", min 0, max 9,
        // one row, and a null key and null titles.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        config.key = args.getString("lotterykey");
        config.name = args.getString("name", "");
        config.minNumber = args.getInt("min");
        config.maxNumber = args.getInt("max", 9);
        config.rowEnd = args.getInt("rows", 1);
        config.rowTitles = args.getStringArray("rowTitles");
        View root = inflater.inflate(R.layout.fragment_lottery_nums, container, false);
        initTitleBar(root, config.name);
        tipsView = root.findViewById(R.id.nums_tips);
        headerBar = root.findViewById(R.id.nums_header);
        footerBar = root.findViewById(R.id.nums_reset);
        numsPanel = root.findViewById(R.id.nums_panel);
        issueView = (TextView) root.findViewById(R.id.nums_issue);
        footerBar.setOnClickListener(this);
        root.findViewById(R.id.tv_pick).setOnClickListener(this);
        // Called last, after every shared view has been found, so the subclass can use them.
        initViews(root);
        return root;
    }

    /** Builds the ball views and asks the server for the next issue and its miss data. */
    protected void initPanel() {
        // Grids are built before the onPostSetup hook runs, and the request is sent last, once the
        // panel exists.
        buildNumsView();
        onPostSetup();
        ApiClient.getInstance().loadMissData(0, this, config.key);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        missData.json = (JSONObject) data;
        missData.fresh = true;
        // The previous issue is kept when the response lacks one.
        issueNumber = missData.json.optString("issue", issueNumber);
        issueView.setText("第" + issueNumber + "期");
        updatePanel();
    }

    /** Clears every pick. */
    protected void resetPanel() {
        for (NumsView view : numsViews) {
            for (NumberBall ball : view.getSubItems()) {
                ball.setSelected(false);
            }
        }
        updatePanel();
    }

    /** Shows fresh miss data once. */
    protected void updatePanel() {
        // The flag makes showMissData run once per response; a later reset or update without new
        // data skips it.
        if (missData.fresh) {
            showMissData();
            missData.fresh = false;
        }
    }

    @Override
    public void onShow() {
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is inverted into a visible flag for subclasses.
        onVisibilityChange(!hidden);
    }

    /** The subclass's code of the pick, else every row's picks joined by "," and rows by "-". */
    protected String getCode() {
        String code = getSelectionCode();
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        for (int i = 0; i < numsViews.size(); i++) {
            String row = "";
            for (NumberBall ball : numsViews.get(i).getSubItems()) {
                // E.g. picks 1 and 5 in the first row, none in the second and 7 in the third give
                // "1,5--7".
                row += ball.isSelected() ? (row.length() > 0 ? "," : "") + ball.getText() : "";
            }
            code += (i > 0 ? "-" : "") + row;
        }
        return code;
    }

    /** Saves a valid pick to the number library. */
    protected void savePick() {
        // No selection yields the prompt; otherwise the subclass's error text, where an empty one
        // means the pick is valid.
        String error = hasSelection() ? getSelectionError() : "请先选择号码";
        if (!TextUtils.isEmpty(error)) {
            AppUtils.showToast(error, getActivity());
            return;
        }
        // The issue is whatever the miss data last supplied, or "" before any answer.
        LotteryRecord record = new LotteryRecord(config.key, issueNumber, LotteryRecord.TYPE_PICK, getCode());
        record.other = config.name;
        LotteryDatabase db = new LotteryDatabase(getActivity());
        db.insertRecord(LotteryDatabase.getTableName(), record);
        db.close();
        String summary = getSelectionSummary();
        // The toast falls back to the stored code when the subclass gives no summary.
        AppUtils.showToast("已保存到号码库: " + (TextUtils.isEmpty(summary) ? record.nums : summary), getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pick) {
            savePick();
        } else if (v == footerBar) {
            resetPanel();
        }
    }

    protected abstract void initViews(View root);

    public void onVisibilityChange(boolean visible) {
    }

    protected abstract void buildNumsView();

    protected abstract String getSelectionCode();

    protected abstract String getSelectionSummary();

    protected abstract void hideTips();

    protected abstract void showMissData();

    protected abstract boolean hasSelection();

    protected abstract String getSelectionError();

    protected void onPostSetup() {
    }

    protected void onRefresh() {
    }
}
