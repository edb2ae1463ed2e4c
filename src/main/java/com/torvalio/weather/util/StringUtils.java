package com.torvalio.weather.util;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    /** Null or zero length (TextUtils.isEmpty). */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
