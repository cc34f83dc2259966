/*
 * Opens the author's WebFragment page when the badge is tapped. Logged-out users go to login
 * instead, and buildArgs gets a final argument of 2 that openProfile does not pass.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;

import app.navigation.router.ActivityRouter;

class OpenPostListener implements OnClickListener {
	final PostDetailFragment outer;

	OpenPostListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(outer.getActivity(), null);
			return;
		}
		ActivityRouter.start(outer.getActivity(), WebFragment.class,
				WebFragment.buildArgs(outer.post.userId, outer.post.avatarUrl, outer.post.nickname, false,
						2));
	}
}
