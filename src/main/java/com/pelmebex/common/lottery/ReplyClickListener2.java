/*
 * Turns a tap on a comment row into a reply draft on the post detail screen, or sends a logged-out
 * user to login. It stores the comment id as the reply target and an HTML prefix with the nickname
 * ellipsized to a limit of 5, shows that prefix above the input, focuses the input with the cursor
 * at the end and opens the keyboard.
 */
package com.pelmebex.common.lottery;

import android.text.Html;
import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.comment.ReplyItem;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;

class ReplyClickListener2 implements View.OnClickListener {
	final CommentAdapter adapter;
	final ReplyItem comment;

	ReplyClickListener2(CommentAdapter adapter, ReplyItem comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(this.adapter.owner.getActivity(), null);
		} else {
			// Reply to the clicked comment
			this.adapter.owner.replyId = this.comment.id;
			this.adapter.owner.replyName = new StringBuilder().append("回复<font color='").append("#0d53b1").append("'>")
					.append(DisplayUtil.ellipsize(this.comment.nickname, 5)).append("</font>: ").toString();
			this.adapter.owner.commentInput.requestFocus();
			this.adapter.owner.replyHintText.setVisibility(View.VISIBLE);
			this.adapter.owner.replyHintText.setText(Html.fromHtml(this.adapter.owner.replyName));
			this.adapter.owner.commentInput.setSelection(this.adapter.owner.commentInput.getText().length());
			AppUtils.setKeyboardHidden(this.adapter.owner.commentInput, false);
		}
	}
}
