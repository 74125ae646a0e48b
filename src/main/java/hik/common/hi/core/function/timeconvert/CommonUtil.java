/*
 * Date and time-zone helpers built around finding when daylight saving time starts and ends near a
 * given calendar. Two private walkers step a Calendar by a fixed interval until it sits next to a
 * DST boundary. The public node methods run them with day, hour, minute and second steps in turn,
 * each finer pass starting where the coarser one stopped, and they move the caller's Calendar in
 * place. Smaller helpers test strings, shift dates, detect the repeated hour at DST end, and clear
 * or restore the default time zone.
 */
package hik.common.hi.core.function.timeconvert;

import com.tencent.mars.xlog.Log;

import hik.common.hi.core.function.timeconvert.entity.SystemTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtil {

    private static final String USER_TIMEZONE = "user.timezone";

    public static Boolean checkIsNull(String str) {
        // Only null and the empty string count; whitespace-only text returns false.
        if (null == str || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Subtracts the argument as milliseconds, not minutes, so 60000 gives a date one minute
     * earlier. A null date counts back from now.
     */
    public static Date getBeforeHourDate(Date date, int minutes) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.add(Calendar.MILLISECOND, -minutes);
        return cal.getTime();
    }

    /**
     * 返回-1、0、1
     */
    private static int getInDaylightCalendar(Calendar c, TimeZone timeZone, long days) {
        // Inside DST it steps back until just outside, then returns 0 with c one step before DST
        // begins. Outside DST it steps forward until inside, then one step back. It returns 1 or
        // -1 if the calendar year changes while still inside or still outside.
        int initialYear = c.get(Calendar.YEAR);
        boolean inDaylightBegin = false;
        while (true) {
            if (timeZone.inDaylightTime(c.getTime())) {
                // 此时间点在夏令时范围内，往回拨
                c.setTimeInMillis(c.getTimeInMillis() - days);
                inDaylightBegin = true;
                // 此时间点仍在夏令时范围内，年变化超过1
                if (Math.abs(c.get(Calendar.YEAR) - initialYear) >= 1) {
                    return 1;
                }
            } else {
                if (inDaylightBegin) {
                    // 曾在夏令时范围内，此时已跳出夏令时
                    return 0;
                }
                // 一直没进入夏令时范围，往前拨
                c.setTimeInMillis(c.getTimeInMillis() + days);
                // 一直没进入夏令时范围，年变化超过1
                if (Math.abs(c.get(Calendar.YEAR) - initialYear) >= 1) {
                    return -1;
                }
            }
        }
    }

    /**
     * 返回-1、0、1
     */
    private static int getOutDaylightCalendar(Calendar c, TimeZone timeZone, long days) {
        // Mirror walk: outside DST it steps back into DST, and inside it steps forward out of it.
        // It returns 0 with c at the last stepped instant still inside DST, or 1 or -1 if the year
        // changes first.
        int initialYear = c.get(Calendar.YEAR);
        boolean inDaylightBegin = false;
        while (true) {
            if (timeZone.inDaylightTime(c.getTime())) {
                // 此时间点仍在夏令时范围内
                if (inDaylightBegin) {
                    return 0;
                }
                // 在夏令时内，往前拨
                c.setTimeInMillis(c.getTimeInMillis() + days);
                // 年变化超过1，则可判定在夏令时状态
                if (Math.abs(c.get(Calendar.YEAR) - initialYear) >= 1) {
                    return 1;
                }
            } else {
                // 已不在夏令时范围内，往回拨
                c.setTimeInMillis(c.getTimeInMillis() - days);
                // 年变化超过1，则可判定不在夏令时状态
                if (Math.abs(c.get(Calendar.YEAR) - initialYear) >= 1) {
                    return -1;
                }
                inDaylightBegin = true;
            }
        }
    }

    public static SystemTime getSystemTimeNodeBegin(Calendar cal, TimeZone timeZone) {
        // Each pass leaves cal less than one step before DST starts, so steps of 86400000 (a day),
        // 3600000, 60000 and 1000 ms end within a second of the start. A year change gives an
        // empty SystemTime for 1 and null for -1.
        int dayCount = getInDaylightCalendar(cal, timeZone, 86400000L);
        if (dayCount != 0) {
            return dayCount == 1 ? new SystemTime() : null;
        }
        int hourCount = getInDaylightCalendar(cal, timeZone, 3600000L);
        if (hourCount != 0) {
            return hourCount == 1 ? new SystemTime() : null;
        }
        int minutes = getInDaylightCalendar(cal, timeZone, 60000L);
        if (minutes != 0) {
            return minutes == 1 ? new SystemTime() : null;
        }
        int seconds = getInDaylightCalendar(cal, timeZone, 1000L);
        if (seconds != 0) {
            return seconds == 1 ? new SystemTime() : null;
        }
        // 到这里，就找到夏令时的开始时间点
        SystemTime systemTime = new SystemTime();
        // Switching to UTC and adding the raw offset makes the fields read local standard time,
        // without the DST shift.
        cal.setTimeInMillis(cal.getTimeInMillis() + 1000L);
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(cal.getTimeInMillis() + (long) timeZone.getRawOffset());
        Log.e("xx","year:" + cal.get(Calendar.YEAR) + ", month:" + cal.get(Calendar.MONTH) + ",day:"
                 + cal.get(Calendar.DAY_OF_MONTH) + ", hour:" + cal.get(Calendar.HOUR_OF_DAY) + ", min:"
                 + cal.get(Calendar.MINUTE) + ", sec:" + cal.get(Calendar.SECOND));
        // 月从0开始
        systemTime.setMonth(cal.get(Calendar.MONTH) + 1);
        systemTime.setDay(cal.get(Calendar.DAY_OF_MONTH));
        systemTime.setHour( cal.get(Calendar.HOUR_OF_DAY));
        systemTime.setMinute(cal.get(Calendar.MINUTE));
        // 把时间恢复到本地的0区时刻
        cal.setTimeInMillis(cal.getTimeInMillis() - (long) timeZone.getRawOffset());
        cal.setTimeZone(timeZone);
        return systemTime;
    }

    public static SystemTime getSystemTimeNodeEnd(Calendar cal, TimeZone timeZone, int difference) {
        int dayCount = getOutDaylightCalendar(cal, timeZone, 86400000L);
        if (dayCount != 0) {
            return dayCount == 1 ? new SystemTime() : null;
        }
        int hourCount = getOutDaylightCalendar(cal, timeZone, 3600000L);
        if (hourCount != 0) {
            return hourCount == 1 ? new SystemTime() : null;
        }
        int minutes = getOutDaylightCalendar(cal, timeZone, 60000L);
        if (minutes != 0) {
            return minutes == 1 ? new SystemTime() : null;
        }
        int seconds = getOutDaylightCalendar(cal, timeZone, 1000L);
        if (seconds != 0) {
            return seconds == 1 ? new SystemTime() : null;
        }
        // 到这里，就找到夏令时的结束时间点
        SystemTime systemTime = new SystemTime();
        // The end instant plus difference minutes is read in cal's own zone. The product is int
        // arithmetic, so difference must stay within about 35791 minutes either way.
        cal.setTimeInMillis(cal.getTimeInMillis() + 1000L + (difference * 60 * 1000));
        // 月从0开始
        systemTime.setMonth(cal.get(Calendar.MONTH) + 1);
        systemTime.setDay(cal.get(Calendar.DAY_OF_MONTH));
        systemTime.setHour( cal.get(Calendar.HOUR_OF_DAY));
        systemTime.setMinute(cal.get(Calendar.MINUTE));
        return systemTime;
    }

    /**
     * 去某个时区，某个时间定夺是否在秋令时回拨的重复时间段内
     *
     * @param tz 某个时区
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return true：在夏令时的重复时间段内， false：不在
     */
    public static boolean isInOverlap(TimeZone tz, Date startDate, Date endDate) {
        if (tz == null || startDate == null || endDate == null) {
            return false;
        }
        // True only when the start falls in DST and the end does not, meaning the span crosses the
        // DST end; any null argument gives false.
        return tz.inDaylightTime(startDate) && !tz.inDaylightTime(endDate);
    }

    public static void resetTimeZone() {
        // Clearing both the default and user.timezone makes the next getDefault lookup determine
        // the zone again instead of reusing the cached one.
        TimeZone.setDefault(null);
        System.setProperty(USER_TIMEZONE, "");
    }

    public static void recoverTimeZone(TimeZone tz) {
        TimeZone.setDefault(tz);
        // A null zone still clears the default but leaves user.timezone untouched.
        if (tz != null) {
            System.setProperty(USER_TIMEZONE, tz.getID());
        }
    }

}
