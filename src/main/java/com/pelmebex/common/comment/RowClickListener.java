/*
 * Opens the comment author's page with index 0 when the row's description area is tapped.
 */
package com.pelmebex.common.comment;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final CommentItem comment;
	final CommentAdapter outer;

	RowClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		outer.openComment(comment);
	}
}
