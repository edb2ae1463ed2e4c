package com.torvalio.weather;

import android.os.Build;

/**
 * Platform-level checks used when choosing between services, alarms and jobs.
 */
public class ActivityLifecycleTracker {

    /**
     * True below Android 8.0 (API 26), where background services may still be started freely.
     */
    public static boolean isBelowOreo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
