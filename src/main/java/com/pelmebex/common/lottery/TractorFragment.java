/*
 * Single-choice picker that shows one wide ball and a label describing the winning pattern inside
 * the linnums container. buildNumsView clears and rebuilds the view with one column, registers it
 * in numsViews and then calls updatePanel; onRefresh calls updatePanel too. A bet needs 1
 * selection, which matches the refresh(1) in onVisibilityChange. The title listener runs that path
 * with a reset first.
 */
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

public class TractorFragment extends BaseLotteryFragment implements SelectionListener {
    private NumsView numsView;
    protected LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // initPanel is called only after super.onCreateView has returned the content view.
        initPanel();
        return contentView;
    }

    @Override
    protected void initViews(View contentView) {
        // buildNumsView adds its view to container, so it depends on this assignment having run
        // first.
        this.container = (LinearLayout) contentView.findViewById(R.id.linnums);
        this.container.setVisibility(View.VISIBLE);
        // Tip, hint, reset and summary views stay hidden. hideTips is empty here, so selection
        // changes never show them.
        this.tipsView.setVisibility(View.GONE);
        this.headerBar.setVisibility(View.GONE);
        this.footerBar.setVisibility(View.GONE);
        this.numsPanel.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChange(final boolean resetSelection) {
        if (resetSelection)             resetPanel();

        this.numsView.refresh(1);
    }

    @Override
    protected void buildNumsView() {
        // The container children and numsViews are both cleared first, so a second call replaces
        // the view instead of adding another one next to it.
        this.container.removeAllViews();
        this.numsViews.clear();

        this.numsView = NumsView.create(getActivity());
        // With one column, the single ball gets a whole row to itself.
        this.numsView.columns = 1;
        this.numsView.itemRatio = 5.0F;

        NumberBall ball = NumberBall.create(getActivity(), "拖拉机", 2.0F, false, 28);

        this.numsView.addLabels(new TextView[]{NumsView.createLabel(getActivity(), "开奖号码的三个号码为以升序或降序连续排列的号码（890、098、901、109除外）")});
        // The label goes in before the ball, so it is added ahead of the ball in the view.
        this.numsView.addBalls(new NumberBall[]{ball});
        this.numsView.setTitle("拖拉机", "选1个", R.drawable.c_help, new TractorClickListener(this));
        this.numsView.setSelectionListener(this);
        this.container.addView(this.numsView);

        // Added to numsViews so base-class code that walks numsViews also sees this view.
        this.numsViews.add(numsView);
        // updatePanel runs only after the new view has been added to numsViews.
        updatePanel();
    }

    @Override
    protected String getSelectionCode() {
        return "";
    }

    @Override
    protected String getSelectionSummary() {
        return "";
    }

    @Override
    protected void hideTips() {

    }

    @Override
    protected void showMissData() {

    }

    @Override
    protected boolean hasSelection() {
        // The view holds one ball, so this and getSelectionError agree: a count of 0 means no
        // selection and an error, and a count of 1 means a valid bet.
        return this.numsView.getSelectCount() > 0;
    }

    @Override
    protected String getSelectionError() {
        return this.numsView.getSelectCount() < 1 ? "需要至少选择1个!" : "";
    }

    @Override
    protected void onPostSetup() {

    }

    @Override
    public void onSelectionChanged(NumberBall ball, int selected) {
        hideTips();
    }

    @Override
    protected void onRefresh() {
        // Refreshing repeats the same updatePanel call that ends buildNumsView.
        updatePanel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_pick) {

        }
    }
}
