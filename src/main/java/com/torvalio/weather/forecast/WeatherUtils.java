/*
 * Static helpers for forecast data. They parse date-time strings with one shared formatter, turn
 * compass abbreviations into localized strings, capitalize text, and convert km/h to mph or m/s.
 * The string constants hold the date patterns and the eight compass abbreviations used by these
 * helpers.
 */
package com.torvalio.weather.forecast;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherUtils {

    public static final String NORTH = "N";
    public static final String WEST = "W";
    public static final String SOUTH = "S";
    public static final String EAST = "E";
    public static final String SOUTH_EAST = "SE";
    public static final String SOUTH_WEST = "SW";
    public static final String NORTH_WEST = "NW";
    public static final String NORTH_EAST = "NE";

    @Retention(RetentionPolicy.SOURCE)
    public @interface WindDirection {}

    public static final String DATE_TIME_AMPM_PATTERN = "MM/dd/yyyy hh a";
    public static final String HOUR_AMPM_PATTERN = "hh a";
    public static final String DATE_TIME_MINUTE_AMPM_PATTERN = "MM/dd/yyyy hh:mm a";
    public static final String DATE_TIME_24H_PATTERN = "MM/dd/yyyy HH:mm";
    public static final String DATE_TIME_SECOND_AMPM_PATTERN = "MM/dd/yyyy hh:mm:ss a";
    public static final String TIME_AMPM_PATTERN = "hh:mm a";
    public static final String DATE_PATTERN = "MM/dd/yyyy";

    /**
     * The formatter starts with an empty pattern and an English locale, so AM/PM markers parse in
     * English whatever the device locale. With English, localized pattern letters match the
     * standard ones, so applyLocalizedPattern accepts the pattern constants.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.ENGLISH);

    // Falls back to the current time when the value cannot be parsed
    public static synchronized long parseDateTime(String pattern, String datetime, TimeZone timeZone) {
        // The formatter is shared across calls (and threads, hence synchronized), so the pattern
        // and the time zone are both set every time to keep a previous call's settings from
        // carrying over. A null zone means the device default.
        dateFormat.applyLocalizedPattern(pattern);
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        } else {
            dateFormat.setTimeZone(TimeZone.getDefault());
        }

        try {
            // Example: pattern "hh a" with input "03 PM" in UTC gives 15:00 on the 1970 epoch day,
            // which is 54000000 ms, because unset date fields default to the epoch.
            Date date = dateFormat.parse(datetime);
            return date.getTime();
        } catch (ParseException e) {
            // On a parse failure, the pattern and the input are sent to analytics, and the method
            // falls through to return the current time.
            Analytics.logEvent("api2错误", "小时时间", pattern + ":" + datetime);
        }
        return new Date().getTime();
    }

    /**
     * Maps the eight abbreviations to string resources. Anything else, such as "NNE", comes back
     * unchanged, and null or empty gives "".
     */
    public static String getWindDirectionName(@WindDirection String dir) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }

        // 0 means no match, since Android resource ids are never zero.
        int dirName = 0;
        switch (dir) {
            case NORTH:
                dirName = R.string.wind_north;
                break;
            case SOUTH:
                dirName = R.string.wind_south;
                break;
            case EAST:
                dirName = R.string.wind_east;
                break;
            case WEST:
                dirName = R.string.wind_west;
                break;
            case SOUTH_EAST:
                dirName = R.string.wind_se;
                break;
            case SOUTH_WEST:
                dirName = R.string.wind_sw;
                break;
            case NORTH_EAST:
                dirName = R.string.wind_ne;
                break;
            case NORTH_WEST:
                dirName = R.string.wind_nw;
                break;
        }

        if (dirName == 0) {
            return dir;
        }

        return App.getInstance().getString(dirName);
    }

    /**
     * Uppercases the first character using the default locale. Null and "" are returned as given.
     */
    public static String capitalize(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                text = text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
            }
        } catch (Exception e) {
        }
        return text;
    }


    /**
     * Divides by 1.609344, the kilometres in a mile; for example, 100 km/h gives about 62.14 mph.
     */
    public static float kmhToMph(float kmh) {
        return kmh / 1.609344f;
    }

    /**
     * Multiplies by 1000 metres per kilometre and divides by 3600 seconds per hour; for example,
     * 36 km/h gives 10 m/s.
     */
    public static float kmhToMs(float kmh) {
        return kmh * 1000f / 3600f;
    }
}
