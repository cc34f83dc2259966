/*
 * Closes the sort popup and scrolls the list to the top without reloading it.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class PopupScrollTopListener implements View.OnClickListener {
	final CommentTabFragment owner;

	PopupScrollTopListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sortPopup.dismiss();
		this.owner.listView.setSelection(0);
	}
}
