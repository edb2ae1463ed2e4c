package com.torvalio.weather.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.torvalio.weather.App;
import com.torvalio.weather.api.model.TimeZoneModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Timestamps are epoch milliseconds. Where a TimeZoneModel is taken, the
 * time is shown in that zone (a city's local time); a null model, or one without an id, means the
 * device zone. Methods without a zone argument use the device zone. Text is in the default locale.
 */
public class TimeUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static TimeZone zoneOf(TimeZoneModel model) {
        if (model != null) {
            String id = model.getTimezoneId();
            if (!TextUtils.isEmpty(id)) {
                // An unknown id gives GMT, as TimeZone.getTimeZone does.
                return TimeZone.getTimeZone(id);
            }
        }
        return TimeZone.getDefault();
    }

    private static Calendar calendar(long millis, TimeZoneModel model) {
        Calendar c = Calendar.getInstance(zoneOf(model));
        c.setTimeInMillis(millis);
        return c;
    }

    private static String format(long millis, String pattern, TimeZoneModel model) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zoneOf(model));
        return format.format(new Date(millis));
    }

    // ---- 12/24-hour setting ----

    /**
     * Follows the system 12/24-hour setting. Without an application object it answers false
     * (24-hour).
     */
    public static boolean is12HourFormat() {
        Context context = App.getInstance();
        if (context == null) {
            return false;
        }
        return !DateFormat.is24HourFormat(context);
    }

    /** Same as {@link #is12HourFormat()}. */
    public static boolean isTwelveHourFormat() {
        return is12HourFormat();
    }

    public static boolean is24HourFormat() {
        return !is12HourFormat();
    }

    // ---- comparisons (device zone) ----

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = calendar(time1, null);
        Calendar c2 = calendar(time2, null);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Calendar days from start to end: 0 on the same day, 1 from yesterday to today, negative
     * when end lies before start. Local midnights are compared, so a 23/25-hour DST day still
     * counts as one.
     */
    public static int daysBetween(long start, long end) {
        long startDay = startOfDay(start);
        long endDay = startOfDay(end);
        return (int) Math.round((endDay - startDay) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar c = calendar(millis, null);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * True before noon, device time.
     */
    public static boolean isMorning() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
    }

    /**
     * True when time falls on the calendar day after base.
     */
    public static boolean isTomorrow(long base, long time) {
        return daysBetween(base, time) == 1;
    }

    // ---- formatting ----

    /**
     * Formats with a SimpleDateFormat pattern, for example "HH:mm" or "h:mm a".
     */
    public static String formatTime(long millis, String pattern, TimeZoneModel model) {
        return format(millis, pattern, model);
    }

    /**
     * Month, day and time following the 12/24-hour setting, for example "03/14 09:30".
     */
    public static String formatTime(long millis, TimeZoneModel model) {
        return format(millis, is12HourFormat() ? "MM/dd h:mm a" : "MM/dd HH:mm", model);
    }

    /** Same as {@link #formatWeekDay(long, int, TimeZoneModel)}. */
    public static String formatTime(long millis, int style, TimeZoneModel model) {
        return formatWeekDay(millis, style, model);
    }

    /**
     * Month and day, for example "03/14", device zone.
     */
    public static String formatDate(long millis) {
        return format(millis, "MM/dd", null);
    }

    public static String formatDate(long millis, TimeZoneModel model) {
        return format(millis, "MM/dd", model);
    }

    /**
     * The hour label: "h" (1..12, the AM/PM part comes from getHourTips) with the 12-hour
     * setting, "HH:mm" otherwise.
     */
    public static String formatHour(long millis, TimeZoneModel model) {
        return format(millis, is12HourFormat() ? "h" : "HH:mm", model);
    }

    /**
     * The AM/PM marker of the time.
     */
    public static String getHourTips(long millis, TimeZoneModel model) {
        return format(millis, "a", model);
    }

    /**
     * Abbreviated weekday, for example "Mon", device zone.
     */
    public static String formatWeekDay(long millis) {
        return format(millis, "EEE", null);
    }

    /** Same as {@link #formatWeekDay(long)}. */
    public static String getWeekDay(long millis) {
        return formatWeekDay(millis);
    }

    public static String formatWeekDay(long millis, TimeZoneModel model) {
        return format(millis, "EEE", model);
    }

    /**
     * Weekday name: style 1 abbreviated ("Mon"), any other style in full ("Monday").
     */
    public static String formatWeekDay(long millis, int style, TimeZoneModel model) {
        return format(millis, style == 1 ? "EEE" : "EEEE", model);
    }

    /** Same as {@link #formatWeekDay(long, int, TimeZoneModel)}. */
    public static String formatWeekday(long millis, int style, TimeZoneModel model) {
        return formatWeekDay(millis, style, model);
    }

    /** Same as {@link #formatWeekDay(long, int, TimeZoneModel)}. */
    public static String formatWeek(long millis, int style, TimeZoneModel model) {
        return formatWeekDay(millis, style, model);
    }

    /** Same as {@link #formatWeekDay(long, int, TimeZoneModel)}. */
    public static String formatDayOfWeek(long millis, int style, TimeZoneModel model) {
        return formatWeekDay(millis, style, model);
    }

    /**
     * Full weekday name, for example "Monday".
     */
    public static String formatDayName(long millis, TimeZoneModel model) {
        return format(millis, "EEEE", model);
    }

    /**
     * Label of the n-th day of a list that starts today (n = 1 is today): its date as "MM/dd"
     * [guess at the original label].
     */
    public static String formatDayIndex(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayIndex - 1);
        return format(c.getTimeInMillis(), "MM/dd", null);
    }

    // ---- fields ----

    public static int getDayOfYear(long millis, TimeZoneModel model) {
        return calendar(millis, model).get(Calendar.DAY_OF_YEAR);
    }

    /** Hour of day, 0..23, now in the zone. */
    public static int getCurrentHour(TimeZoneModel model) {
        return calendar(System.currentTimeMillis(), model).get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute(TimeZoneModel model) {
        return calendar(System.currentTimeMillis(), model).get(Calendar.MINUTE);
    }

    /** Hour of day, 0..23, of the time in the zone. */
    public static int getHourOfDay(long millis, TimeZoneModel model) {
        return calendar(millis, model).get(Calendar.HOUR_OF_DAY);
    }
}
