/*
 * Opens the inline reply box of a comment row for a logged-in user, or the login screen otherwise.
 */
package com.pelmebex.common.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;

class ReplyToggleListener implements View.OnClickListener {
	final CommentItem comment;
	final LinearLayout replyLayout;
	final EditText input;
	final CommentAdapter outer;

	ReplyToggleListener(CommentAdapter outer, CommentItem comment, LinearLayout replyLayout, EditText input) {
		this.outer = outer;
		this.comment = comment;
		this.replyLayout = replyLayout;
		this.input = input;
	}

	public void onClick(View v) {
		if(false == User.isLoggedIn()) {
			LoginActivity.start(outer.context, null);
		} else {
			// The flag is set on the item so getItemView keeps the box open when the row is
			// recycled; focus is requested before the keyboard is shown for this input.
			comment.replyBoxOpen = true;
			replyLayout.setVisibility(View.VISIBLE);
			input.requestFocus();
			AppUtils.setKeyboardHidden(input, false);
		}
	}
}
