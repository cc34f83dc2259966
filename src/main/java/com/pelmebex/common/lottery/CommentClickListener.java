/*
 * Opens the web profile page of a comment's author, passing that author's user id, avatar URL and
 * nickname with false as the last flag; the activity comes from the adapter's owning fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.common.comment.ReplyItem;

import app.navigation.router.ActivityRouter;

class CommentClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final ReplyItem comment;

	CommentClickListener(CommentAdapter adapter, ReplyItem comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		ActivityRouter.start(this.adapter.owner.getActivity(), WebFragment.class,
				WebFragment.buildArgs(this.comment.userId,
						this.comment.avatarUrl, this.comment.nickname, false));
	}
}
