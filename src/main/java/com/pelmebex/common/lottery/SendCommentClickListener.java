/*
 * Sends the typed comment for the shown post, as a reply when replyId is set. Logged-out users are
 * sent to login.
 */
package com.pelmebex.common.lottery;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.api.ApiClient;

class SendCommentClickListener implements OnClickListener {
	final PostDetailFragment outer;

	SendCommentClickListener(PostDetailFragment detail) {
		this.outer = detail;
	}

	@Override
	public void onClick(View arg0) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(outer.getActivity(), null);
			return;
		}
		String content = outer.commentInput.getText().toString();

		// Input that is empty or only whitespace is refused; trimming is used only for this check,
		// and the untrimmed text is what gets encoded and sent.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(outer.getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {

			// Disabled while the request is pending; both SendCommentCallback paths re-enable it.
			outer.sendLayout.setEnabled(false);
			content = DisplayUtil.encodeContent(content);
			ApiClient.getInstance().postComment(0,
					new SendCommentCallback(this), content, outer.post.id, outer.replyId, null);
		}

	}
}
