/*
 * Formats millisecond timestamps with fixed patterns, through one shared helper.
 */
package com.hikvision.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）格式化。
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 时间戳转 "HH:mm"。
     */
    public static String timeStampToTime(long timeStamp) {
        return format("HH:mm", timeStamp);
    }

    /**
     * 时间戳转 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String timeStampToStr(long timeStamp) {
        return format("yyyy-MM-dd HH:mm:ss", timeStamp);
    }

    /**
     * 时间戳转 "yyyy-MM-dd"。
     */
    public static String formatDate(long timeStamp) {
        return format("yyyy-MM-dd", timeStamp);
    }

    private static String format(String pattern, long timeStamp) {
        // A new SimpleDateFormat is created on each call because the class is not thread-safe; it
        // uses the default locale and the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeStamp));
    }
}
