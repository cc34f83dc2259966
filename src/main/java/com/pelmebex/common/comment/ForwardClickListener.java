/*
 * Opens the comment author's page with index 2 when a row's certification badge is tapped.
 */
package com.pelmebex.common.comment;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final CommentItem comment;
	final CommentAdapter outer;

	ForwardClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		outer.openCommentPage(comment, 2);
	}
}
