/*
 * Group-six number picker. It builds one NumsView covering config.minNumber..maxNumber inside the
 * linnums container, and hides the base tips, header, footer and numbers panel. onCreateView lets
 * the base class create the content and then calls initPanel. buildNumsView clears and rebuilds
 * the single view and registers it in numsViews. A bet needs at least 3 picks: hasSelection is
 * true from the first pick, but getSelectionError returns the error text until 3 are chosen. The
 * title listener and onVisibilityChange share the same reset-then-refresh path.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

public class GroupSixFragment extends BaseLotteryFragment implements SelectionListener {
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
        this.tipsView.setVisibility(View.GONE);
        this.headerBar.setVisibility(View.GONE);
        this.footerBar.setVisibility(View.GONE);
        this.numsPanel.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChange(final boolean resetSelection) {
        if (resetSelection)             resetPanel();

        // Random pick of 3 matches the minimum of 3 checked in getSelectionError.
        this.numsView.refresh(3);
    }

    @Override
    protected void buildNumsView() {
        // The container children and numsViews are both cleared first, so a second call replaces
        // the view instead of adding another one next to it.
        this.container.removeAllViews();
        this.numsViews.clear();

        this.numsView = NumsView.create(getActivity());
        // Balls cover minNumber..maxNumber inclusive.
        this.numsView.setRange(this.config.minNumber, this.config.maxNumber, true, false);
        this.numsView.setTitle("组六选号", "至少选择3个号码", R.drawable.c_help, new GroupSixClickListener(this));
        this.numsView.setSelectionListener(this);
        this.container.addView(this.numsView);

        // Added to numsViews so base-class loops over numsViews see this view.
        this.numsViews.add(numsView);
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
        // Example: with 2 picks this returns true while getSelectionError still returns the error
        // text.
        return this.numsView.getSelectCount() > 0;
    }

    @Override
    protected String getSelectionError() {
        return this.numsView.getSelectCount() < 3 ? "需要至少选择3个号码!" : "";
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
