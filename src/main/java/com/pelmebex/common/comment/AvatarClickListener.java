/*
 * Opens the comment author's page through CommentAdapter.openComment, which passes page index 0.
 */
package com.pelmebex.common.comment;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final CommentItem comment;
	final CommentAdapter outer;

	AvatarClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		outer.openComment(comment);
	}
}
