/*
 * Stand-in for TimeUtils of the utilcode 1.x library (com.blankj.utilcode.utils), which can't be
 * had here. Only the call the app makes: a time "yyyy-MM-dd HH:mm:ss" as a span relative to now.
 */
package com.blankj.utilcode.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, else the date. */
    public static String getFriendlyTimeSpanByNow(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long span = System.currentTimeMillis() - date.getTime();
        if (span < 60000L) return "刚刚";
        if (span < 3600000L) return span / 60000L + "分钟前";
        if (span < 86400000L) return span / 3600000L + "小时前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
