/*
 * Opens the win number distribution screen for one lottery type. A click sets a win distribution
 * trend request and the lottery type on the shared TrendConfig instance, then starts
 * WinDistributionActivity with null extras, so the type is not passed in the intent.
 */
package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.common.lottery.WinDistributionActivity;
import com.pelmebex.common.trend.TrendConfig;
import com.pelmebex.common.trend.TrendMode;
import com.pelmebex.common.trend.TrendRequest;
import com.pelmebex.lottery.LotteryType;

import app.navigation.router.ActivityRouter;

class WinDistributionClickListener implements View.OnClickListener {

    final LotteryListFragment owner;
    final LotteryType type;

    WinDistributionClickListener(LotteryListFragment owner, LotteryType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        TrendConfig.getInstance().setTrendRequest(new TrendRequest(TrendMode.WINNUMDISTRIBUTION, ""));
        TrendConfig.getInstance().setLotteryType(type);
        ActivityRouter.start(owner.getActivity(), WinDistributionActivity.class, null);
    }
}
