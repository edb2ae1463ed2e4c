package com.torvalio.weather;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature and ad settings by key. There is no remote backend: the values are the defaults that
 * ship with the app in res/xml/remote_config_defaults.xml, as
 * {@code <entry><key>NAME</key><value>TEXT</value></entry>} items. A key that is not there reads as
 * "", false or 0.
 */
public class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";
    private static volatile RemoteConfigManager instance;

    private final Map<String, String> values = new HashMap<>();
    private boolean loaded = false;

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        RemoteConfigManager result = instance;
        if (result == null) {
            synchronized (RemoteConfigManager.class) {
                result = instance;
                if (result == null) {
                    result = new RemoteConfigManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * The text of the key, or "" when it is not set.
     */
    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    /**
     * "true" (any case) or "1" is true; anything else, or no value, is false.
     */
    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    /**
     * The value as a whole number, or 0 when it is not set or not a number.
     */
    public long getLong(String key) {
        String value = value(key);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private synchronized String value(String key) {
        if (!loaded) {
            load();
        }
        return key != null ? values.get(key) : null;
    }

    /**
     * Reads the defaults file once. Until the application object exists nothing is read, and the
     * next call tries again.
     */
    private void load() {
        Context context = App.getInstance();
        if (context == null) {
            return;
        }
        loaded = true;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.remote_config_defaults);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && !TextUtils.isEmpty(key)) {
                        values.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read remote_config_defaults", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}
