/*
 * Base for screens made of a tab bar and a swipeable pager whose pages come from a TabPagerAdapter
 * built on this fragment. Subclasses supply the tab id, tab names, header title, header switch and
 * page views. When getTabId is non-empty, the selected index is saved in preferences on pause and
 * restored in the next onCreateView.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.TabedViewPager;

public abstract class TabbedFragment
	extends BaseFragment {
	private String indexPrefKey;
	protected LinearLayout tabBar;
	protected TabedViewPager tabPager;
	private TabPagerAdapter pagerAdapter;
	protected View rootView;

	public TabbedFragment() {
		// getTabId runs here during construction, before subclass fields are initialized, so it
		// must not depend on instance state.
		this.indexPrefKey = ("_last_index_" + getTabId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.tabbed_fragment, container, false);
		this.tabBar = ((LinearLayout) this.rootView.findViewById(R.id.tab_bar));
		int tabIndex = 0;
		if (!TextUtils.isEmpty(getTabId())) {
			tabIndex = PreferenceHelper.getInstance().getInt(this.indexPrefKey, 0);
		}
		this.tabPager = ((TabedViewPager) this.rootView.findViewById(R.id.tab_pager));
		this.pagerAdapter = new TabPagerAdapter(this);
		this.tabPager.setOnPageChangeListener(this.pagerAdapter);
		this.tabPager.setPagerAdapter(this.pagerAdapter);
		int tabCount = this.pagerAdapter.getTabCount();
		if (tabCount != 0) {
			// A stored index beyond the current tab count falls back to the first tab: a saved 3
			// with two tabs opens tab 0.
			if (tabIndex >= tabCount) {
				tabIndex = 0;
			}
			this.tabPager.setCurrentItem(tabIndex);
			// Selecting the already current first page fires no page change, so load it directly
			if ((tabIndex == 0) && (this.tabPager.getViewPager().getCurrentItem() == 0)) {
				this.pagerAdapter.loadPage(0);
			}
		}
		initTitleBar(this.rootView, getHeaderTitle());
		if (isHeaderEnabled())
			enableHeader(this.rootView);
		else {
			disableHeader(this.rootView);
		}
		// A single-tab pager gets an explicit refresh after the header is set up.
		if (tabCount == 1) {
			refreshPager();
		}
		return this.rootView;
	}

	protected void refreshPager() {
		if (this.tabPager != null) {
			this.tabPager.refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(getTabId()))
			PreferenceHelper.getInstance().putInt(this.indexPrefKey, this.tabPager.getViewPager().getCurrentItem());
	}

	public abstract String getTabId();

	public abstract String[] getTabNames();

	public abstract String getHeaderTitle();

	public abstract boolean isHeaderEnabled();

	public abstract View createTabView(ViewGroup container, int index);
}
