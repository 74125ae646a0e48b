/*
 * Formats durations for display, either through the hour, minute or hour-minute string resources,
 * or as a two-digit HH:mm string.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

import java.util.Locale;

/**
 * 时长显示。
 */
public class TimeTransUtils {

    private TimeTransUtils() {
    }

    /**
     * 秒数转 "X小时Y分钟"，整小时只显示小时，不足 1 小时只显示分钟，不足 1 分钟的部分舍去。
     */
    public static String transSecondsToHm(Resources resources, long seconds) {
        long hours = seconds / 3600;
        // For example, 3725 seconds give 1 hour and 2 minutes, with the last 5 seconds dropped;
        // 3600 seconds give 1 hour and 0 minutes, so only the hour format is used.
        long minutes = seconds % 3600 / 60;
        if (hours == 0) {
            return resources.getString(R.string.common_time_minute_format, minutes);
        }
        if (minutes == 0) {
            return resources.getString(R.string.common_time_hour_format, hours);
        }
        return resources.getString(R.string.common_time_hour_minute_format, hours, minutes);
    }

    /**
     * 分钟数转 "X小时Y分钟"。
     */
    public static String transMinToHm(Resources resources, int minutes) {
        // Multiplying by 60L widens to long first, so large minute counts do not overflow int.
        return transSecondsToHm(resources, minutes * 60L);
    }

    /**
     * 秒数转 "HH:mm"，如 5400 得 "01:30"。
     */
    public static String transSecondsToHourColonMin(int seconds) {
        // Hours are not capped at 24, so 90000 seconds give "25:00"; the default locale can render
        // the digits in its own script.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
