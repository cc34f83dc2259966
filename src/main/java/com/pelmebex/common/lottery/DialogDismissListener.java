/*
 * Dismiss callback tied to a PostDetailFragment; its onDismiss takes no action.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PostDetailFragment owner;

	DialogDismissListener(PostDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
