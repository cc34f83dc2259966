/*
 * Keeps one FrameLayout per tab of the owning TabbedFragment, cached by position. A page the
 * ViewPager removes and adds back keeps its content. instantiateItem only attaches the frame;
 * content is created by loadPage, which runs when a page is selected.
 */
package com.pelmebex.common.lottery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Pages of a TabbedFragment: one frame per tab, filled by createTabView the first time the tab is shown.
class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	final TabbedFragment owner;
	private final SparseArray<FrameLayout> pages = new SparseArray<FrameLayout>();

	TabPagerAdapter(TabbedFragment owner) {
		this.owner = owner;
	}

	int getTabCount() {
		return this.owner.getTabNames().length;
	}

	@Override
	public int getCount() {
		return getTabCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.owner.getTabNames()[position];
	}

	/**
	 * Creates the frame on first use and returns the same one afterwards, so content added by
	 * loadPage persists.
	 */
	private FrameLayout page(int position) {
		FrameLayout page = this.pages.get(position);
		if (page == null) {
			page = new FrameLayout(this.owner.getActivity());
			this.pages.put(position, page);
		}
		return page;
	}

	void loadPage(int position) {
		FrameLayout page = page(position);
		// Because of the child check, selecting a tab again never calls createTabView a second
		// time.
		if (page.getChildCount() == 0) {
			page.addView(this.owner.createTabView(page, position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = page(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the frame; it stays in pages along with its content.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPageSelected(int position) {
		loadPage(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
