/*
 * Closes the sort popup, reloads the list and scrolls to the top; the explicit scroll also applies
 * when reloadList finds no network and skips its own scroll.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class PopupRefreshTopListener implements View.OnClickListener {
	final CommentTabFragment owner;

	PopupRefreshTopListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sortPopup.dismiss();
		this.owner.reloadList();
		this.owner.listView.setSelection(0);
	}
}
