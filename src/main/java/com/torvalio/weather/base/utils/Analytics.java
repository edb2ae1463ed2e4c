package com.torvalio.weather.base.utils;

import android.util.Log;

/**
 * Event sink for usage statistics. There is no analytics backend: every event is written to the
 * log under the tag "Analytics" and nothing is sent anywhere. The many method names are the ones
 * the callers use; they all end in the same log line.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        write(event, null, null);
    }

    /**
     * An event with one named parameter, for example ("weather_api_use", "apiuse", "new").
     */
    public static void logEvent(String event, String param, String value) {
        write(event, param, value);
    }

    public static void logEventWithParam(String event, String param, String value) {
        write(event, param, value);
    }

    public static void logEventValue(String event, int value) {
        write(event, "value", String.valueOf(value));
    }

    /**
     * A user property rather than an event; logged the same way.
     */
    public static void logUserValue(String property, int value) {
        write("user_property " + property, "value", String.valueOf(value));
    }

    public static void logSimpleEvent(String event) {
        write(event, null, null);
    }

    public static void trackEvent(String event) {
        write(event, null, null);
    }

    public static void onEvent(String event) {
        write(event, null, null);
    }

    public static void onEvent(String event, String param, String value) {
        write(event, param, value);
    }

    public static void event(String event) {
        write(event, null, null);
    }

    public static void event(String event, String param, String value) {
        write(event, param, value);
    }

    public static void countEvent(String event) {
        write(event, null, null);
    }

    private static void write(String event, String param, String value) {
        // Log rejects a null message, so every part is turned into text first. A logging failure
        // (for example no android.util.Log in a plain JVM) is ignored: statistics never break a
        // caller.
        try {
            if (param == null) {
                Log.i(TAG, String.valueOf(event));
            } else {
                Log.i(TAG, event + " {" + param + "=" + value + "}");
            }
        } catch (Throwable ignored) {
        }
    }
}
