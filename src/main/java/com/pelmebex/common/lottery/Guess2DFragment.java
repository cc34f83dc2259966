/*
 * Shows one NumsView spanning the configured number range and checks that at least one ball is
 * picked. The base class produces the view and initPanel follows. buildNumsView clears earlier
 * content and keeps the new view in numsView and in the shared numsViews list. onVisibilityChange,
 * hasSelection and getSelectionError read that view, so they need buildNumsView to have run first.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.common.R;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

public class Guess2DFragment extends BaseLotteryFragment implements SelectionListener {

	protected LinearLayout container;
	private NumsView numsView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// initPanel runs only after the base class has built the view it returns.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		initPanel();
		return v;
	}
	
	@Override
	protected void initViews(View v) {
		container = (LinearLayout)v.findViewById(R.id.linnums);
		container.setVisibility(View.VISIBLE);
		
		tipsView.setVisibility(View.GONE);
		headerBar.setVisibility(View.GONE);
		footerBar.setVisibility(View.GONE);
		// Only the container filled below stays visible; the base tip, header, footer and number
		// panels are hidden.
		numsPanel.setVisibility(View.GONE);
	}

	@Override
	public void onVisibilityChange(boolean visible) {
		if (visible){
			resetPanel();
		}
		// Refresh happens on show and hide alike, and a show also resets the panel first.
		numsView.refresh(1);
	}

	@Override
	protected void buildNumsView() {
		// Emptying the container and the list first stops a rebuild from adding a second view.
		container.removeAllViews();
		numsViews.clear();

		numsView = NumsView.create(getActivity());
		// The ball range is taken from config.minNumber and config.maxNumber.
		numsView.setRange(config.minNumber, config.maxNumber, true, false);
		numsView.setTitle("猜2D", "至少选择1个号码", R.drawable.c_help, new Guess2DClickListener(this));
		numsView.setSelectionListener(this);

		container.addView(numsView);

		numsViews.add(numsView);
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
	protected void hideTips() {}

	@Override
	protected void showMissData() {}

	@Override
	protected boolean hasSelection() {
		return numsView.getSelectCount()>0;
	}

	@Override
	protected String getSelectionError() {
		// Zero picks gives the error text and any pick passes.
		return numsView.getSelectCount() < 1 ? "需要至少选择1个号码!" : ""; 
	}

	@Override
	protected void onPostSetup() {}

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
