/*
 * Screen showing master rank lists for one lottery and category across several rank tabs. launch
 * passes both keys as extras. onCreateView reads them back and finishes the activity when the
 * category is empty; otherwise it builds a title and a ViewPager driven by RankPageAdapter and
 * kept in step with a TabSwicher. A row click opens the master's prediction detail and reports the
 * view to the server.
 */
package com.pelmebex.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.OnTabSelectedListener;
import com.pelmebex.core.view.TabSwicher;
import com.pelmebex.rank.model.MasterRank;
import com.pelmebex.rank.model.RankCategory;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

public class RankPagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseCallback, OnTabSelectedListener {

    /**
     * Package-visible, like lotteryKey, so that RankPageAdapter can read it when building pages.
     */
    String category;
    private ViewPager pager;
    String lotteryKey;

    public static void launch(Context ctx, String category, String lotteryKey) {
        ActivityRouter.start(ctx, new ActivityIntent(RankPagerFragment.class)
                .putExtra("lotterykey", lotteryKey)
                .putExtra("category", category));
    }

    // creates the fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        category = getArguments().getString("category");
        lotteryKey = getArguments().getString("lotterykey");
        View view;

        if (TextUtils.isEmpty(category)) {
            this.getActivity().finish();
            // Returning a null view leaves the finishing activity without content.
            view = null;
        } else {
            view = inflater.inflate(R.layout.fragment_rank_pager, container, false);
            AppUtils.setText(view.findViewById(R.id.title),
                    LotteryTypes.getName(lotteryKey) + " - "
                            + ((RankCategory) PredictionCatalog.getStrategies(lotteryKey).get(category)).name
                            + " - 大师预测排行榜");
            ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
            TabSwicher tabSwitch = (TabSwicher) view.findViewById(R.id.tab_switcher);
            pager.setAdapter(new RankPageAdapter(this));
            // Keeps up to ten pages on either side attached, so switching tabs does not destroy
            // their lists.
            pager.setOffscreenPageLimit(10);
            tabSwitch.setViewPager(pager);
            tabSwitch.setTabSelectedListener(this);
            tabSwitch.setSelectedTabIndex(0);
            // Stored only after setup, so onTabSelected pages this pager.
            this.pager = pager;

        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MasterRank item = (MasterRank) parent.getAdapter().getItem(position);

        // Any price above zero marks the master as paid; zero or a negative price counts as free.
        boolean free = !(item.price > 0.0);
        PredictionBaseFragment.startPage(PredictionDetailFragment.class, this.getActivity(), this.lotteryKey, "",
                item.master.id, free, item.master.name, "" + item.viewCount, item.master.avatarUrl, category);

        // No callback is passed, so the result of the view report is not handled here.
        ApiClient.getInstance().loadMasterViews(0, null, item.master.id, category);
    }

    @Override
    public void onSuccess(int requestId, Object data) {
    }

    @Override
    public void onTabSelected(int position) {
        pager.setCurrentItem(position, true);
    }
}
