/*
 * Builds a tabbed page in which each tab holds a list view driven by a ListPresenter. Each tab
 * view is inflated from the trend layout. For the handled positions, it gets a presenter for the
 * area key at that position, with this fragment as host.
 */
package com.pelmebex.core.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmebex.common.lottery.TabbedFragment;
import com.pelmebex.core.R;

public class TrendPagerAdapter extends TabbedFragment {

    @Override
    public String getTabId() {
        return "";
    }

    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public String[] getTabNames() {
        return new String[]{"", "", ""};
    }

    @Override
    public View createTabView(ViewGroup container, int position) {
        ListView listView = (ListView) LayoutInflater.from(container.getContext()).inflate(R.layout.trend_fragment, container, false);
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Position 0 uses "quanguo", 1 uses "gaopin" and 2 uses "difang". The host is set
                // before the presenter is bound to the inflated list.
                String[] areas = {"quanguo", "gaopin", "difang"};
                ListPresenter presenter = new ListPresenter(areas[position], container.getContext());
                presenter.setHost(this);
                presenter.bind(listView);
                break;
        }
        return listView;
    }
}
