package com.pelmebex.common.comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a post; replyTo is the comment it answers, if any. time is in seconds.
 */
public class ReplyItem {

	public String id, userId, avatarUrl, nickname, content;
	public long time;
	public ReplyItem replyTo;

	public static ReplyItem fromJson(JSONObject json) throws JSONException {
		ReplyItem item = new ReplyItem();
		item.id = json.optString("id");
		item.userId = json.optString("user_id");
		item.avatarUrl = json.optString("user_icon");
		item.nickname = json.optString("user_name");
		item.content = json.optString("content");
		item.time = json.optLong("time");
		JSONObject to = json.optJSONObject("reply_to");
		if (to != null) {
			item.replyTo = fromJson(to);
		}
		return item;
	}

	/** The comments of the array; a null array gives an empty list. */
	public static ArrayList parseList(JSONArray array) {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				list.add(fromJson(array.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static String formatContent(String content) {
		return CommentItem.formatContent(content);
	}
}
