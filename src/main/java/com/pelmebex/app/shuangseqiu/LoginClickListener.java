/*
 * Closes the register panel; unless the header button opened it, also runs the activity's back
 * handling, then clears the flag.
 */
package com.pelmebex.app.shuangseqiu;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRegisterLayout(false, false);
		if (!activity.captchaRequested) {
			activity.handleBack();
		}
		activity.captchaRequested = false;
	}
}
