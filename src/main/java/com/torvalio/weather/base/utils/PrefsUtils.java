package com.torvalio.weather.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvalio.weather.App;

/**
 * Static access to the app's default SharedPreferences file. Settings2 keeps its location and
 * widget values in files of their own; everything that goes through here shares the default file.
 * A null context falls back to the application (CommonUtils2.isCacheExpiredSeconds passes null).
 * Writes use apply().
 */
@SuppressWarnings("deprecation")
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : App.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext() != null
                ? c.getApplicationContext() : c);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** Same as {@link #getBoolean}. */
    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
