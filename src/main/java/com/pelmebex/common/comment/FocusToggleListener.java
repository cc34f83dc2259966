/*
 * Hides the adapter's external reply layout while a row's reply input has focus and shows it again
 * when focus leaves.
 */
package com.pelmebex.common.comment;

import android.view.View;

class FocusToggleListener implements View.OnFocusChangeListener {
	final CommentAdapter outer;

	FocusToggleListener(CommentAdapter outer) {
		this.outer = outer;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		outer.replyLayout.setVisibility(true == hasFocus ? View.GONE : View.VISIBLE);
	}
}
