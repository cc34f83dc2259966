/*
 * Builds one selectable ball row per configured row, encodes the picks as a code string and a
 * summary, and shows miss counts under the balls. buildNumsView adds each row's NumsView to the
 * shared numsViews list in row order, and the code, summary, miss-label and validation loops all
 * index that list. The base class creates the view before initPanel runs. Miss labels appear only
 * for fresh miss data whose entry count matches the size check in showMissData.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.common.R;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class MultiRowOmitFragment extends BaseLotteryFragment implements
        SelectionListener {
    protected LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initPanel();
        return v;
    }

    @Override
    protected void initViews(View v) {
        container = (LinearLayout) v.findViewById(R.id.linnums);
        container.setVisibility(View.VISIBLE);
        // Only the number panel is hidden; the tip, header and footer views keep whatever state
        // the base layout gives them.
        numsPanel.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            resetPanel();
        }
        for (int i = 0; i < numsViews.size(); i++) {
            NumsView snums = numsViews.get(i);
            snums.refresh(1);
        }
    }

    @Override
    protected void buildNumsView() {
        container.removeAllViews();
        numsViews.clear();

        // rowStart 0 and rowEnd 3 give three rows; equal values give none.
        int nrow = config.rowEnd - config.rowStart;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int y = 0; y < nrow; y++) {
            LinearLayout row = (LinearLayout) inflater.inflate(
                    R.layout.cai_nums_style_2, null);

            TextView tv = (TextView) row.findViewById(R.id.textview);
            tv.setText(DisplayUtil.formatTitle(DisplayUtil.getRowTitle(config.rowTitles, y)));
            AppUtils.setChildVisibility(row, R.id.textview2, View.GONE);
            // Integer halving of the ball count: 0 to 9 gives 5, and the value goes in as the
            // first setGrid argument.
            int showCount = (config.maxNumber - config.minNumber + 1) / 2;
            NumsView snums = (NumsView) row.findViewById(R.id.numsview);
            snums.setGrid(showCount, DisplayUtil.dpToPx(getActivity(), 4), 0, 2.5F);
            snums.setRange(config.minNumber, config.maxNumber, true, false);
            snums.setSelectionListener(this);
            container.addView(row);
            numsViews.add(snums);
        }
    }

    @Override
    protected String getSelectionCode() {
        // Rows are separated by "-" and picks within a row by commas. Rows holding 01,02, then
        // nothing, then 05 give "01,02--05".
        String code = "";
        for (int i = 0; i < numsViews.size(); i++) {
            NumsView snums = numsViews.get(i);
            ArrayList<NumberBall> lbs = snums.getSubItems();
            int selectedCount = 0;
            for (int j = 0; j < lbs.size(); j++) {
                NumberBall lb = lbs.get(j);
                if (lb != null && lb.isSelected()) {
                    code += (selectedCount > 0 ? "," : "") + lb.getText();
                    selectedCount++;
                }
            }

            code += (i < numsViews.size() - 1 ? "-" : "");
        }

        return code;
    }

    @Override
    protected String getSelectionSummary() {
        // Each row adds a line with its title, followed by every picked ball's text and two
        // spaces.
        String nums = config.name + "选号: ";
        for (int i = 0; i < numsViews.size(); i++) {
            NumsView snums = numsViews.get(i);
            nums += "\n" + DisplayUtil.getRowTitle(config.rowTitles, i) + " ";
            ArrayList<NumberBall> lbs = snums.getSubItems();
            for (NumberBall lb : lbs) {
                if (lb.isSelected()) {
                    nums += lb.getText() + "  ";
                }
            }
        }
        return nums;
    }

    @Override
    protected void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void showMissData() {
        JSONObject jo = missData.json;
        if (jo != null && missData.fresh) {
            int s = config.maxNumber - config.minNumber + 1;
            // n is config.rowEnd itself, so with rowStart 1, rowEnd 4 and s = 10 the check below
            // wants 40 entries while buildNumsView built three rows.
            int n = config.rowEnd;

            try {
                if (jo.has("issue")) {
                    issueNumber = jo.optString("issue", "???");
                    issueView.setText("第" + issueNumber + "期");
                }
                // If miss_reds is absent this stays empty, so the size check fails unless s * n is
                // 0.
                JSONObject auxo = new JSONObject();
                if (jo.has("miss_reds")) {
                    auxo = jo.getJSONObject("miss_reds");
                }

                if (auxo != null && auxo.length() == s * n) {
                    for (int i = 0; i < numsViews.size(); i++) {
                        NumsView snums = numsViews.get(i);
                        TextView[] auxballs = new TextView[s];
                        for (int aboff = 0; aboff < s; aboff++) {
                            String amiss = "";
                            // Row i at offset aboff reads index i * s + aboff, so with s = 10 row
                            // 2's first ball reads index 20; a missing key shows an empty label.
                            String abid = DisplayUtil.indexKey(i * s
                                    + aboff);
                            if (auxo.has(abid)) {
                                amiss = auxo.getString(abid);
                            }
                            auxballs[aboff] = NumsView.createLabel(this.getActivity(), amiss);
                        }
                        snums.addLabels(auxballs);
                    }
                }
            } catch (Exception ex) {
                // Failures are printed and swallowed; labels already added stay.
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected boolean hasSelection() {
        // Any single pick in any row makes this true.
        int countSelect = 0;
        for (int i = 0; i < numsViews.size(); i++) {
            NumsView snums = numsViews.get(i);
            countSelect += snums.getSelectCount();
        }
        return countSelect > 0;
    }

    @Override
    protected String getSelectionError() {
        // Every row needs at least one pick; the first empty row ends the scan with the error
        // text.
        boolean isSelected = true;
        for (int i = 0; i < numsViews.size(); i++) {
            NumsView snums = numsViews.get(i);
            if (snums.getSelectCount() <= 0) {
                isSelected = false;
                break;
            }

        }
        return isSelected ? "" : "请至少选择一注号码";
    }

    @Override
    protected void onPostSetup() {
    }

    /**
     * 选择内容改变时隐藏提示
     */
    @Override
    public void onSelectionChanged(NumberBall lb, int op) {

        hideTips();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}
