/*
 * On a tap, opens PostDetailFragment through ActivityRouter with the post's id under the key
 * ik_msgid, starting from the adapter's context.
 */
package com.pelmebex.common.comment;

import android.os.Bundle;
import android.view.View;

import com.pelmebex.common.lottery.PostDetailFragment;

import app.navigation.router.ActivityRouter;

/**
 * A row tap opens the post's detail page.
 */
class ItemClickListener implements View.OnClickListener {
	final CommentAdapter outer;
	final CommentItem comment;

	ItemClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("ik_msgid", comment.id);
		ActivityRouter.start(outer.context, PostDetailFragment.class, args);
	}
}
