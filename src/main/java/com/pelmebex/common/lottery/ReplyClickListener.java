/*
 * Makes the next comment a reply to the post itself rather than to a comment: it clears the reply
 * target, hides the hint and focuses the input. Logged-out users are sent to login.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.config.AppUtils;

class ReplyClickListener implements OnClickListener {
	final PostDetailFragment outer;

	ReplyClickListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(outer.getActivity(), null);
			return;
		}
		outer.replyId = "";
		outer.replyName = "";
		outer.replyHintText.setVisibility(View.GONE);

		outer.commentInput.requestFocus();
		// The cursor moves to the end of any text already typed before the keyboard opens.
		outer.commentInput.setSelection(outer.commentInput.getText().length());
		AppUtils.setKeyboardHidden(outer.commentInput, false);
	}
}
