/*
 * Opens the post author's profile when the avatar is tapped, through openProfile, which checks
 * login first.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

class UserAvatarClickListener implements OnClickListener {
	final PostDetailFragment outer;

	UserAvatarClickListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		outer.openProfile();
	}
}
