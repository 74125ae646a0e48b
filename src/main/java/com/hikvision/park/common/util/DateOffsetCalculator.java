/*
 * Shifts a yyyy-MM-dd date by a number of months after first stepping back one day, and returns an
 * empty string when the input cannot be parsed.
 */
package com.hikvision.park.common.util;

import com.hikvision.common.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateOffsetCalculator {

    public static String getShiftedDate(String originalDate, int monthsToShift) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(originalDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            return "";
        }
        // The day comes off before the months are added, so a start on the 1st moves to the prior
        // month's last day, and that day number is then clamped to the target month's length.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.add(Calendar.MONTH, monthsToShift);
        return DateUtils.formatDate(calendar.getTimeInMillis());
    }
}
