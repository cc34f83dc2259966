/*
 * Pager adapter that gives each lottery key a cached FrameLayout page that first shows a
 * preloading view. Page 0 gets its ListView at once; other pages get theirs in onPageSelected, so
 * their data is fetched only when they are first shown. Each ListView is fed by a RequestListener,
 * and all of them share one DataSetObserver. run walks every cached page and removes the
 * preloading view wherever the list now has rows. Layouts are kept by position, so a page keeps
 * its list across destroy and re-create.
 */
package com.pelmebex.rank;

import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmebex.common.trend.TrendConstants;
import com.pelmebex.core.config.Logger;

import java.util.HashMap;
import java.util.Iterator;

class RankTabAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, Runnable {

    /**
     * Maps position to FrameLayout; entries are only ever added, so each page's content is built
     * once.
     */
    HashMap layouts = new HashMap();
    Handler handler = new Handler();

    /**
     * A single observer for all lists, registered on each RequestListener.
     */
    private DataSetObserver observer = new RankDataObserver(this);

    RankTabAdapter() {
    }

    // page count
    @Override
    public int getCount() {
        return TrendConstants.LOTTERY_KEYS.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return TrendConstants.LOTTERY_TITLES[position];
    }

    // removes the page from the pager
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("test", "calling destroyitem " + position);
        container.removeView((View) object);
    }

    // creates the page at the given position; only the first page gets its list right away
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout layout = (FrameLayout) layouts.get(position);
        if (layout == null) {
            layout = new FrameLayout(container.getContext());
            layouts.put(position, layout);
        }

        // An empty layout is filled once: the preloading view always becomes child 0, and only
        // page 0 also gets its list as child 1.
        if (layout.getChildCount() == 0) {
            if (position == 0) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                inflater.inflate(R.layout.preloading_layout, layout);
                layout.addView(this.createListView(layout, position));
            } else {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                inflater.inflate(R.layout.preloading_layout, layout);
            }
        }

        // A page the pager destroyed was removed from it, so the cached layout is added back too.
        container.addView(layout);
        return layout;
    }

    private View createListView(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ListView listView = (ListView) inflater.inflate(R.layout.list_view, parent, false);
        listView.setDivider(null);
        // The key at this position selects what the listener loads, and fetchPage starts the first
        // request right away.
        RequestListener listener = new RequestListener(TrendConstants.LOTTERY_KEYS[position], listView);
        listener.registerDataSetObserver(this.observer);
        listener.fetchPage();
        return listView;
    }

    // page scrolled
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // page selected: adds the list if the page only shows the preloading view
    @Override
    public void onPageSelected(int position) {
        FrameLayout layout = (FrameLayout) layouts.get(position);
        // A single child that is not a ListView means only the preloading view is present, and
        // layouts that already hold a list are left alone. The position must have been
        // instantiated first, or layout is null.
        if (layout.getChildCount() == 1 && !(layout.getChildAt(0) instanceof ListView)) {
            layout.addView(this.createListView(layout, position));
        }
    }

    // scroll state changed
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    // removes the preloading view from pages whose list has data
    @Override
    public void run() {
        Iterator iter = layouts.values().iterator();

        while (iter.hasNext()) {
            FrameLayout layout = (FrameLayout) iter.next();
            // Two children means the preloading view is at 0 and the list at 1; after the removal
            // the list is the only child, so each page is cleared at most once.
            if (layout.getChildCount() == 2) {
                ListView listView = (ListView) layout.getChildAt(1);
                ListAdapter adapter = listView.getAdapter();
                if (adapter != null && adapter.getCount() != 0) {
                    layout.removeViewAt(0);
                }
            }
        }

    }
}
