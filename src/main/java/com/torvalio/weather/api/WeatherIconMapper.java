/*
 * Turns a condition string and a numeric condition code into an icon file URL and into a
 * WeatherEffects type. It uses two lookup maps that the private constructor fills once, inside a
 * lazily created singleton. Icon lookup first passes through resolveIconKey, where some codes
 * replace the condition with a dedicated key. Effect lookup uses the raw condition, and only code
 * 721 overrides it.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.WeatherEffectModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps weather condition icons to asset urls and weather effect types
 */
public class WeatherIconMapper {
    /**
     * Only this code changes the effect index; resolveIconKey leaves it alone, so the icon still
     * comes from the condition.
     */
    private static final int HAZE_CODE = 721;
    private static final String SLEET_KEY = "sleet";
    private static final String FLURRIES_KEY = "flurries";
    private static final String RAIN_LIGHT_KEY = "rain_light";
    private static final String RAIN_MODERATE_KEY = "rain_moderate";
    private static final String RAIN_HEAVY_KEY = "rain_heavy";
    private static final String HAZE_KEY = "haze";

    /**
     * Filled in the constructor and only read afterwards. Its keys are the eighteen day and night
     * condition strings plus the five keys resolveIconKey can return.
     */
    private Map<String, String> iconUrls;
    /**
     * Same eighteen condition keys plus the haze key, each mapped to a WeatherEffects type.
     */
    private Map<String, Integer> iconIndexes;

    /**
     * Several conditions share a file: 03 and 04 in both forms use cloudy.png, and 09 and 10 use
     * rain.png. Only 01 and 02 have separate night images.
     */
    private void initIconUrls() {
        iconUrls = new HashMap<>();
        iconUrls.put("01d", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("01n", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("02d", "file:///android_asset/weather_new/mostlycloudy.png");
        iconUrls.put("02n", "file:///android_asset/weather_new/nt_mostlycloudy.png");
        iconUrls.put("03d", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("03n", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("04d", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("04n", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("09d", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("09n", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("10d", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("10n", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("11d", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("11n", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("13d", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("13n", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("50d", "file:///android_asset/weather_new/fog.png");
        iconUrls.put("50n", "file:///android_asset/weather_new/fog.png");

        iconUrls.put(SLEET_KEY, "file:///android_asset/weather_new/sleet.png");
        iconUrls.put(FLURRIES_KEY, "file:///android_asset/weather_new/flurries.png");
        iconUrls.put(RAIN_LIGHT_KEY, "file:///android_asset/weather_new/rain_light.png");
        iconUrls.put(RAIN_MODERATE_KEY, "file:///android_asset/weather_new/rain_moderate.png");
        iconUrls.put(RAIN_HEAVY_KEY, "file:///android_asset/weather_new/rain_heavy.png");
    }

    private void initIconIndexes() {
        iconIndexes = new HashMap<>();
        iconIndexes.put("01d", WeatherEffects.TYPE_CLEAR_DAY);
        iconIndexes.put("01n", WeatherEffects.TYPE_CLEAR_NIGHT);
        iconIndexes.put("02d", WeatherEffects.TYPE_FEW_CLOUDS_DAY);
        iconIndexes.put("02n", WeatherEffects.TYPE_FEW_CLOUDS_NIGHT);
        iconIndexes.put("03d", WeatherEffects.TYPE_SCATTERED_CLOUDS_DAY);
        iconIndexes.put("03n", WeatherEffects.TYPE_SCATTERED_CLOUDS_NIGHT);
        iconIndexes.put("04d", WeatherEffects.TYPE_BROKEN_CLOUDS_DAY);
        iconIndexes.put("04n", WeatherEffects.TYPE_BROKEN_CLOUDS_NIGHT);
        iconIndexes.put("09d", WeatherEffects.TYPE_RAIN);
        iconIndexes.put("09n", WeatherEffects.TYPE_RAIN);
        iconIndexes.put("10d", WeatherEffects.TYPE_RAIN);
        iconIndexes.put("10n", WeatherEffects.TYPE_RAIN);
        iconIndexes.put("11d", WeatherEffects.TYPE_THUNDERSTORM);
        iconIndexes.put("11n", WeatherEffects.TYPE_THUNDERSTORM);
        iconIndexes.put("13d", WeatherEffects.TYPE_SNOW);
        iconIndexes.put("13n", WeatherEffects.TYPE_SNOW);
        iconIndexes.put("50d", WeatherEffects.TYPE_FOG_DAY);
        iconIndexes.put("50n", WeatherEffects.TYPE_FOG_NIGHT);

        // Reached only when a caller passes the literal haze condition, because getEffectIndex
        // looks up the raw condition and resolveIconKey never returns this key.
        iconIndexes.put(HAZE_KEY, WeatherEffects.TYPE_HAZE);
    }

    /**
     * Example: condition 10d with code 501 resolves to rain_moderate and returns its png URL,
     * while code 615 gives sleet. A key missing from iconUrls returns an empty string. That
     * includes a null condition with a code outside the special ones, since HashMap accepts a null
     * key.
     */
    public String getIconUrl(String condition, int conditionCode) {
        String index = resolveIconKey(condition, conditionCode);
        return iconUrls.get(index) != null ? iconUrls.get(index) : "";
    }

    /**
     * Code 721 overrides the condition. Otherwise a condition that is not a key of iconIndexes
     * falls back to TYPE_CLEAR_DAY. getEffectModel and getEffectIndex follow the same rule.
     */
    public BallStyle getBallStyle(String condition, int conditionCode) {
        return WeatherEffects.getBallStyle(getEffectIndex(condition, conditionCode));
    }

    public WeatherEffectModel getEffectModel(String condition, int conditionCode) {
        return WeatherEffects.getEffectModel(getEffectIndex(condition, conditionCode));
    }

    /**
     * Example: ("50n", 721) gives TYPE_HAZE, while ("50n", 500) gives TYPE_FOG_NIGHT, because
     * codes 500 to 622 affect only icons. A null condition gives TYPE_CLEAR_DAY.
     */
    public int getEffectIndex(String condition, int conditionCode) {
        if (conditionCode == HAZE_CODE) {
            return WeatherEffects.TYPE_HAZE;
        }
        Integer index = iconIndexes.get(condition);
        return index != null ? index : WeatherEffects.TYPE_CLEAR_DAY;
    }

    /**
     * Private so getInstance is the only way to obtain an instance; both maps are filled before
     * the holder publishes it.
     */
    private WeatherIconMapper() {
        initIconUrls();
        initIconIndexes();
    }

    public String getIconLabel(String condition, int conditionCode) {
        resolveIconKey(condition, conditionCode);
        return "";
    }

    public String getIconTitle(String condition, int conditionCode) {
        resolveIconKey(condition, conditionCode);
        return "";
    }

    // Codes with a dedicated icon get their own key; all others keep the given condition
    public static final String resolveIconKey(String condition, int conditionCode) {
        // Code 600 is tested before the range check, which covers 611 to 622 inclusive. For
        // example, 620 gives sleet, while 605 and 623 keep the condition.
        if (conditionCode == 500) {
            return RAIN_LIGHT_KEY;
        }
        if (conditionCode == 501) {
            return RAIN_MODERATE_KEY;
        }
        if (conditionCode == 502) {
            return RAIN_HEAVY_KEY;
        }
        if (conditionCode == 600) {
            return FLURRIES_KEY;
        }
        return conditionCode >= 611 && conditionCode <= 622 ? SLEET_KEY : condition;
    }

    public String getIconDescription(String condition, int conditionCode) {
        return "";
    }

    public String getIconSuffix(String condition, int conditionCode) {
        return "";
    }

    /**
     * The holder class is initialized on the first call, so the maps are built lazily and exactly
     * once; class initialization runs once even with concurrent first calls.
     */
    public static final WeatherIconMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WeatherIconMapper INSTANCE = new WeatherIconMapper();
    }
}
