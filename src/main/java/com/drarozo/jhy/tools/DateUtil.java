/*
 * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the Chinese locale,
 * making a new formatter on each call.
 */
package com.drarozo.jhy.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String timeStamp2Date(long timeStamp, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeStamp));
    }
}
