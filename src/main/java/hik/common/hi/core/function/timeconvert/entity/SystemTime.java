package hik.common.hi.core.function.timeconvert.entity;

/**
 * A point in the year given as month (1-12), day, hour and minute.
 */
public class SystemTime {

    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    public void setMonth(int month) {
        mMonth = month;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public void setMinute(int minute) {
        mMinute = minute;
    }
}
