/*
 * Stacks a TabSwicher above a ViewPager that fills the remaining height, and links the two. A tab
 * tap moves the pager, and page changes go to a TabPageChangeListener that is given this view. The
 * adapter passed to setPagerAdapter supplies the tab titles, and refreshTabs rebuilds the tabs
 * from it.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.support.v4.view.PagerAccess;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// A row of tabs (from the adapter's page titles) over a ViewPager, kept in step both ways.
public class TabedViewPager extends LinearLayout implements OnTabSelectedListener {
	ViewPager.OnPageChangeListener pageChangeListener;
	private final TabSwicher tabs;
	private final ViewPager pager;
	private PagerAdapter adapter;

	public TabedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.tabs = new TabSwicher(context);
		// Tab taps reach onTabSelected below.
		this.tabs.setTabSelectedListener(this);
		addView(this.tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.pager = new ViewPager(context);
		this.pager.setOnPageChangeListener(new TabPageChangeListener(this));
		addView(this.pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Must be called before refresh or refreshTabs, since both use the stored adapter.
	 */
	public void setPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		this.pager.setAdapter(adapter);
		PagerAccess.observe(adapter, new TabedPagerDataObserver(this));
		refreshTabs();
	}

	public void setCurrentItem(int index) {
		// Jumps without animation, unlike a tab tap, which goes through onTabSelected.
		this.pager.setCurrentItem(index, false);
	}

	public ViewPager getViewPager() {
		return this.pager;
	}

	public void refresh() {
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Uses notify false, so syncing the tabs from the pager does not call onTabSelected and move
	 * the pager again.
	 */
	void setCurrentSelectedTabIndex(int index) {
		this.tabs.select(index, false);
	}

	// One tab needs no tab row.
	void refreshTabs() {
		this.tabs.populateTabs(this.adapter);
		// With zero pages the tab row is hidden as well.
		this.tabs.setVisibility(this.adapter.getCount() > 1 ? VISIBLE : GONE);
	}

	@Override
	public void onTabSelected(int position) {
		this.pager.setCurrentItem(position);
	}
}
