package com.torvalio.weather.base.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

/**
 * Wind and coordinate helpers. Wind speeds come in m/s.
 */
public class WindUtils {
    private static final String[] DIRECTIONS = {
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
    };

    /**
     * Upper speed limits (m/s) of Beaufort forces 0 to 11; anything at or above the last is 12.
     */
    private static final float[] BEAUFORT_LIMITS = {
            0.5f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f, 24.5f, 28.5f, 32.7f
    };

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static float getDistance(float lat1, float lon1, float lat2, float lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /**
     * 16-point compass name of the direction the wind comes from, for example 200 degrees gives
     * "SSW". Any angle is taken modulo 360.
     */
    public static String toDirection(float degrees) {
        if (Float.isNaN(degrees) || Float.isInfinite(degrees)) {
            return "";
        }
        float d = degrees % 360f;
        if (d < 0) {
            d += 360f;
        }
        int index = (int) ((d + 11.25f) / 22.5f) % 16;
        return DIRECTIONS[index];
    }

    /** Same as {@link #toDirection(float)}. */
    public static String getWindDirection(float degrees) {
        return toDirection(degrees);
    }

    /**
     * Latitude within ±90 and longitude within ±180, neither NaN. (0, 0) counts as no location:
     * it is what an unset coordinate reads as.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return false;
        }
        if (latitude == 0d && longitude == 0d) {
            return false;
        }
        return Math.abs(latitude) <= 90d && Math.abs(longitude) <= 180d;
    }

    /** Same as {@link #isValidCoordinate(double, double)}. */
    public static boolean isValidLocation(float latitude, float longitude) {
        return isValidCoordinate(latitude, longitude);
    }

    public static float msToKmh(float metersPerSecond) {
        return metersPerSecond * 3.6f;
    }

    public static float msToMph(float metersPerSecond) {
        return metersPerSecond * 2.2369363f;
    }

    /** Same as {@link #msToKmh(float)}. */
    public static float toKmh(float metersPerSecond) {
        return msToKmh(metersPerSecond);
    }

    /** Same as {@link #msToMph(float)}. */
    public static float toMph(float metersPerSecond) {
        return msToMph(metersPerSecond);
    }

    /**
     * Beaufort force 0..12 of a speed in m/s.
     */
    public static int getBeaufortLevel(float metersPerSecond) {
        for (int force = 0; force < BEAUFORT_LIMITS.length; force++) {
            if (metersPerSecond < BEAUFORT_LIMITS[force]) {
                return force;
            }
        }
        return 12;
    }

    /**
     * The Beaufort force as text, for example "4".
     */
    public static String getBeaufortScale(Context context, float metersPerSecond) {
        return String.valueOf(getBeaufortLevel(metersPerSecond));
    }

    /** Same as {@link #getBeaufortScale(Context, float)}. */
    public static String getWindLevel(Context context, float metersPerSecond) {
        return getBeaufortScale(context, metersPerSecond);
    }

    /**
     * Drawable of a moon phase. The app ships no moon-phase images, so this is 0 (no image)
     * [guess: the original mapped the phase name to its own drawables].
     */
    public static int getMoonPhaseRes(Context context, String moonPhase) {
        return 0;
    }

    /**
     * Readable text of a moon phase name as the forecast gives it: "WaxingCrescent" becomes
     * "Waxing Crescent"; null gives "".
     */
    public static CharSequence getMoonPhaseText(Context context, String moonPhase) {
        if (TextUtils.isEmpty(moonPhase)) {
            return "";
        }
        return moonPhase.replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
