package com.torvalio.weather.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Install-time and locale checks.
 */
public class PackageUtils {

    /**
     * First install time of this app in milliseconds, or 0 when the package lookup fails.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Chinese in the Simplified script: script Hans, or no script and country CN (the same test
     * CommonUtils2.getLocaleTag uses for zh-Hans).
     */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return false;
        }
        String script = locale.getScript();
        if (script != null && !script.isEmpty()) {
            return "Hans".equalsIgnoreCase(script);
        }
        String country = locale.getCountry();
        return "CN".equalsIgnoreCase(country);
    }

    /**
     * Every other Chinese locale (TW, HK, script Hant, or no country at all), matching
     * CommonUtils2.getLocaleTag, which gives zh-Hant for anything but CN.
     */
    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equalsIgnoreCase(locale.getLanguage()) && !isSimplifiedChinese();
    }
}
