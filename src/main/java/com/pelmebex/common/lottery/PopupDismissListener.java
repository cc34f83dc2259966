/*
 * Clears the sort button's selected state whenever the sort popup closes, undoing the toggle made
 * when it opened.
 */
package com.pelmebex.common.lottery;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CommentTabFragment owner;

	PopupDismissListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.sortButton.setSelected(false);
	}
}
