/*
 * Sends the text of a row's reply input as a reply to its comment and leaves the result to
 * SubmitCallback, which reads this listener's fields.
 */
package com.pelmebex.common.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;

class SubmitCommentListener implements View.OnClickListener {
	final EditText input;
	final TextView submitButton;
	final CommentItem comment;
	/**
	 * countView is the number beside the reply icon; replyCount is the summary text that
	 * showReplyCount rewrites.
	 */
	final TextView countView;
	final LinearLayout replyArea;
	final TextView replyCount;
	final CommentAdapter outer;
	final LinearLayout submitLayout;

	SubmitCommentListener(CommentAdapter outer, EditText input, LinearLayout submitLayout, TextView submitButton,
                          CommentItem comment, TextView countView, LinearLayout replyArea, TextView replyCount) {
		this.outer = outer;
		this.input = input;
		this.submitLayout = submitLayout;
		this.submitButton = submitButton;
		this.comment = comment;
		this.countView = countView;
		this.replyArea = replyArea;
		this.replyCount = replyCount;
	}

	public void onClick(View v) {
		if(false == User.isLoggedIn()) {
			LoginActivity.start(outer.context, null);
		} else {
			
			String content = input.getText().toString();
			// Whitespace-only input, e.g. three spaces, only shows a toast; a non-blank text is
			// sent untrimmed after encodeContent.
			if(TextUtils.isEmpty(content.trim())) {
				Toast.makeText(outer.context, "输入不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Both controls stay disabled until SubmitCallback re-enables them on success or
			// failure, so a second tap cannot post the same reply twice.
			submitLayout.setEnabled(false);
			submitButton.setEnabled(false);
			
			AppUtils.setKeyboardHidden(input, true);	
			content = DisplayUtil.encodeContent(content);
			ApiClient.getInstance().postComment(0, new SubmitCallback(this), content, comment.id, null, null);	
		}
	}
}
