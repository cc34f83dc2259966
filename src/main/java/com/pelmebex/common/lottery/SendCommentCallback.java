/*
 * Handles the answer to a posted comment from SendCommentClickListener, updating the post, the
 * list and the input on the fragment reached through that listener.
 */
package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.common.comment.ReplyItem;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendCommentCallback implements ResponseCallback {
	final SendCommentClickListener outer;

	SendCommentCallback(SendCommentClickListener sendcomment) {

		this.outer = sendcomment;
	}

	@Override
	public void onSuccess(int arg0, Object result) throws JSONException {
		// Re-enables the send area that SendCommentClickListener disabled; onFailure does the
		// same.
		outer.outer.sendLayout.setEnabled(true);
		JSONObject resultjson = (JSONObject) result;
		JSONArray commentsJson = resultjson == null ? null : resultjson.optJSONArray("comments");

		// Success needs status 0 and a non-empty "comments" array, and only its first element is
		// used.
		if (resultjson != null && resultjson.optInt("status", -1) == 0 && commentsJson != null
				&& commentsJson.length() > 0) {
			ReplyItem item = ReplyItem.fromJson((JSONObject) commentsJson.get(0));
			// The new comment goes to the front of both the post's list and the adapter, and
			// replyCount rises by one.
			outer.outer.post.replies.add(0, item);
			outer.outer.commentAdapter.addItem(0, item);
			outer.outer.post.replyCount++;
			outer.outer.replyCountText.setText(outer.outer.post.replyCount + "");
			// The input is emptied only on success, so after a bad status the typed text stays for
			// another try.
			outer.outer.commentInput.setText("");
		} else {
			AppUtils.showNetworkError(outer.outer.getActivity());
		}
		// Runs for every answer that reaches onSuccess: the count label is refreshed, the keyboard
		// closes, the reply target is reset and the empty view is rechecked.
		outer.outer.updateCommentCount(outer.outer.commentCountText, outer.outer.post);
		outer.outer.commentInput.clearFocus();
		AppUtils.setKeyboardHidden(outer.outer.commentInput, true);

		outer.outer.replyId = "";
		outer.outer.replyName = "";
		outer.outer.replyHintText.setVisibility(View.GONE);
		outer.outer.refreshEmptyState();
	}

	@Override
	public void onFailure(Object error) {
		// On failure the reply target and the typed text are both kept, so the user can send
		// again.
		outer.outer.sendLayout.setEnabled(true);
		outer.outer.commentInput.clearFocus();
		AppUtils.setKeyboardHidden(outer.outer.commentInput, true);

		AppUtils.showError(outer.outer.getActivity(), error);
	}
}
