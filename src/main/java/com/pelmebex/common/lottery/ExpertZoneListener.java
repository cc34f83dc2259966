/*
 * Click handler for the expert-zone row in MineFragment. A logged-out user goes to login. A
 * logged-in user opens WebViewFragment on a web-login URL built for the named page.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.api.ApiClient;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

class ExpertZoneListener implements OnClickListener {
    private final MineFragment fragment;

    ExpertZoneListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLoggedIn()) {
            LoginActivity.start(fragment.getActivity(), null);
        } else {
            // The page's web-login URL is built on each click, so it carries the current session.
            String url = ApiClient.getInstance().buildWebLoginUrl("master_home_page_v1");
            // The five booleans go to WebViewFragment.newInstance by position, and two more
            // boolean extras are added. The route is then started from the clicked view's context,
            // not the fragment's activity.
            ActivityIntent ax = WebViewFragment.newInstance(url, "加载中...", true, true, true, false)
                    .putExtra("ksenfp_c0032_", true)
                    .putExtra("KUWTAST_c0032_", true);
            ActivityRouter.start(v.getContext(), ax);
        }
    }
}
