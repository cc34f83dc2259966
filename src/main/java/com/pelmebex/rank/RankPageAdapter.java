/*
 * Pager adapter for the rank detail screen, with one page per rank tab; each page is a ListView
 * backed by a new RankListAdapter. Every page uses the owner's lottery and category, the tab's key
 * as the master type and the fixed order recent_result. Item clicks and load failures go to the
 * owner fragment.
 */
package com.pelmebex.rank;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmebex.common.trend.TrendConstants;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.rank.model.RankCategory;

class RankPageAdapter extends PagerAdapter {

    final RankPagerFragment owner;

    RankPageAdapter(RankPagerFragment owner) {
        this.owner = owner;
    }

    // page count
    @Override
    public int getCount() {
        return TrendConstants.RANK_TAB_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return TrendConstants.RANK_TAB_TITLES[position];
    }

    // creates the page at the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ListView view = (ListView) inflater.inflate(R.layout.list_view, container, false);
        RankListAdapter adapter = new RankListAdapter(owner);
        // Looks up the category in the default prediction catalog for the owner's lottery, so
        // owner.lotteryKey and owner.category must be set before the pager asks for pages.
        adapter.setup((RankCategory) ((PredictionCatalog) LotteryConfig.defaults.get(owner.lotteryKey)).strategies.get(owner.category),
                TrendConstants.RANK_TAB_KEYS[position], "recent_result");
        view.setAdapter(adapter);
        view.setOnItemClickListener(owner);
        container.addView(view);
        return view;
    }

}
