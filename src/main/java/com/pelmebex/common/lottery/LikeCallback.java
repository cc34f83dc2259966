/*
 * Handles the answer to a like toggle sent by LikeClickListener, reaching the post and the like
 * views through LikeClickListener's fragment reference.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.util.LikeStateStore;

import org.json.JSONObject;

class LikeCallback implements ResponseCallback {
	final LikeClickListener outer;

	LikeCallback(LikeClickListener like) {
		this.outer = like;
	}

	@Override
	public void onSuccess(int arg0, Object result) {
		// Re-enables the like button that LikeClickListener disabled before sending, whatever the
		// answer holds.
		outer.outer.likeLayout.setEnabled(true);
		outer.outer.commentInput.clearFocus();
		JSONObject resultjson = (JSONObject) result;

		// Only status 0 counts as success. Then liked flips and likeCount moves by one, e.g. liked
		// false with count 5 becomes liked true with count 6.
		if (resultjson != null && resultjson.optInt("status", -1) == 0) {
			outer.outer.post.liked = !outer.outer.post.liked;
			outer.outer.post.likeCount += outer.outer.post.liked == true ? 1 : -1;
			outer.outer.likeIcon.setSelected(outer.outer.post.liked);
			outer.outer.likeCountText
					.setTextColor(outer.outer.post.liked ? outer.outer.getResources().getColor(R.color.blue_number_color)
							: outer.outer.getResources().getColor(R.color.per_number_color));
			outer.outer.likeCountText.setText(outer.outer.post.likeCount + "");
		}
		// Runs for every answer, so after a non-zero status the unchanged liked value is stored.
		LikeStateStore.save(outer.outer.post.id, outer.outer.post.liked);
	}

	@Override
	public void onFailure(Object error) {

		outer.outer.likeLayout.setEnabled(true);
		AppUtils.showError(outer.outer.getActivity(), error);
	}
}
