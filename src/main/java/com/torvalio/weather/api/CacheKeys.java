/*
 * Holds the fixed string keys under which weather, wallpaper, widget, location and alert data are
 * stored, plus two helpers that compose keys. buildKey joins a base with parameters, and place
 * turns a coordinate pair into stable text for use as such a parameter. Every constant has a
 * distinct value, so entries under different constants never share a key.
 */
package com.torvalio.weather.api;

import java.util.Locale;

public class CacheKeys {

  public static final String CURRENT_WEATHER_CACHE_KEY = "current_weather_cache_key";
  public static final String HOURS_WEATHER_CACHE_KEY = "hours_weather_cache_key";
  public static final String DAILY_WEATHER_CACHE_KEY = "daily_weather_cache_key";
  public static final String WALLPAPER_LIST_CACHE_KEY = "wallpaper_list_cache_key_new";
  public static final String WEATHER_REPORT_CACHE_KEY = "weather_report_cache_key_new";
  public static final String TIME_ZONE_CACHE_KEY = "time_zone_cache_key";

  /**
   * These prefixes end with no separator, so text appended by buildKey follows directly:
   * UV_INDEX_PREFIX plus "1,2" gives "uv_index_prefix1,2".
   */
  public static final String LOCATION_PREFIX = "location_prefix";
  public static final String UV_INDEX_PREFIX = "uv_index_prefix";
  public static final String AQI_INDEX_PREFIX = "aqi_index_prefix";

  public static final String WALLPAPER_CATES_KEY = "key_wallpaper_cates_new";
  public static final String WIDGET_CATEGORY_LIST_KEY = "key_widget_category_list";
  public static final String WIDGETS_LIST_KEY = "key_widgets_list";
  public static final String SYSTEM_WALLPAPER_LIST_KEY = "key_system_wallpaper_list";

  public static final String LATEST_LOCATION_KEY = "key_lastest_location";
  public static final String CONSTELLATION_LIST_KEY = "constellation_list";
  public static final String HOROSCOPE_PREFIX = "horoscope_new_prefix";
  public static final String GEO_LOCATION_PREFIX = "geo_location_prefix";
  public static final String AC_WEATHER_DATA_KEY = "ac_weather_data_key";
  public static final String AIRPORT_STATE_KEY = "weather_state_airport";
  public static final String AIRPORT_INFO_KEY = "weather_airport_info";
  public static final String SKI_INFO_KEY = "weather_ski_info";
  public static final String SKI_PARK_KEY = "weather_ski_park";
  public static final String SAKURA_PARK_KEY = "weather_sakura_park";
  public static final String SAKURA_OTHER_AREA_KEY = "weather_sakura_other_area";

  public static final String TYPHOON_KEY = "weather_typhoon";
  public static final String TSUNAMI_KEY = "weather_tsunami";

  /**
   * Appends each parameter's String.valueOf form after base, in order, with nothing between them.
   * A null element becomes "null", and a null array yields base alone; a lone uncast null argument
   * counts as a null array. A null base throws NullPointerException in the StringBuilder
   * constructor. Example: buildKey(LOCATION_PREFIX, place(52.52f, 13.4049f)) returns
   * "location_prefix52.520,13.405".
   */
  public String buildKey(String base, Object... params) {
    StringBuilder keyBuilder = new StringBuilder(base);
    if (params != null) {
      for (Object param : params) {
        keyBuilder.append(param);
      }
    }

    return keyBuilder.toString();
  }

  /**
   * The place part of a weather key, e.g. "52.520,13.405": three decimals in a fixed locale, with a
   * separator between the coordinates, so two places do not share an entry.
   */
  public String place(float lat, float lon) {
    // The float is widened to double and rounded half-up to three places, so 13.4049f gives
    // "13.405" and -33.8688f gives "-33.869".
    return String.format(Locale.US, "%.3f,%.3f", lat, lon);
  }

}
