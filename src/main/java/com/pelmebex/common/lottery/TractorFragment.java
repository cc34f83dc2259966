package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

/**
 * Play with a single "拖拉机" ball in one NumsView. Submitting needs it selected.
 */
public class TractorFragment extends BaseLotteryFragment implements SelectionListener {
    private NumsView numsView;
    protected LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        requestData();
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        this.container = (LinearLayout) contentView.findViewById(R.id.num_views_container);
        this.container.setVisibility(View.VISIBLE);
        // Tip, hint, reset and summary views stay hidden. hideTipView is empty here, so selection
        // changes never show them.
        this.tipView.setVisibility(View.GONE);
        this.hintView.setVisibility(View.GONE);
        this.resetButton.setVisibility(View.GONE);
        this.summaryView.setVisibility(View.GONE);
    }

    @Override
    public void refresh(final boolean resetSelection) {
        if (resetSelection)             resetSelection();

        // With only one ball, a random pick of 1 always selects that ball.
        this.numsView.randomSelect(1);
    }

    @Override
    protected void buildNumViews() {
        this.container.removeAllViews();
        this.numViews.clear();

        this.numsView = NumsView.create(getHostActivity());
        // One row with a 5.0 gap holds the single ball.
        this.numsView.rowCount = 1;
        this.numsView.gap = 5.0F;

        NumberBall ball = NumberBall.create(getHostActivity(), "拖拉机", 2.0F, false, 28);

        // The rule text appears as the header label above the ball.
        this.numsView.setHeaders(new TextView[]{NumsView.createLabel(getHostActivity(), "开奖号码的三个号码为以升序或降序连续排列的号码（890、098、901、109除外）")});
        this.numsView.addItems(new NumberBall[]{ball});
        this.numsView.setHeader("拖拉机", "选1个", R.drawable.bg_nums_header, new TractorClickListener(this));
        this.numsView.setSelectionListener(this);
        this.container.addView(this.numsView);

        // Added to numViews so base-class code that walks numViews also sees this view.
        this.numViews.add(numsView);
        refreshNumsView();
    }

    @Override
    protected String getSelectedNumbers() {
        // This play always returns an empty number string and summary.
        String numbers = "";

        return numbers;
    }

    @Override
    protected String getDisplayText() {
        String summary = "";

        return summary;
    }

    @Override
    protected void hideTipView() {

    }

    @Override
    protected void updateMissData() {

    }

    @Override
    protected boolean hasSelection() {
        return this.numsView.getSelectedCount() > 0;
    }

    @Override
    protected String getValidationMessage() {
        // Valid only once the single ball is selected.
        String message = this.numsView.getSelectedCount() < 1 ? "需要至少选择1个!" : "";
        return message;
    }

    @Override
    protected void clearSelection() {

    }

    @Override
    public void onSelectionChanged(NumberBall ball, int selected) {
        hideTipView();
    }

    @Override
    protected void onRetry() {
        // Retry rebuilds the ball view contents the same way the first build does.
        refreshNumsView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_pick) {

        }
    }
}
