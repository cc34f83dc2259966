/*
 * Receives Weibo's sign-in result as a Bundle. When both access_token and uid are present, it logs
 * in to the app's server as request 11 with AppInfo's channel, and LoginActivity gets the answer.
 * Otherwise, and on exception or cancel, it only hides the loading indicator.
 */
package com.pelmebex.app.shuangseqiu;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo's sign-in answer: its access token and uid log in to the app's server, which
 * LoginActivity receives as request 11.
 */
class WeiboLoginListener implements WeiboAuthListener {

	private final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String uid = values.getString("uid");
		// getString gives null for an absent key, and TextUtils.isEmpty treats null and empty
		// alike.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
			activity.hideLoading();
			return;
		}
		ApiClient.getInstance().login(11, activity, "weibo", token, uid, "", "", AppInfo.channel);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		activity.hideLoading();
		// Shows the exception's own message.
		AppUtils.showToast(e.getMessage(), activity);
	}

	@Override
	public void onCancel() {
		activity.hideLoading();
	}
}
