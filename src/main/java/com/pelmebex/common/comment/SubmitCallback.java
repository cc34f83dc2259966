/*
 * Handles the server's answer to a posted reply for the SubmitCommentListener that sent it,
 * updating the row views that listener holds.
 */
package com.pelmebex.common.comment;

import android.view.View;

import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback implements ResponseCallback {
	final SubmitCommentListener holder;

	SubmitCallback(SubmitCommentListener holder) {
		this.holder = holder;
	}

	public void onSuccess(int action, Object response) throws JSONException {
		
		// Every success response re-enables the controls, closes the reply box and shows the reply
		// area. Only status 0 with a non-empty comments array inserts the first returned reply at
		// the top and bumps the count; a missing status counts as -1 and shows a network error.
		holder.submitLayout.setEnabled(true);
		holder.submitButton.setEnabled(true);
		holder.comment.replyBoxOpen = false;
		
		JSONObject jsonObject = (JSONObject) response;
		JSONArray array = null == jsonObject ? null : jsonObject.optJSONArray("comments");
		if(null != jsonObject && jsonObject.optInt("status", -1) == 0 && null != array && array.length() > 0) {
			ReplyItem item = ReplyItem.fromJson((JSONObject) array.get(0));
			holder.comment.replies.add(0, item);
			holder.comment.replyCount ++;
			holder.countView.setText(holder.comment.replyCount + "");
			holder.input.setText("");
			holder.outer.renderReplies(holder.comment, holder.replyArea);
		} else {
			AppUtils.showNetworkError(holder.outer.context);
		}
		
		holder.replyArea.setVisibility(View.VISIBLE);
		holder.submitLayout.setVisibility(View.GONE);
		holder.outer.showReplyCount(holder.replyCount, holder.comment);
	}

	/**
	 * On failure the box stays open and the input keeps its text, so the reply can be sent again.
	 */
	public void onFailure(Object error) {
		holder.submitLayout.setEnabled(true);
		holder.submitButton.setEnabled(true);
		AppUtils.showError(holder.outer.context, error);
	}
}
