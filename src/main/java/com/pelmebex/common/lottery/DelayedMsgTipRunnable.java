/*
 * Requests the unread-message count after the delay, but only if the user is logged in and no
 * positive count is stored, since both can change while waiting.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;

class DelayedMsgTipRunnable implements Runnable {
	final CommentTabFragment owner;

	DelayedMsgTipRunnable(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (User.isLoggedIn() && PreferenceHelper.getInstance().getInt("key_msg_tip", 0) <= 0)
			ApiClient.getInstance().loadMqLength(0, this.owner);
	}
}
