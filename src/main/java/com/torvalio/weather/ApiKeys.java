package com.torvalio.weather;

import android.content.Context;

/**
 * Weather service keys. They are string resources shipped with the app
 * (res/values/config.xml: api_key, plus_api_key) and are empty in the source tree; a build fills
 * them in. An empty plus key turns the 25-day forecast off.
 */
public class ApiKeys {

    /**
     * The key sent with weather requests (as appid / apikey), or "" when none is configured or
     * the application object does not exist yet.
     */
    public static String getApiKey() {
        return read(R.string.api_key);
    }

    /**
     * The key of the extended (25-day) forecast, or "" when none is configured.
     */
    public static String getPlusApiKey() {
        return read(R.string.plus_api_key);
    }

    private static String read(int resId) {
        Context context = App.getInstance();
        if (context == null) {
            return "";
        }
        String value = context.getString(resId);
        return value != null ? value.trim() : "";
    }
}
