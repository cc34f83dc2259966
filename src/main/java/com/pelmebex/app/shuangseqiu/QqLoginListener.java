/*
 * Receives QQ's sign-in result as a JSONObject. When both access_token and openid are present, it
 * logs in to the app's server as request 11 with AppInfo's channel, and LoginActivity gets the
 * answer. Otherwise, and on error or cancel, it only hides the loading indicator.
 */
package com.pelmebex.app.shuangseqiu;

import android.text.TextUtils;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ's sign-in answer: its access token and openid log in to the app's server, which
 * LoginActivity receives as request 11.
 */
class QqLoginListener implements IUiListener {

	private final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		JSONObject json = (JSONObject) response;
		String token = json.optString("access_token", "");
		String openid = json.optString("openid", "");
		// optString's empty default lets one isEmpty check cover both absent and empty values.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
			activity.hideLoading();
			return;
		}
		ApiClient.getInstance().login(11, activity, "qq", token, openid, "", "", AppInfo.channel);
	}

	@Override
	public void onError(UiError e) {
		activity.hideLoading();
		// Shows QQ's own error text.
		AppUtils.showToast(e.errorMessage, activity);
	}

	@Override
	public void onCancel() {
		activity.hideLoading();
	}
}
