package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.account.UserInfo;

import common.ui.navigation.ActivityRouter;

/**
 * Badge tap opens the author page as WebFragment type 2, after a login check.
 */
class OpenPostListener implements OnClickListener {
	final PostDetailFragment outer;

	OpenPostListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		if (!UserInfo.isLoggedIn()) {
			LoginActivity.start(outer.getActivity(), null);
			return;
		}
		ActivityRouter.startFragment(outer.getActivity(), WebFragment.class,
				WebFragment.createArgsWithType(outer.post.userId, outer.post.avatarUrl, outer.post.userName, false,
						2));
	}
}
