/*
 * Builds a panel holding a single wide ball for the all-three-same choice, with one explanatory
 * label, and plugs it into the lottery base fragment's hooks. The base class creates the view
 * before initPanel runs. buildNumsView fills the container and keeps the view in numsView and in
 * the shared numsViews list. onVisibilityChange, hasSelection and getSelectionError read numsView,
 * so they need buildNumsView to have run.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.common.R;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionListener;

public class TripleSameFragment extends BaseLotteryFragment implements SelectionListener {

	protected LinearLayout container;
	private NumsView numsView;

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
	 * @param v
	 */
	@Override
	protected void initViews(View v) {
		container = (LinearLayout)v.findViewById(R.id.linnums);
		container.setVisibility(View.VISIBLE);
		
        // Every base panel is hidden, leaving only the container filled by buildNumsView.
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
        if(visible)
            resetPanel();
        // The view is refreshed on show and hide alike; only a show resets the panel first.
        numsView.refresh(1);

    }

    /** 创建号码球 */
    @Override
    protected void buildNumsView()
    {
        // Clearing both first keeps a rebuild from stacking a second view.
        container.removeAllViews();
        numsViews.clear();
        numsView = NumsView.create(getActivity());

        numsView.columns = 1;//每行显示一个
        // With a single column the ball uses itemRatio 5F, in place of the fixed itemWidth that
        // the two-ball panels set.
        numsView.itemRatio = 5F;

        NumberBall lb1 = NumberBall.create(getActivity(), "猜三同", 2.0F, false, 28);
        TextView tv1 = NumsView.createLabel(getActivity(), "开奖号码为三个相同的号码（如666、888此类3个数字都相同）");

        numsView.addLabels(new TextView[] {
                 tv1
                });
        numsView.addBalls(new NumberBall[] {
                 lb1
                });

        // The help icon's listener calls onVisibilityChange(true), which resets and refreshes this
        // panel.
        numsView.setTitle("猜三同", "选1个", R.drawable.c_help, new TripleSameClickListener(this));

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
	 * @return
	 */
	@Override
	protected boolean hasSelection() {
		// Only one ball exists, so this is true exactly when it is picked.
		return numsView.getSelectCount()>0;
	}


	/**
	 * 选号后进行校验，不成功时的弹出错误信息
	 * @return
	 */
	@Override
	protected String getSelectionError() {
		// An unpicked ball gives the error text and a picked ball gives an empty string.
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
		// The base refresh hook is sent to updatePanel, which buildNumsView also calls at its end.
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
