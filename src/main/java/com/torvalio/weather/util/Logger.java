package com.torvalio.weather.util;

import android.util.Log;

/**
 * Log wrappers that accept a null message (android.util.Log rejects one).
 */
public class Logger {

    /** Debug level, like {@link #debug}. */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
