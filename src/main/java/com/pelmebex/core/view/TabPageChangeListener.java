/*
 * Every callback is passed on only when the pager's pageChangeListener is non-null. onPageSelected
 * first updates the pager's selected tab index, so the tabs follow swipes even when no listener is
 * registered.
 */
package com.pelmebex.core.view;

import android.support.v4.view.ViewPager;

// Forwards page events of the pager to its registered page listener.
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabedViewPager pager;

    TabPageChangeListener(TabedViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs before the outside listener, so that listener already sees the updated tab index.
        this.pager.setCurrentSelectedTabIndex(position);
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
