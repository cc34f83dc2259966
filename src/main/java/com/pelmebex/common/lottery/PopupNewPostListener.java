/*
 * Closes the sort popup before running openPost, so the popup is gone before any error, login or
 * editor screen appears.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class PopupNewPostListener implements View.OnClickListener {
	final CommentTabFragment owner;

	PopupNewPostListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sortPopup.dismiss();
		this.owner.openPost();
	}
}
