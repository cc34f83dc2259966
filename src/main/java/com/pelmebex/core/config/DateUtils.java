package com.pelmebex.core.config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times as the app shows them.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** A remaining time as "N天N小时N分钟", without the days when there are none. */
    public static String formatDuration(long ms) {
        long days = ms / DAY;
        return (days > 0 ? days + "天" : "") + (ms % DAY) / HOUR + "小时" + (ms % HOUR) / MINUTE + "分钟";
    }

    /** "刚刚", or how long ago in minutes, hours or days followed by suffix; the date after 30 days. */
    public static String formatTimeAgo(long ms, String suffix) {
        long ago = System.currentTimeMillis() - ms;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟" + suffix;
        } else if (ago < DAY) {
            return ago / HOUR + "小时" + suffix;
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天" + suffix;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
