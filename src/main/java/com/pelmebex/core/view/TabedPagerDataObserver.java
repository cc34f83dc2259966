/*
 * Calls the pager's refreshTabs whenever the observed data set reports a change or an
 * invalidation, so the tabs track it.
 */
package com.pelmebex.core.view;

import android.database.DataSetObserver;

class TabedPagerDataObserver extends DataSetObserver {
    final TabedViewPager pager;

    TabedPagerDataObserver(TabedViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        this.pager.refreshTabs();
    }

    @Override
    public void onInvalidated() {
        this.pager.refreshTabs();
    }
}
