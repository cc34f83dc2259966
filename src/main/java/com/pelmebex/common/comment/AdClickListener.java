/*
 * Handles a tap on the banner image that CommentAdapter attaches to some comment rows. Every tap
 * is logged first, then the banner's action picks the route: an empty action opens the banner URL
 * in a web page, two fixed action names open the donation screen or a number-search web page, and
 * any other non-empty action does nothing beyond the log.
 */
package com.pelmebex.common.comment;

import android.text.TextUtils;
import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.lottery.DonateFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.common.lottery.WebViewFragment;
import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

class AdClickListener implements View.OnClickListener {
	final CommentAdapter outer;
	final CommentItem comment;

	AdClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		// The log label is the banner title, falling back to the action when the title is empty.
		EventLogger.logEventWithParams("LIVE_ADSHOW", "show", TextUtils.isEmpty(comment.banner.title) ? comment.banner.action : comment.banner.title, outer.context);   
		if(TextUtils.isEmpty(comment.banner.action)) {
			// Only banners that ask for login go through LoginActivity, which is handed the web
			// page to open afterwards.
			if(comment.banner.needLogin && false == User.isLoggedIn()) {
				LoginActivity.start(outer.context, WebViewFragment.newInstance(comment.banner.url, comment.banner.title, true, true, false, true));
			} else {
				WebViewFragment.launch(comment.banner.title, comment.banner.url, outer.context);
			}
		} else {
			if(comment.banner.action.equals("support_dev")) {
				ActivityRouter.start(outer.context, DonateFragment.class, null);
			} else if(comment.banner.action.equals("nums_search")){
				ActivityIntent route = WebViewFragment.newInstance(ApiClient.getInstance().buildWebLoginUrl("/static/search_number.html"), "加载中...", true, true, true, false)
						.putExtra("ksenfp_c0032_", true)
						.putExtra("KUWTAST_c0032_", true);
				// Number search always needs a login, whatever the banner's needLogin flag says.
				if(false == User.isLoggedIn()) {
					LoginActivity.start(outer.context, route);
				} else {
					ActivityRouter.start(outer.context, route);
				}
			} 
		}
	}
}
