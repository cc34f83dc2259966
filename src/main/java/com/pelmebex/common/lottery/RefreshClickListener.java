package com.pelmebex.common.lottery;

import android.view.View;

/**
 * Tapping the empty-list text reloads the list with the current filter.
 */
class RefreshClickListener implements View.OnClickListener {
	final CommentTabFragment owner;

	RefreshClickListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.reloadList();
	}
}
