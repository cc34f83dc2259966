package com.pelmebex.core.view;

import android.support.v4.view.ch;

// Forwards page events of the pager to its registered page listener.
class TabPageChangeListener implements ch {
    final TabedViewPager pager;

    TabPageChangeListener(TabedViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Each forward is skipped while pageChangeListener is null. Arguments are passed on
        // unchanged.
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void a(int position) {
        // The tab index is updated before forwarding, so the tabs follow the pager even without a
        // page listener.
        this.pager.setCurrentSelectedTabIndex(position);
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.a(position);
        }
    }

    @Override
    public void b(int state) {
        if (this.pager.pageChangeListener != null) {
            this.pager.pageChangeListener.b(state);
        }
    }
}
