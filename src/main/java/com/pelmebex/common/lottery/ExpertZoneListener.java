package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.account.UserInfo;
import com.pelmebex.core.data.UrlConfig;
import com.pelmebex.core.view.webview.WebViewLauncher;

import lib.page.router.ActivityIntent;
import lib.page.router.ActivityRouter;

/**
 * Opens the expert zone web page for logged-in users; anonymous users are sent to login instead.
 */
class ExpertZoneListener implements OnClickListener {
    private final MineFragment fragment;

    ExpertZoneListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfo.isLoggedIn()) {
            LoginActivity.start(fragment.getActivity(), null);
        } else {
            // The URL is looked up from UrlConfig on each click, so a config change applies
            // without rebuilding the row.
            String url = UrlConfig.getInstance().getUrl("master_home_page_v1");
            ActivityIntent ax = WebViewLauncher.buildIntent(url, "加载中...", true, true, true, false)
                    .putBoolean("ksenfp_c0032_", true)
                    .putBoolean("KUWTAST_c0032_", true);
            ActivityRouter.start(v.getContext(), ax);
        }
    }
}
