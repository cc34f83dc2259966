package com.pelmebex.app.shuangseqiu;

import android.view.View;

/**
 * Shows or hides LoginActivity's register panel; in complete-info mode the panel only binds a
 * phone, so it asks for no password.
 */
class ShowRegisterTask implements Runnable {

	private final LoginActivity activity;
	private final boolean show;
	private final boolean completeInfo;

	ShowRegisterTask(LoginActivity activity, boolean show, boolean completeInfo) {
		this.activity = activity;
		this.show = show;
		this.completeInfo = completeInfo;
	}

	@Override
	public void run() {
		if (!show) {
			activity.registerLayout.setVisibility(View.GONE);
			return;
		}
		activity.registerTitleView.setText(completeInfo ? R.string.login_complete_info_title : R.string.login_register_title);
		activity.registerButton.setText(completeInfo ? R.string.login_complete_info_button : R.string.login_register_button);
		activity.registerPasswordEdit.setVisibility(completeInfo ? View.GONE : View.VISIBLE);
		activity.registerLayout.setVisibility(View.VISIBLE);
	}
}
