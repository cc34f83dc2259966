/*
 * Builds a two-ball panel, one ball for the odd choice and one for the even choice, each with an
 * explanatory label, and wires it into the lottery base fragment's hooks. The base class creates
 * the view, then initPanel runs. buildNumsView fills the container and keeps its single NumsView
 * in numsView and in the shared numsViews list. onVisibilityChange, hasSelection and
 * getSelectionError read numsView, so buildNumsView must run before them.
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
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

public class OddEvenFragment extends BaseLotteryFragment implements SelectionListener {

	protected LinearLayout container;
	private NumsView numsView;

	/**
	 * onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initPanel runs only once the base class has produced the view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initPanel();
		return view;
	}

	/**
	 * 创建视图
	 *
	 * @param v
	 */
	@Override
	protected void initViews(View v) {
		container = (LinearLayout) v.findViewById(R.id.linnums);
		container.setVisibility(View.VISIBLE);

		// All base panels are hidden so only the container filled by buildNumsView shows.
		tipsView.setVisibility(View.GONE);
		headerBar.setVisibility(View.GONE);
		footerBar.setVisibility(View.GONE);
		numsPanel.setVisibility(View.GONE);
	}

	/**
	 * 显示或隐藏事件
	 */
	@Override
	public void onVisibilityChange(boolean visible) {
		if (visible) {
			resetPanel();
		}
		// Refresh runs on both show and hide; a show also resets the panel first.
		numsView.refresh(1);
	}

	/**
	 * 创建号码球
	 */
	@Override
	protected void buildNumsView() {
		// Clearing first stops a rebuild from leaving two views in the container or in numsViews.
		container.removeAllViews();
		numsViews.clear();

		numsView = NumsView.create(getActivity());
		numsView.columns = 2; // 每行显示两个
		numsView.itemWidth = DisplayUtil.dpToPx(this.getActivity(), 60) ;

		NumberBall lb1 = NumberBall.create(getActivity(), "奇", 0.85F, false, 42);
		NumberBall lb2 = NumberBall.create(getActivity(), "偶", 0.85F, false, 42);
		TextView tv1 = NumsView.createLabel(getActivity(), "开奖号码全部为奇数, 如1-9-5");
		TextView tv2 = NumsView.createLabel(getActivity(), "开奖号码全部为偶数, 如6-2-8");

		// Each label is added in its own call, before the two balls.
		numsView.addLabels(new TextView[] { tv1 });
		numsView.addLabels(new TextView[] { tv2 });
		numsView.addBalls(new NumberBall[] { lb1, lb2 });

		// The help icon's listener calls onVisibilityChange(true), resetting and refreshing this
		// panel.
		numsView.setTitle("猜奇偶", "至少选择1个", R.drawable.c_help, new OddEvenClickListener(this));

		numsView.setSelectionListener(this);

		container.addView(numsView);
		numsViews.add(numsView);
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

	/**
	 * 是否已经选择了号码
	 *
	 * @return
	 */
	@Override
	protected boolean hasSelection() {
		// Either ball being picked is enough.
		return numsView.getSelectCount()>0;
	}

	/**
	 * 选号后进行校验，不成功时的弹出错误信息
	 *
	 * @return
	 */
	@Override
	protected String getSelectionError() {
		// Zero picks returns the error text; one or two picks return an empty string.
		return numsView.getSelectCount() < 1 ? "需要至少选择1个!" : "";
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
	protected void onRefresh() {
		// The base refresh hook is routed to updatePanel, the same call that ends buildNumsView.
		updatePanel();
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
