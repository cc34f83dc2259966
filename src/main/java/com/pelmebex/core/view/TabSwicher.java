/*
 * Builds one equal-width tab per title and keeps the index of the selected one, restyling all tabs
 * on each selection. Titles come either straight from setTitles or from a ViewPager adapter
 * through populateTabs. With a pager, page changes select tabs quietly, and only taps notify the
 * OnTabSelectedListener.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.support.v4.view.PagerAccess;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// Row of text tabs with one selected; with a ViewPager its titles come from the adapter and it follows the pages.
public class TabSwicher extends LinearLayout implements View.OnClickListener {
	/**
	 * Adapter of the pager given to setViewPager. It is null until then.
	 */
	PagerAdapter adapter;
	private OnTabSelectedListener listener;
	/**
	 * Kept across setTitles, so the same index is selected again after the tabs are rebuilt.
	 */
	private int selected;

	public TabSwicher(Context context) {
		this(context, null);
	}

	public TabSwicher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Each tab's tag holds its index for onClick. A rebuild applies the stored selection again
	 * without notifying. If the new list is shorter than that index, no tab is highlighted.
	 */
	public void setTitles(String... titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		select(this.selected, false);
	}

	/**
	 * The pager must already have its adapter. A page selection calls select with notify false, so
	 * a swipe updates the tabs without calling back to the listener.
	 */
	public void setViewPager(ViewPager pager) {
		this.adapter = pager.getAdapter();
		PagerAccess.observe(this.adapter, new TabSwicherDataObserver(this));
		PagerAccess.follow(pager, new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position, false);
			}
		});
		populateTabs(this.adapter);
	}

	void populateTabs(PagerAdapter adapter) {
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A page with no title gets an empty tab label.
			titles[i] = title == null ? "" : title.toString();
		}
		setTitles(titles);
	}

	public void setTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/** Selects without telling the listener; only taps do. */
	public void setSelectedTabIndex(int index) {
		select(index, false);
	}

	public int getCurrentSelectTabIndex() {
		return this.selected;
	}

	/**
	 * The selected tab turns red and the others grey. The listener is called only when notify is
	 * true.
	 */
	void select(int index, boolean notify) {
		this.selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? 0xffd32f2f : 0xff666666);
		}
		if (notify && this.listener != null) {
			this.listener.onTabSelected(index);
		}
	}

	@Override
	public void onClick(View v) {
		select((Integer) v.getTag(), true);
	}
}
