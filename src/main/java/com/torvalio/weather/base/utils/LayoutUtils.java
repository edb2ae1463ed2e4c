package com.torvalio.weather.base.utils;

import android.view.View;

/**
 * View layout helpers.
 */
public class LayoutUtils {

    /**
     * Lets the view lay out under the status and navigation bars (stable, full-screen layout) so
     * an overlay covers the whole screen. The bars stay visible. The flags are only set when they
     * differ, so calling this from a system UI visibility listener does not loop.
     */
    @SuppressWarnings("deprecation")
    public static void applyFullScreen(View view) {
        if (view == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int current = view.getSystemUiVisibility();
        if ((current & flags) != flags) {
            view.setSystemUiVisibility(current | flags);
        }
    }
}
