package com.pelmebex.app.shuangseqiu;

import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;

/**
 * The server's answer to the logout LoginActivity sends on back: clears the saved user and
 * leaves the screen; on failure the user stays logged in.
 */
class LogoutCallback implements ResponseCallback {

	private final LoginActivity activity;

	LogoutCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		User.logout(activity);
		AppUtils.showToast("已成功退出当前账户", activity);
		activity.finish();
	}

	@Override
	public void onFailure(Object data) {
		AppUtils.showToast("未退出,请稍后重试", activity);
	}
}
