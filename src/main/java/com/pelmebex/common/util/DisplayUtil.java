package com.pelmebex.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Display helpers: density-independent sizes.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** At most max characters, with "..." when cut; "" for null. */
    public static String ellipsize(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    /** The user's text HTML-escaped, then URL-encoded, to go in a query and be shown as HTML. */
    public static String encodeContent(String text) {
        try {
            return URLEncoder.encode(TextUtils.htmlEncode(text), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    public static String getRowTitle(String[] titles, int index) {
        return titles != null && index >= 0 && index < titles.length ? titles[index] : "";
    }

    public static String formatTitle(String title) {
        return title.length() == 0 ? title : title + "：";
    }

    public static String indexKey(int index) {
        return String.valueOf(index);
    }
}
