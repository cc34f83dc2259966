package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

/**
 * Group-six play: one NumsView over the configured range. A bet needs at least 3 numbers.
 */
public class GroupSixFragment extends BaseLotteryFragment implements SelectionListener {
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
        this.tipView.setVisibility(View.GONE);
        this.hintView.setVisibility(View.GONE);
        this.resetButton.setVisibility(View.GONE);
        this.summaryView.setVisibility(View.GONE);
    }

    @Override
    public void refresh(final boolean resetSelection) {
        if (resetSelection)             resetSelection();

        // Random pick of 3 matches the minimum of 3 checked in getValidationMessage.
        this.numsView.randomSelect(3);
    }

    @Override
    protected void buildNumViews() {
        this.container.removeAllViews();
        this.numViews.clear();

        this.numsView = NumsView.create(getHostActivity());
        // Balls cover numberMin..numberMax inclusive.
        this.numsView.setRange(this.lotteryConfig.numberMin, this.lotteryConfig.numberMax, true, false);
        this.numsView.setHeader("组六选号", "至少选择3个号码", R.drawable.bg_nums_header, new GroupSixClickListener(this));
        this.numsView.setSelectionListener(this);
        this.container.addView(this.numsView);

        // Added to numViews so base-class loops over numViews see this view.
        this.numViews.add(numsView);
    }

    @Override
    protected String getSelectedNumbers() {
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
        // Any pick counts here, while a valid bet needs 3.
        return this.numsView.getSelectedCount() > 0;
    }

    @Override
    protected String getValidationMessage() {
        // Must match the "至少选择3个号码" header text and the random pick of 3.
        String message = this.numsView.getSelectedCount() < 3 ? "需要至少选择3个号码!" : "";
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
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_pick) {

        }
    }
}
