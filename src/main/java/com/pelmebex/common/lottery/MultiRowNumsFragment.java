/*
 * Builds one selectable ball row per configured row, turns the picks into a code string and a
 * readable summary, and overlays miss counts on each row. buildNumsView appends each row's
 * NumsView to the shared numsViews list in row order. Every other method walks that list, so index
 * i means the same row in the code, the summary, the miss labels and validation. showMissData adds
 * labels only when the miss data is present and marked fresh.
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

/**
 * 多行选号界面。
 */
public class MultiRowNumsFragment extends BaseLotteryFragment implements
        SelectionListener {

    protected LinearLayout container;

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initPanel runs only after the base class has created the view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initPanel();
        return v;
    }

    /**
     * 创建视图
     *
     * @param v
     */
    @Override
    protected void initViews(View v) {
        this.container = (LinearLayout) v.findViewById(R.id.linnums);
        this.container.setVisibility(View.VISIBLE);

        // Only the number panel, header and footer are hidden; the tip view keeps its state until
        // hideTips runs on a selection change.
        this.numsPanel.setVisibility(View.GONE);
        this.headerBar.setVisibility(View.GONE);
        this.footerBar.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏事件
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            resetPanel();
        }
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView snums = this.numsViews.get(i);
            snums.refresh(1);
        }
    }

    /**
     * 创建号码球行.
     */
    @Override
    protected void buildNumsView() {
        this.container.removeAllViews();
        this.numsViews.clear();
        // The row count is the span from rowStart to rowEnd: rowStart 0 and rowEnd 3 build three
        // rows, and equal values build none.
        int nrow = config.rowEnd - config.rowStart;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int y = 0; y < nrow; y++) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.cai_nums_style_2, null);

            TextView tv = (TextView) row.findViewById(R.id.textview);
            tv.setText(DisplayUtil.formatTitle(DisplayUtil.getRowTitle(this.config.rowTitles, y)));
            AppUtils.setChildVisibility(row, R.id.textview2, View.GONE);

            // This is half the ball count, rounded down by integer division: 0 to 9 gives 10 / 2 =
            // 5, and 1 to 11 gives 11 / 2 = 5. The value is passed as the first setGrid argument.
            int showCount = (config.maxNumber - config.minNumber + 1) / 2;
            NumsView snums = (NumsView) row.findViewById(R.id.numsview);

            snums.setGrid(showCount, DisplayUtil.dpToPx(getActivity(), 4), 0, 2.5F);
            snums.setRange(config.minNumber, config.maxNumber, true, false);

            snums.setSelectionListener(this);

            this.container.addView(row);
            this.numsViews.add(snums);
        }
    }

    /**
     * 获取选号的代码，如："01,02,03-04,05,06,07-08,09"
     *
     * @return
     */
    @Override
    protected String getSelectionCode() {
        // Picks are joined by commas inside a row. With three rows holding 01,02, then nothing,
        // then 05, the result is "01,02--05", because the separator is added even after an empty
        // row; no picks at all in three rows give "--".
        String code = "";
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView snums = this.numsViews.get(i);
            ArrayList<NumberBall> lbs = snums.getSubItems();

            int selectedCount = 0;
            for (int j = 0; j < lbs.size(); j++) {
                NumberBall lb = lbs.get(j);
                // Null entries are skipped, and selectedCount rather than the index decides
                // whether a comma goes first.
                if (lb != null && lb.isSelected()) {
                    code += (selectedCount > 0 ? "," : "") + lb.getText();
                    selectedCount++;
                }
            }
            // 各行号码球号码之间用"-"分隔
            code += (i < this.numsViews.size() - 1 ? "-" : "");
        }

        return code;
    }

    /**
     * 获取选号显示字符串，每行一行号码
     *
     * @return
     */
    @Override
    protected String getSelectionSummary() {
        // Each row starts a new line with its title and a space, and each picked ball's text is
        // followed by two spaces, so picks 03 and 07 end the line with "03  07  ".
        String nums = this.config.name + "选号: ";
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView snums = this.numsViews.get(i);
            nums += "\n" + DisplayUtil.getRowTitle(this.config.rowTitles, i) + " ";
            ArrayList<NumberBall> lbs = snums.getSubItems();
            for (NumberBall lb : lbs) {
                if (lb.isSelected()) {
                    nums += lb.getText() + "  ";
                }
            }
        }
        return nums;
    }

    /**
     * 隐藏提示信息
     */
    @Override
    protected void hideTips() {
        this.tipsView.setVisibility(View.GONE);
    }

    /**
     * 显示遗漏数据
     */
    @Override
    protected void showMissData() {
        JSONObject jo = this.missData.json;
        if (jo != null && this.missData.fresh) {
            // s is the number of balls per row and n the row count, matching what buildNumsView
            // built.
            int s = this.config.maxNumber - this.config.minNumber + 1;
            int n = this.config.rowEnd - this.config.rowStart;

            try {
                // 不管遗漏结果如何，总是显示期数
                if (jo.has("issue")) {
                    this.issueNumber = jo.optString("issue", "???");
                    this.issueView.setText("第" + this.issueNumber + "期");
                }

                // When miss_reds is absent this stays an empty object, so unless s * n is 0 the
                // size check below fails and no labels are added.
                JSONObject auxo = new JSONObject();
                if (jo.has("miss_reds")) {
                    auxo = jo.getJSONObject("miss_reds");
                }

                // Labels are added only when the entry count is exactly s * rows, e.g. s = 10
                // and 3 rows need 30 entries.
                if (auxo != null && auxo.length() == s * n) {
                    for (int i = 0; i < this.numsViews.size(); i++) {
                        NumsView snums = this.numsViews.get(i);
                        TextView[] auxballs = new TextView[s];

                        for (int aboff = 0; aboff < s; aboff++) {
                            String amiss = "";
                            // Keys run on across rows: row i at offset aboff uses index i * s +
                            // aboff, so with s = 10 the fourth ball of row 1 reads index 13. A
                            // missing key gives an empty label.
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
                // Any JSON failure is printed and swallowed; rows labelled before the failure keep
                // their labels.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 是否已经选择了号码
     *
     * @return
     */
    @Override
    protected boolean hasSelection() {
        // This is true when any row has a pick, whereas getSelectionError needs every row to have
        // one.
        int countSelect = 0;
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView snums = this.numsViews.get(i);
            countSelect += snums.getSelectCount();
        }
        return countSelect > 0;
    }

    /**
     * 选号后进行校验，不成功时的弹出错误信息
     *
     * @return
     */
    @Override
    protected String getSelectionError() {
        // This fails as soon as one row has no pick, so every row must hold at least one ball;
        // with zero rows it passes.
        boolean isSelected = true;
        for (int i = 0; i < this.numsViews.size(); i++) {
            NumsView snums = this.numsViews.get(i);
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

    /**
     * 按钮点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            default:
                break;
        }
    }
}
