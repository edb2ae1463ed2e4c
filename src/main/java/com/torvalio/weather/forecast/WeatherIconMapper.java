/*
 * Maps weather condition codes plus a day or night flag to bundled asset image URLs and to integer
 * effect ids. WeatherEffects turns those ids into a BallStyle or a WeatherEffectModel. Every
 * lookup first passes the code through normalizeIconCode, which pads one-digit codes and, at
 * night, adds "n" to ten listed codes, so one key space serves both tables. The private
 * constructor of a lazily created singleton fills both maps once, and they are only read
 * afterwards. A missing key gives an empty string for URLs and effect id 0 for effects.
 */
package com.torvalio.weather.forecast;

import android.text.TextUtils;

import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.api.WeatherEffects;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMapper {

    /**
     * These ten codes are exactly the ones normalizeIconCode switches to an "n"-suffixed key at
     * night.
     */
    public static final String ICON_CODE_07 = "07";
    public static final String ICON_CODE_08 = "08";
    public static final String ICON_CODE_11 = "11";
    public static final String ICON_CODE_18 = "18";
    public static final String ICON_CODE_19 = "19";
    public static final String ICON_CODE_22 = "22";
    public static final String ICON_CODE_24 = "24";
    public static final String ICON_CODE_30 = "30";
    public static final String ICON_CODE_31 = "31";
    public static final String ICON_CODE_32 = "32";

    /**
     * Keyed by normalized code. Codes 27 and 28 appear only in effectIds, so getIconUrl returns ""
     * for them while getEffectId still finds 12.
     */
    private Map<String, String>iconUrls;

    /**
     * Several codes share an id, and some night keys get their own id, for example "07" gives 6
     * and "07n" gives 7.
     */
    private Map<String, Integer> effectIds;

    /**
     * Only the night keys for 30, 31 and 32 point to a different image (nt_clear instead of
     * clear). The other "n" keys reuse the day image.
     */
    private void initIconUrls() {
        iconUrls = new HashMap<>();
        iconUrls.put("01", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("02", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("03", "file:///android_asset/weather_new/mostlycloudy.png");
        iconUrls.put("04", "file:///android_asset/weather_new/mostlycloudy.png");
        iconUrls.put("05", "file:///android_asset/weather_new/hazy.png");
        iconUrls.put("06", "file:///android_asset/weather_new/mostlycloudy.png");
        iconUrls.put("07", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("07n", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("08", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("08n", "file:///android_asset/weather_new/cloudy.png");
        iconUrls.put("11", "file:///android_asset/weather_new/fog.png");
        iconUrls.put("11n", "file:///android_asset/weather_new/fog.png");
        iconUrls.put("12", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("13", "file:///android_asset/weather_new/sunnyshowers.png");
        iconUrls.put("14", "file:///android_asset/weather_new/sunnyshowers.png");
        iconUrls.put("15", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("16", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("17", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("18", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("18n", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("19", "file:///android_asset/weather_new/flurries.png");
        iconUrls.put("19n", "file:///android_asset/weather_new/flurries.png");
        iconUrls.put("20", "file:///android_asset/weather_new/flurries.png");
        iconUrls.put("21", "file:///android_asset/weather_new/flurries.png");
        iconUrls.put("22", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("22n", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("23", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("24", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("24n", "file:///android_asset/weather_new/snow.png");
        iconUrls.put("25", "file:///android_asset/weather_new/sleet.png");
        iconUrls.put("26", "file:///android_asset/weather_new/sleet.png");
        iconUrls.put("29", "file:///android_asset/weather_new/sleet.png");
        iconUrls.put("30", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("30n", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("31", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("31n", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("32", "file:///android_asset/weather_new/clear.png");
        iconUrls.put("32n", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("33", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("34", "file:///android_asset/weather_new/nt_clear.png");
        iconUrls.put("35", "file:///android_asset/weather_new/nt_mostlycloudy.png");
        iconUrls.put("36", "file:///android_asset/weather_new/nt_mostlycloudy.png");
        iconUrls.put("37", "file:///android_asset/weather_new/nt_mostlycloudy.png");
        iconUrls.put("38", "file:///android_asset/weather_new/nt_mostlycloudy.png");
        iconUrls.put("39", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("40", "file:///android_asset/weather_new/rain.png");
        iconUrls.put("41", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("42", "file:///android_asset/weather_new/tstorms.png");
        iconUrls.put("43", "file:///android_asset/weather_new/flurries.png");
        iconUrls.put("44", "file:///android_asset/weather_new/snow.png");
    }


    /**
     * Codes 07, 08, 11 and 30 to 32 get a different id at night (for example 11 gives 8 and 11n
     * gives 9). Codes 18, 19, 22 and 24 keep the same id at night.
     */
    private void initEffectIds() {
        effectIds = new HashMap<>();
        effectIds.put("01", 0);
        effectIds.put("02", 0);
        effectIds.put("03", 2);
        effectIds.put("04", 2);
        effectIds.put("05", 10);
        effectIds.put("06", 4);
        effectIds.put("07", 6);
        effectIds.put("07n", 7);
        effectIds.put("08", 6);
        effectIds.put("08n", 7);
        effectIds.put("11", 8);
        effectIds.put("11n", 9);
        effectIds.put("12", 11);
        effectIds.put("13", 11);
        effectIds.put("14", 11);
        effectIds.put("15", 13);
        effectIds.put("16", 13);
        effectIds.put("17", 13);
        effectIds.put("18", 11);
        effectIds.put("18n", 11);
        effectIds.put("19", 12);
        effectIds.put("19n", 12);
        effectIds.put("20", 12);
        effectIds.put("21", 12);
        effectIds.put("22", 12);
        effectIds.put("22n", 12);
        effectIds.put("23", 12);
        effectIds.put("24", 12);
        effectIds.put("24n", 12);
        effectIds.put("25", 12);
        effectIds.put("26", 12);
        effectIds.put("27", 12);
        effectIds.put("28", 12);
        effectIds.put("29", 12);
        effectIds.put("30", 0);
        effectIds.put("30n", 1);
        effectIds.put("31", 0);
        effectIds.put("31n", 1);
        effectIds.put("32", 0);
        effectIds.put("32n", 1);
        effectIds.put("33", 1);
        effectIds.put("34", 1);
        effectIds.put("35", 3);
        effectIds.put("36", 5);
        effectIds.put("37", 7);
        effectIds.put("38", 7);
        effectIds.put("39", 11);
        effectIds.put("40", 11);
        effectIds.put("41", 13);
        effectIds.put("42", 13);
        effectIds.put("43", 12);
        effectIds.put("44", 12);
    }


    // Pads single-digit codes and appends "n" to codes that have a separate night variant
    private static String normalizeIconCode(String code, boolean isDay) {
        // A null or empty code is treated as "01", which maps to clear.png and effect id 0.
        if (TextUtils.isEmpty(code)) {
            return "01";
        }
        // Pads a single digit, so "7" becomes "07" and matches the table keys. Longer input such
        // as "007" is left as is and finds no entry.
        if (code.length() == 1) {
            code = "0" + code;
        }
        // Example: ("7", false) becomes "07" and then "07n", so getEffectId returns 7 and
        // getIconUrl returns cloudy.png. With isDay true the key stays "07" and the id is 6. Codes
        // outside this list, such as "33", never get the suffix.
        switch (code) {
            case ICON_CODE_07:
            case ICON_CODE_08:
            case ICON_CODE_11:
            case ICON_CODE_18:
            case ICON_CODE_19:
            case ICON_CODE_22:
            case ICON_CODE_24:
            case ICON_CODE_30:
            case ICON_CODE_31:
            case ICON_CODE_32:
                if (!isDay) {
                    code += "n";
                }
                break;
        }
        return code;
    }

    /**
     * Normalizes the code, then looks up the key twice. A missing key yields "" rather than null.
     */
    public String getIconUrl(String code, boolean isDay) {
        String key = normalizeIconCode(code, isDay);
        return iconUrls.get(key) != null ? iconUrls.get(key) : "";
    }


    /**
     * An unknown key falls back to id 0, the same id used for "01".
     */
    public BallStyle getEffectType(String code, boolean isDay) {
        String key = normalizeIconCode(code, isDay);
        Integer id = effectIds.get(key);
        return WeatherEffects.getBallStyle(id != null ? id : 0);
    }

    /**
     * Uses the same key and id lookup as getEffectType, but asks WeatherEffects for the model
     * instead of the ball style.
     */
    public WeatherEffectModel getWeatherEffectModel(String code, boolean isDay) {
        String key = normalizeIconCode(code, isDay);
        Integer id = effectIds.get(key);
        // An unknown key falls back to effect id 0, as in getEffectType.
        return WeatherEffects.getEffectModel(id != null ? id : 0);
    }

    /**
     * Returns the raw id. An unknown code gives 0, which cannot be told apart from the clear-day
     * id.
     */
    public int getEffectId(String code, boolean isDay) {
        String key = normalizeIconCode(code, isDay);
        Integer id = effectIds.get(key);
        return id != null ? id : 0;
    }

    public String getWeatherText(String code, boolean isDay) {
        normalizeIconCode(code, isDay);
        return "";
    }

    public String getWeatherTextShort(String code, boolean isDay) {
        normalizeIconCode(code, isDay);
        return "";
    }

    /**
     * Returns the asset URL from getIconUrl, with the same empty-string fallback.
     */
    public String getIconTitle(String code, boolean isDay) {
        return getIconUrl(code, isDay);
    }

    /**
     * Also returns the getIconUrl result.
     */
    public String getIconDescription(String code, boolean isDay) {
        return getIconUrl(code, isDay);
    }

    /**
     * Holder idiom: the JVM initializes SingletonHolder on the first call. Class initialization
     * guarantees one instance, even when several threads make that first call together.
     */
    public static WeatherIconMapper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final WeatherIconMapper instance = new WeatherIconMapper();
    }

    /**
     * Both tables are filled here before getInstance can hand the instance out.
     */
    private WeatherIconMapper() {
        initIconUrls();
        initEffectIds();
    }

}
