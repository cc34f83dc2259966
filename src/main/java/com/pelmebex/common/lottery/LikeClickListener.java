/*
 * Sends a like or unlike for the shown post, sending logged-out users to login instead.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.api.ApiClient;

class LikeClickListener implements OnClickListener {
	final PostDetailFragment outer;

	LikeClickListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(outer.getActivity(), null);
			return;
		}

		// Disabled so a second tap cannot send a request while one is pending; both paths of
		// LikeCallback re-enable it.
		outer.likeLayout.setEnabled(false);

		// Asks for the opposite of the current liked state. The post must already be set, which
		// holds because bindPost only installs this listener after its null check.
		ApiClient.getInstance().setMessageUp(0, new LikeCallback(this), !outer.post.liked,
				outer.post.id);
	}
}
