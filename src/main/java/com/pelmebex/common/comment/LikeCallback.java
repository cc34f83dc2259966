/*
 * Handles the server's answer to a like toggle from LikeClickListener. It re-enables the toggle
 * and, only on status 0, flips the liked flag, moves the count by one and saves the state. It then
 * redraws the icon, count colour and count text.
 */
package com.pelmebex.common.comment;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.util.LikeStateStore;

import org.json.JSONObject;

/**
 * Answer to a row's like toggle: on status 0 the liked state flips and the count moves by one.
 */
class LikeCallback implements ResponseCallback {
	final LikeClickListener like;

	LikeCallback(LikeClickListener like) {
		this.like = like;
	}

	public void onSuccess(int action, Object response) {
		like.layout.setEnabled(true);
		// A missing status reads as -1, so it counts as a failure and the old state is redrawn.
		if (((JSONObject) response).optInt("status", -1) == 0) {
			like.comment.liked = !like.comment.liked;
			// Example: liked false with count 5 becomes liked true with count 6.
			like.comment.likeCount += like.comment.liked ? 1 : -1;
			LikeStateStore.save(like.comment.id, like.comment.liked);
		}
		like.likeIcon.setSelected(like.comment.liked);
		like.likeCount.setTextColor(like.outer.context.getResources().getColor(like.comment.liked ? R.color.color_tips : R.color.color_normal));
		like.likeCount.setText(like.comment.likeCount + "");
	}

	public void onFailure(Object error) {
		like.layout.setEnabled(true);
		AppUtils.showError(like.outer.context, error);
	}
}
