package com.pelmebex.core.model;

/**
 * The kind of a message of "my messages"; a comment, reply or like on a post is LIVE_COMMENT.
 */
public enum MessageType {
    LIVE_COMMENT;

    /** null for a kind the app does not know (such a message opens its url, if any). */
    public static MessageType fromKey(String key) {
        return "live_comment".equals(key) ? LIVE_COMMENT : null;
    }
}
