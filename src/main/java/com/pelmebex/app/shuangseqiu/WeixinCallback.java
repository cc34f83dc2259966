package com.pelmebex.app.shuangseqiu;

import com.pelmebex.common.util.AppKeys;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;

/**
 * Waits in LotteryConfig.callback for WeChat's sign-in answer: onSuccess with the auth code
 * (String) asks WeChat for the access token, which LoginActivity receives as request 10;
 * onFailure (cancelled or refused) ends the wait.
 */
class WeixinCallback implements ResponseCallback {

	private final LoginActivity activity;

	WeixinCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		ApiClient.getInstance().loadWeixinToken(10, AppKeys.getWeixinAppId(activity),
				AppKeys.getWeixinAppSecret(activity), (String) data, activity);
	}

	@Override
	public void onFailure(Object data) {
		activity.hideLoading();
	}
}
