package com.pelmebex.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of "my messages": msgId is the post it is about, commentId the comment (if any) and
 * name the user who wrote it; url is opened for messages of other kinds.
 */
public class MessageItem {

    public String id, title, content, name, commentId, msgId, url;
    public boolean read;
    public MessageType type;

    public static MessageItem parse(JSONObject json) throws JSONException {
        MessageItem item = new MessageItem();
        item.id = json.getString("id");
        item.type = MessageType.fromKey(json.optString("type"));
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.name = json.optString("name");
        item.commentId = json.optString("comment_id");
        item.msgId = json.optString("msg_id");
        item.url = json.optString("url");
        item.read = json.optInt("read") == 1;
        return item;
    }
}
