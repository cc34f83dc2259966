package com.pelmebex.common.comment;

import android.text.TextUtils;
import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.helper.EventTracker;
import com.pelmebex.common.lottery.support.SupportHelper;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.model.UserInfo;
import com.pelmebex.core.view.webview.WebPageFragment;
import com.pelmebex.core.view.webview.WebViewParams;
import app.ui.router.ActivityRouter;
import app.ui.router.Route;

/**
 * Expects comment.banner to be non-null. The adapter attaches this listener only when a banner is
 * set.
 */
class AdClickListener implements View.OnClickListener {
	final CommentAdapter outer;
	final CommentItem comment;

	AdClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		// The event label falls back to the action when the banner has no title.
		EventTracker.onEvent("LIVE_ADSHOW", "show", TextUtils.isEmpty(comment.banner.title) ? comment.banner.action : comment.banner.title, outer.context);   
		// An empty action means a URL banner. When login is required, the page route is handed to
		// LoginActivity.
		if(TextUtils.isEmpty(comment.banner.action)) {
			if(comment.banner.needLogin && false == UserInfo.isLoggedIn()) {
				LoginActivity.start(outer.context, WebViewParams.createRoute(comment.banner.title, comment.banner.url, true, true, false, true));
			} else {
				WebViewParams.open(comment.banner.url, comment.banner.title, outer.context);
			}
		} else {
			// These action strings must match the ones set in initBanners. Any other action does
			// nothing.
			if(comment.banner.action.equals("support_dev")) {
				SupportHelper.show(outer.context);
			} else if(comment.banner.action.equals("nums_search")){
				Route route = WebPageFragment.buildRoute(ApiClient.getInstance().buildUrl("/static/search_number.html"), "加载中...", true, true, true, false)
						.putBoolean("ksenfp_c0032_", true)
						.putBoolean("KUWTAST_c0032_", true);
				if(false == UserInfo.isLoggedIn()) {
					LoginActivity.start(outer.context, route);
				} else {
					ActivityRouter.start(outer.context, route);
				}
			} 
		}
	}
}
