/*
 * Builds one inflated row per group into linnums. Each row gets a title from config.rowTitles and
 * a NumsView covering minNumber..maxNumber, and the views are kept in numsViews in group order.
 * Every other method walks numsViews by index, and that index selects the row title, the slice of
 * miss keys and the position in the bet code. Selection changes hide the tips view, and
 * onVisibilityChange refreshes every group with 1, after an optional reset.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Number picker with one row of balls per group, built from rowStart to rowEnd. Every group
 * needs at least one pick before the bet is valid.
 */
public class MultiGroupFragment extends BaseLotteryFragment implements SelectionListener {
    protected LinearLayout container;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        initPanel();
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        this.container = (LinearLayout) contentView.findViewById(R.id.linnums);
        this.container.setVisibility(View.VISIBLE);
        // Only the numbers panel is hidden here. The tips view stays as the base class left it
        // until hideTips hides it on a selection change.
        this.numsPanel.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChange(final boolean resetSelection) {
        if (resetSelection)             resetPanel();

        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView groupNums = this.numsViews.get(i);
            // Each group is refreshed with 1, the same as the one-pick-per-group minimum in
            // getSelectionError.
            groupNums.refresh(1);
        }
    }

    @Override
    protected void buildNumsView() {
        this.container.removeAllViews();
        this.numsViews.clear();

        // The group count is the end minus the start. For example, rowStart 0 and rowEnd 5
        // give 5 groups. If the end is not above the start, no group is built.
        int groupCount = this.config.rowEnd - this.config.rowStart;

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < groupCount; i++) {
            // A fresh row is inflated for each group with no parent, and it is attached to
            // container only further down.
            LinearLayout groupView = (LinearLayout) inflater.inflate(R.layout.cai_nums_style_2, null);

            TextView groupTitleView = (TextView) groupView.findViewById(R.id.textview);
            String label = DisplayUtil.getRowTitle(this.config.rowTitles, i);
            String displayLabel = DisplayUtil.formatTitle(label);
            groupTitleView.setText(displayLabel);

            AppUtils.setChildVisibility(groupView, R.id.textview2, View.GONE);

            // Half the number count, with integer division. For example, 0..9 gives 10 / 2 = 5
            // columns in two rows, and 1..11 gives 11 / 2 = 5.
            int columns = (this.config.maxNumber - this.config.minNumber + 1) / 2;

            NumsView groupNums = (NumsView) groupView.findViewById(R.id.numsview);
            groupNums.setGrid(columns, DisplayUtil.dpToPx(getActivity(), 4.0f), 0, 2.5f);
            groupNums.setRange(this.config.minNumber, this.config.maxNumber, true, false);
            groupNums.setSelectionListener(this);

            this.container.addView(groupView);

            // The order of numsViews matches the order of groups, and the label index i relies on
            // it.
            this.numsViews.add(groupNums);
        }
    }

    @Override
    protected String getSelectionCode() {
        // Picks inside a group are joined with "," and groups are joined with "-". For example,
        // groups picked as {1,3}, {} and {5} give "1,3--5".
        String numbers = "";

        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView groupNums = this.numsViews.get(i);

            ArrayList<NumberBall> balls = groupNums.getSubItems();
            int selectedCount = 0;
            for (int j = 0; j < balls.size(); j++) {
                NumberBall ball = balls.get(j);
                // Null entries are skipped, and they do not advance selectedCount, so no stray
                // comma appears.
                if (ball == null) {
                    continue;
                }
                if (ball.isSelected()) {
                    String separator = selectedCount > 0 ? "," : "";
                    numbers += separator + ball.getText();
                    selectedCount++;
                }
            }

            // A dash follows every group except the last, so a single group never gets a dash.
            String groupSeparator = i < this.numsViews.size() - 1 ? "-" : "";
            numbers += groupSeparator;
        }

        return numbers;
    }

    @Override
    protected String getSelectionSummary() {
        // For example, name N and one group titled T with picks 2 and 7 give "N选号: " followed by a
        // newline and "T 2  7  ", with two spaces after each pick.
        String summary = this.config.name + "选号: ";

        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView groupNums = this.numsViews.get(i);

            String separator = "\n";
            String label = DisplayUtil.getRowTitle(this.config.rowTitles, i);
            summary += separator + label + " ";

            ArrayList<NumberBall> balls = groupNums.getSubItems();
            for (NumberBall ball : balls) {
                if (ball.isSelected())
                    summary += ball.getText() + "  ";
            }
        }

        return summary;
    }

    @Override
    protected void hideTips() {
        this.tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void showMissData() {
        JSONObject miss = this.missData.json;

        // Labels are only built from data marked fresh. Otherwise the method returns before
        // reading the issue number.
        if (miss == null || !this.missData.fresh)            return;

        int groupNumberCount = this.config.maxNumber - this.config.minNumber + 1;
        // Expected key count is numbers per group times the group count. For example, 10 numbers
        // × 5 gives 50. Headers are set only when miss_reds has exactly this many keys.
        int totalCount = groupNumberCount * (this.config.rowEnd - this.config.rowStart);

        try {
            if (miss.has("issue")) {
                this.issueNumber = miss.optString("issue", "???");
                this.issueView.setText("第" + this.issueNumber + "期");
            }

            // When miss_reds is absent, this empty object has length 0, so the count check below
            // fails unless totalCount is also 0.
            JSONObject missData = new JSONObject();
            if (miss.has("miss_reds")) {
                missData = miss.getJSONObject("miss_reds");
            }

            if (missData != null && missData.length() == totalCount) {
                for (int i = 0; i < this.numsViews.size(); i++) {
                    NumsView numView = this.numsViews.get(i);

                    TextView[] headerViews = new TextView[groupNumberCount];
                    for (int j = 0; j < groupNumberCount; j++) {
                        // miss values are keyed by the flat index across all groups
                        int index = i * groupNumberCount + j;
                        String content = "";
                        String key = DisplayUtil.indexKey(index);
                        // A missing key yields an empty label, so each group still gets exactly
                        // groupNumberCount headers.
                        if (missData.has(key)) {
                            content = missData.getString(key);
                        }
                        headerViews[j] = NumsView.createLabel(getActivity(), content);
                    }
                    numView.addLabels(headerViews);
                }
            }
        } catch (Exception e) {
            // A JSON error stops the loop here. Groups labeled before the failure keep their
            // labels.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasSelection() {
        int count = 0;
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView groupNums = this.numsViews.get(i);
            count += groupNums.getSelectCount();
        }
        // True if any group has a pick, while getSelectionError requires a pick in every group.
        return count > 0;
    }

    @Override
    protected String getSelectionError() {
        // With no groups, valid stays true and an empty error is returned. Otherwise the loop
        // stops at the first group without a pick.
        boolean valid = true;
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView groupNums = this.numsViews.get(i);
            if (groupNums.getSelectCount() <= 0) {
                valid = false;
                break;
            }
        }
        return valid ? "" : "请至少选择一注号码";
    }

    @Override
    protected void onPostSetup() {

    }

    @Override
    public void onSelectionChanged(NumberBall ball, int selected) {
        hideTips();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_pick) {

        }
    }
}
