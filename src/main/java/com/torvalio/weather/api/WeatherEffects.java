/*
 * Maps the fourteen weather type codes, 0 to 13, to display assets. getBallStyle returns a
 * BallStyle built from a background path and an icon path. getEffectModel returns a
 * WeatherEffectModel holding a raw resource, a color resource and an effect image path. Both
 * switch on the same constants, build a new object on every call, and return null for any other
 * int. The two private helpers turn a base file name into a file URL under the app's Android asset
 * folder.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherEffectModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeatherEffects {
    /**
     * Consecutive values from 0; WeatherIconMapper stores them as effect indexes, and both
     * switches here handle exactly these fourteen.
     */
    public static final int TYPE_CLEAR_DAY = 0;
    public static final int TYPE_CLEAR_NIGHT = 1;
    public static final int TYPE_FEW_CLOUDS_DAY = 2;
    public static final int TYPE_FEW_CLOUDS_NIGHT = 3;
    public static final int TYPE_SCATTERED_CLOUDS_DAY = 4;
    public static final int TYPE_SCATTERED_CLOUDS_NIGHT = 5;
    public static final int TYPE_BROKEN_CLOUDS_DAY = 6;
    public static final int TYPE_BROKEN_CLOUDS_NIGHT = 7;
    public static final int TYPE_FOG_DAY = 8;
    public static final int TYPE_FOG_NIGHT = 9;
    public static final int TYPE_HAZE = 10;
    public static final int TYPE_RAIN = 11;
    public static final int TYPE_SNOW = 12;
    public static final int TYPE_THUNDERSTORM = 13;

    /**
     * Several types share a background. clear_day serves clear, few-clouds and scattered-clouds
     * days, and clear_night serves their night forms. The broken_clouds backgrounds also serve
     * fog, and the rain background serves haze, rain and snow. Day and night broken clouds share
     * one icon, as do day and night fog. An int outside 0 to 13 returns null, which callers must
     * handle.
     */
    public static BallStyle getBallStyle(@WeatherTypeDef int type) {
        switch (type) {
            case TYPE_CLEAR_DAY:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_clear_day"));
            case TYPE_CLEAR_NIGHT:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_clear_night"));
            case TYPE_FEW_CLOUDS_DAY:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_few_clouds_day"));
            case TYPE_FEW_CLOUDS_NIGHT:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_few_clouds_night"));
            case TYPE_SCATTERED_CLOUDS_DAY:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_day"),
                        ballAssetPath("float_ball_icon_scattered_clouds_day"));
            case TYPE_SCATTERED_CLOUDS_NIGHT:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_clear_night"),
                        ballAssetPath("float_ball_icon_scattered_clouds_night"));
            case TYPE_BROKEN_CLOUDS_DAY:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_broken_clouds_day"),
                        ballAssetPath("float_ball_icon_broken_clouds"));
            case TYPE_BROKEN_CLOUDS_NIGHT:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_broken_clouds_night"),
                        ballAssetPath("float_ball_icon_broken_clouds"));
            case TYPE_FOG_DAY:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_broken_clouds_day"),
                        ballAssetPath("float_ball_icon_fog"));
            case TYPE_FOG_NIGHT:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_broken_clouds_night"),
                        ballAssetPath("float_ball_icon_fog"));
            // Haze takes the rain background but keeps its own hazy icon.
            case TYPE_HAZE:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_hazy"));
            case TYPE_RAIN:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_rain"));
            case TYPE_SNOW:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_rain"),
                        ballAssetPath("float_ball_icon_snow"));
            case TYPE_THUNDERSTORM:
                return new BallStyle(
                        ballAssetPath("float_ball_bg_thunderstorm"),
                        ballAssetPath("float_ball_icon_thunderstorm"));
            default:
                return null;
        }
    }

    /**
     * Every night type uses the effect_bg_night color, while day types have their own colors.
     * Scattered-clouds night reuses the few-clouds night raw resource but keeps its own image. An
     * int outside 0 to 13 returns null.
     */
    public static WeatherEffectModel getEffectModel(@WeatherTypeDef int type) {
        switch (type) {
            case TYPE_CLEAR_DAY:
                return new WeatherEffectModel(
                        R.raw.sun,
                        R.color.effect_bg_clear,
                        effectAssetPath("W_sun"));
            case TYPE_CLEAR_NIGHT:
                return new WeatherEffectModel(
                        R.raw.n_clear,
                        R.color.effect_bg_night,
                        effectAssetPath("Night_clear"));
            case TYPE_FEW_CLOUDS_DAY:
                return new WeatherEffectModel(
                        R.raw.few_cloud,
                        R.color.effect_bg_few_chouds,
                        effectAssetPath("W_few"));
            case TYPE_FEW_CLOUDS_NIGHT:
                return new WeatherEffectModel(
                        R.raw.n_few_clouds,
                        R.color.effect_bg_night,
                        effectAssetPath("Night_fewclouds"));
            case TYPE_SCATTERED_CLOUDS_DAY:
                return new WeatherEffectModel(
                        R.raw.scattered,
                        R.color.effect_bg_scattered_clouds,
                        effectAssetPath("W_Scattered"));
            case TYPE_SCATTERED_CLOUDS_NIGHT:
                return new WeatherEffectModel(
                        R.raw.n_few_clouds,
                        R.color.effect_bg_night,
                        effectAssetPath("Night_ScatteredClouds"));
            case TYPE_BROKEN_CLOUDS_DAY:
                return new WeatherEffectModel(
                        R.raw.brocken_clouds,
                        R.color.effect_bg_brocken_clouds,
                        effectAssetPath("W_brocken-clouds"));
            case TYPE_BROKEN_CLOUDS_NIGHT:
                return new WeatherEffectModel(
                        R.raw.n_brocken_clouds,
                        R.color.effect_bg_night,
                        effectAssetPath("Night_brocken-clouds"));
            case TYPE_FOG_DAY:
                return new WeatherEffectModel(
                        R.raw.fog,
                        R.color.effect_bg_fog,
                        effectAssetPath("W_fog"));
            case TYPE_FOG_NIGHT:
                return new WeatherEffectModel(
                        R.raw.n_fog,
                        R.color.effect_bg_night,
                        effectAssetPath("Night_fog"));
            case TYPE_HAZE:
                return new WeatherEffectModel(
                        R.raw.hazy,
                        R.color.effect_bg_hazy,
                        effectAssetPath("W_Hazy"));
            case TYPE_RAIN:
                return new WeatherEffectModel(
                        R.raw.rain,
                        R.color.effect_bg_rain,
                        effectAssetPath("W_rain"));
            case TYPE_SNOW:
                return new WeatherEffectModel(
                        R.raw.snow,
                        R.color.effect_bg_snow,
                        effectAssetPath("W_snow"));
            case TYPE_THUNDERSTORM:
                return new WeatherEffectModel(
                        R.raw.thunderstorm,
                        R.color.effect_bg_thunderstorm,
                        effectAssetPath("W_thunderstorm_1"));
            default:
                return null;
        }
    }

    private static String effectAssetPath(String fileName) {
        return "file:///android_asset/weather_effect/" + fileName + ".jpg";
    }

    private static String ballAssetPath(String fileName) {
        return "file:///android_asset/weather_ball/" + fileName + ".png";
    }

    /**
     * SOURCE retention keeps this marker out of class files; it documents that the int parameters
     * take the TYPE_ constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WeatherTypeDef {}
}
