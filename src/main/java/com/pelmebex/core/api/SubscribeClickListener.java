/*
 * Toggles the draw notification subscription for one lottery when its button is tapped. The new
 * state is stored under subscriptionKey and shown in the button text and in a toast naming the
 * lottery, then push subscriptions are synced.
 */
package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.core.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.view.ParamView;
import com.pelmebex.push.PushMessageHandler;

class SubscribeClickListener implements View.OnClickListener {

    final ListPresenter owner;
    final String subscriptionKey;
    final LotteryResult result;

    SubscribeClickListener(ListPresenter owner, String subscriptionKey, LotteryResult result) {
        this.owner = owner;
        this.subscriptionKey = subscriptionKey;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        // The view's selected flag is the subscription state: a tap flips it, and the flipped
        // value is written to preferences before the label, toast and sync run.
        boolean isSelected = !view.isSelected();
        view.setSelected(isSelected);
        PreferenceHelper.getInstance().putBoolean(subscriptionKey, view.isSelected());
        ((ParamView) view).setText((view.isSelected() ? "已经订阅开奖通知" : "点击订阅开奖通知"));
        AppUtils.showToast(view.getResources().getString(view.isSelected() ?
                R.string.turn_on_push_param : R.string.turn_off_push_param, result.lottery.name), view.getContext());
        PushMessageHandler.getInstance().syncSubscriptions(view.getContext());
    }
}
