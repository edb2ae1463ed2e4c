/*
 * Lists the native layout styles, where NONE selects the default layout, and the two providers
 * that the loaders switch on.
 */
package com.solvano.adlib.common;

public class AdTypes {
    public enum AdStyle{
        NONE,
        NATIVE_STYLE_WEATHER_BANNER,
        NATIVE_STYLE_WEATHER_WALL_LANDSCAP,
        NATIVE_STYLE_WEATHER_WALL_FULLSCREEN,
        NATIVE_STYLE_WEATHER_WALL,
        NATIVE_STYLE_WEATHER_EXITAPP
    }

    public enum AdProvider{
        FACEBOOK,
        FIREBASE
    }
}
