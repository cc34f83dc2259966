package com.pelmebex.common.comment;

import com.pelmebex.core.util.LikeStateStore;
import com.pelmebex.rank.model.BannerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One post of the community: author, text, images, likes, its latest replies and an optional
 * prediction. Times are in seconds; liked is the state this device stored (LikeStateStore).
 */
public class CommentItem {

	public String id, updateTime, userId, avatarUrl, nickname, content, title;
	public long createTime;
	/** 1 expert, 2 organisation, 3 media, 0 none. */
	public int certifyType;
	public int likeCount, replyCount;
	/** Number of pages of the post's comment list. */
	public int commentTotal;
	public boolean liked, replyBoxOpen;
	public ArrayList replies = new ArrayList();
	public ArrayList images = new ArrayList();
	public BannerItem banner;
	public Prediction prediction;

	public static class Prediction {
		public String title, lockedText, desc, issue, lotteryKey;
		public boolean isRecord, hasDetail;
		public ArrayList numberGroups = new ArrayList();
	}

	public static CommentItem fromJson(JSONObject json) throws JSONException {
		CommentItem item = new CommentItem();
		item.id = json.getString("id");
		item.updateTime = json.optString("update_time");
		item.userId = json.optString("user_id");
		item.avatarUrl = json.optString("user_icon");
		item.nickname = json.optString("user_name");
		item.content = json.optString("content");
		item.title = json.optString("title");
		item.createTime = json.optLong("create_time");
		item.certifyType = json.optInt("certify");
		item.likeCount = json.optInt("like_count");
		item.replyCount = json.optInt("comment_count");
		item.commentTotal = json.optInt("comment_pages");
		item.liked = LikeStateStore.isLiked(item.id);
		item.replies = ReplyItem.parseList(json.optJSONArray("comments"));
		JSONArray images = json.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			item.images.add(images.getString(i));
		}
		JSONObject p = json.optJSONObject("prediction");
		if (p != null) {
			Prediction prediction = new Prediction();
			prediction.title = p.optString("title");
			prediction.lockedText = p.optString("locked_text");
			prediction.desc = p.optString("desc");
			prediction.issue = p.optString("issue");
			prediction.lotteryKey = p.optString("lottery_key");
			prediction.isRecord = p.optBoolean("is_record");
			prediction.hasDetail = p.optBoolean("has_detail");
			JSONArray groups = p.optJSONArray("groups");
			for (int i = 0; groups != null && i < groups.length(); i++) {
				prediction.numberGroups.add(NumberGroup.fromJson(groups.getJSONObject(i)));
			}
			item.prediction = prediction;
		}
		return item;
	}

	/** The stored text (already HTML-escaped when it was sent) as HTML: line breaks kept. */
	public static String formatContent(String content) {
		return content == null ? "" : content.replace("\n", "<br>");
	}
}
