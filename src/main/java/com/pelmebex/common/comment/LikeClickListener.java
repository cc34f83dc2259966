/*
 * Toggles the like on a comment when its like area is tapped; logged-out users are sent to login
 * instead.
 */
package com.pelmebex.common.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;

class LikeClickListener implements View.OnClickListener {
	final LinearLayout layout;
	final CommentItem comment;
	final ImageView likeIcon;
	final TextView likeCount;
	final CommentAdapter outer;

	LikeClickListener(CommentAdapter outer, LinearLayout layout, CommentItem comment, ImageView likeIcon, TextView likeCount) {
		this.outer = outer;
		this.layout = layout;
		this.comment = comment;
		this.likeIcon = likeIcon;
		this.likeCount = likeCount;
	}

	public void onClick(View v) {
		if(false == User.isLoggedIn()) {
			LoginActivity.start(outer.context, null);
		} else {
			// The area is disabled before the request so repeated taps cannot send overlapping
			// toggles; the request asks for the opposite of the current liked state, and
			// LikeCallback receives this listener with its views.
			layout.setEnabled(false);
			ApiClient.getInstance().setMessageUp(0, new LikeCallback(this), !comment.liked, comment.id);
		}
	}
}
