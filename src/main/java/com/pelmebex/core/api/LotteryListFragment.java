/*
 * Shows the draw history of one lottery as a paged list and opens the detail page for a tapped
 * draw. onCreateView looks up the lottery from the key in its arguments and hands it to a
 * LotteryResultAdapter, which fetches results and reports failures back to this fragment. For
 * lottery types listed in LotteryTrendFragment.ALL_TYPES, it turns the search button into a win
 * distribution button that launches the distribution screen.
 */
package com.pelmebex.core.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.common.lottery.LotteryTrendFragment;
import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.R;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.lottery.LotteryType;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

public class LotteryListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private LotteryResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lottery_result_list_page, container, false);
        ListView list = (ListView) view.findViewById(R.id.trend_list_view);
        String lotteryKey = getArguments().getString("");
        // The LotteryConfig.lotteries entry is cast to LotteryHistory and given to the adapter,
        // with this fragment as its owner.
        LotteryHistory lottery = (LotteryHistory) LotteryConfig.lotteries.get(lotteryKey);
        adapter = new LotteryResultAdapter(this, lottery, getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // reload is called only after the adapter and the item click listener are attached to the
        // list.
        adapter.reload();
        showWinningButton(lotteryKey, view);
        return view;
    }

    // Shows the win distribution button only for lottery types that support it.
    private void showWinningButton(final String lotteryKey, View view) {
        LotteryType lotterType = LotteryTypes.fromKey(lotteryKey);
        boolean hasWinDistribution = false;
        // Types are compared with ==, so the key must map to the very object held in ALL_TYPES.
        // The loop stops at the first match, and an unknown key leaves the button untouched.
        for (int i = 0; i < LotteryTrendFragment.ALL_TYPES.length; ++i) {
            if (lotterType == LotteryTrendFragment.ALL_TYPES[i]) {
                hasWinDistribution = true;
                break;
            }
        }
        if (hasWinDistribution) {
            TextView button = (TextView) view.findViewById(R.id.search_button);
            button.setBackgroundResource(R.drawable.win_dist_button);
            button.setText("");
            button.setOnClickListener(new WinDistributionClickListener(this, lotterType));
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView view, View v, int position, long id) {
        // The tapped row's LotteryResult supplies the page title (the lottery name), and its
        // lottery key and issue go in as extras that the detail page reads from its arguments.
        LotteryResult result = (LotteryResult) view.getAdapter().getItem(position);
        ActivityRouter.start(view.getContext(), new ActivityIntent(LotteryResultFragment.class).setTitle(result.lottery.name).putExtra("",result.lottery.key).putExtra("",result.issue));
    }
}
