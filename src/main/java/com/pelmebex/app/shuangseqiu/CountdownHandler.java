package com.pelmebex.app.shuangseqiu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Counts LoginActivity's code-resend wait down once a second on the send button, then enables
 * it again.
 */
class CountdownHandler extends Handler {

	private final LoginActivity activity;

	CountdownHandler(LoginActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.countdownSeconds > 0) {
			activity.updateSendCodeButton(activity.getString(R.string.login_code_wait, activity.countdownSeconds), false, View.VISIBLE);
			activity.countdownSeconds--;
			sendEmptyMessageDelayed(0, 1000L);
		} else {
			activity.updateSendCodeButton(activity.getString(R.string.login_code_resend), true, View.VISIBLE);
		}
	}
}
