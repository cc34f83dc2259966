/*
 * Opens the web view screen on tap, loading the URL that LotteryUrls returns for "shuangseqiu". A
 * boolean extra is added to the intent before ActivityRouter starts it.
 */
package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.common.web.LotteryUrls;
import com.pelmebex.common.lottery.WebViewFragment;
import app.navigation.router.ActivityIntent;

import app.navigation.router.ActivityRouter;

class WebViewClickListener implements View.OnClickListener {

    final ListPresenter owner;

    WebViewClickListener(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActivityIntent wp = WebViewFragment.newInstance(LotteryUrls.getLotteryUrl("shuangseqiu"), "", true, true, true, false);
        ActivityRouter.start(view.getContext(), wp.putExtra("ksenfp_c0032_", true));
    }
}
