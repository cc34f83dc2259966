package com.pelmebex.core.util;

import com.pelmebex.core.config.PreferenceHelper;

/**
 * The posts this device liked, kept in the preferences (the post lists are fetched unsigned, so
 * the server cannot tell).
 */
public class LikeStateStore {

	public static void save(String postId, boolean liked) {
		PreferenceHelper.getInstance().putBoolean("key_liked_" + postId, liked);
	}

	public static boolean isLiked(String postId) {
		return PreferenceHelper.getInstance().getBoolean("key_liked_" + postId, false);
	}
}
