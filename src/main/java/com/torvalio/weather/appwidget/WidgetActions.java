/*
 * Holds the intent action strings that the widget providers and service match on. Each constant is
 * PREFIX followed by its own name.
 */
package com.torvalio.weather.appwidget;

public class WidgetActions {
    /**
     * Ends with a dot, so the plain names below follow it directly.
     */
    private static final String PREFIX = "com.torvalio.weather.appwidget.action.";

    /**
     * Resolves to "com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER".
     * Concatenating constants yields a compile-time constant, which lets these strings serve as
     * switch case labels in onReceive.
     */
    public static final String ACTION_UPDATE_CURRENT_WEATHER = PREFIX + "ACTION_UPDATE_CURRENT_WEATHER";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_ERROR = PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_ERROR";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_LOADING = PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_LOADING";


    public static final String ACTION_CLICK_WIDGET = PREFIX + "ACTION_CLICK_WIDGET";

    public static final String ACTION_CLICK_REFRESH = PREFIX + "ACTION_CLICK_REFRESH";
    public static final String ACTION_CLICK_REFRESH_CHRISTMAS = PREFIX + "ACTION_CLICK_REFRESH_CHRISTMAS";
    public static final String ACTION_CLICK_REFRESH_SMALL = PREFIX + "ACTION_CLICK_REFRESH_SMALL";
    public static final String ACTION_CLICK_LOCATION = PREFIX + "ACTION_CLICK_LOCATION";

    public static final String ACTION_CLICK_REFRESH_TOUMING = PREFIX + "ACTION_CLICK_REFRESH_TOUMING";
    public static final String ACTION_CLICK_REFRESH_SEARCH = PREFIX + "ACTION_CLICK_REFRESH_SEARCH";
    /**
     * Set on the refresh-tap broadcast in WeatherWidgetTransparent.bindClickIntents. The same
     * class matches it in onReceive to show progress.
     */
    public static final String ACTION_CLICK_REFRESH_TRANSPARENT = PREFIX + "ACTION_CLICK_REFRESH_TRANSPARENT";
    public static final String ACTION_CLICK_REFRESH_SENSE = PREFIX + "ACTION_CLICK_REFRESH_SENSE";
    public static final String ACTION_CLICK_REFRESH_FINISH = PREFIX + "ACTION_CLICK_REFRESH_FINISH";

    public static final String SHOW_SEARCH_PAGE = PREFIX + "SHOW_SEARCH_PAGE";

    /**
     * These three append an extra "." after PREFIX, giving
     * "com.torvalio.weather.appwidget.action..ACTION_UPDATE_WEATHER". That string differs from
     * ACTION_UPDATE_CURRENT_WEATHER and from any undotted form.
     */
    public static final String ACTION_UPDATE_WEATHER = PREFIX + ".ACTION_UPDATE_WEATHER";
    public static final String CLICK_REFRESH = PREFIX + ".CLICK_REFRESH";
    public static final String CLICK_WIDGET = PREFIX + ".CLICK_WIDGET";
}
