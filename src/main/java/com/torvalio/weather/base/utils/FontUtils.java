package com.torvalio.weather.base.utils;

import android.graphics.Typeface;

/**
 * Typefaces for temperatures and numbers. No caller names a font file, so all of them are the
 * system default typeface.
 */
public class FontUtils {

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getFont() {
        return Typeface.DEFAULT;
    }

    public static Typeface getTransparentTempTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getWidgetTempTypeface() {
        return Typeface.DEFAULT;
    }
}
