/*
 * Click handler for a MineFragment row. A logged-out user is sent to the login screen. A logged-in
 * user is routed to ExchangeFragment with no arguments. Both paths start from the fragment's host
 * activity.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;

import app.navigation.router.ActivityRouter;

class ExchangeListener implements OnClickListener {

    private final MineFragment fragment;

    ExchangeListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLoggedIn()) {
            LoginActivity.start(fragment.getActivity(), null);
        } else {
            ActivityRouter.start(fragment.getActivity(), ExchangeFragment.class, null);
        }
    }
}
