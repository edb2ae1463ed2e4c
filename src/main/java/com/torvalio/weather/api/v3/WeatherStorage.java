/*
 * Defines a keyed store for cached weather models. Most models are saved and read under a string
 * key, while constellations, widget categories and system wallpapers are read back with no key.
 * WeatherCacheRepository reads through the getters and deletes only through removeAqi and
 * removeUvIndex. It treats a null return from any getter as a missing entry.
 */
package com.torvalio.weather.api.v3;

import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPostList;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.ConstellationList;
import com.torvalio.weather.api.model.ConstellationModel;
import com.torvalio.weather.api.model.HoroscopeModel;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.api.model.SkModelList;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.SystemWallpaperList;
import com.torvalio.weather.api.model.SystemWallpaperModel;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WidgetCategoryList;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import java.util.List;

public interface WeatherStorage {
    /**
     * Takes no key, matching getWidgetCategories, which reads a single category list without one.
     */
    void saveWidgetCategories(WidgetCategoryList widgetCategoryModel);

    WeatherDailyModel getWeatherDaily(String str);

    void removeWeatherDaily(String str);

    ConstellationList getConstellations();

    SakuraPark getSakuraPark(String str);

    void saveAirPortInfo(String str, AirPortInfo airPortModel);

    void saveAirPostList(String str, AirPostList airPostModels);

    void saveAqi(String str, AqiModel aqiModel);

    void saveHoroscope(String str, HoroscopeModel horoscopeModel);

    void saveSakuraInfo(String str, SakuraInfo sakuraInfo);

    void saveSakuraPark(String str, SakuraPark sakuraPark);

    void saveSkModelList(String str, SkModelList skModels);

    void saveSkiPark(String str, SkiPark skiPark);

    void saveTimeZone(String str, TimeZoneModel timeZoneModel);

    void saveTsunamiAlert(String str, TsunamiAlert earthQuakeTsunamiAlert);

    void saveTyphoonAlert(String str, TyphooneAlert typhooneAlertModel);

    void saveUvIndex(String str, UvIndexModel uvIndexModel);

    void saveWeatherDaily(String str, WeatherDailyModel weatherDailyForecastModel);

    void saveWeatherHours(String str, WeatherHoursModel weatherHoursForecastModel);

    void saveWeather(String str, WeatherModel weatherModel);

    void saveWeatherReport(String str, WeatherReportModel weatherReportModel);

    void saveWidgets(String str, WidgetsList widgetsModels);

    void saveWeatherDataSet(String str, WeatherDataSet weatherDataSet);

    void saveLocation(String str, LocationModel geoLocationModel);

    /**
     * Stores a plain string next to the models; getCachedString reads strings by key.
     */
    void saveString(String str, String value);

    void removeLocation(String key);

    /**
     * Takes a key and a raw model list, while getSystemWallpapers takes no key and returns the
     * SystemWallpaperList wrapper.
     */
    void saveSystemWallpapers(String str, List<SystemWallpaperModel> systemWallpaperList);

    /**
     * Saves without a key, matching getConstellations, which reads one list without a key.
     */
    void saveConstellations(List<ConstellationModel> skModels);

    SkiPark getSkiPark(String str);

    WidgetCategoryList getWidgetCategories();

    AirPortInfo getAirPortInfo(String str);

    SystemWallpaperList getSystemWallpapers();

    /**
     * WeatherCacheRepository builds this key once per observeAqi call and reuses it for removeAqi
     * when the entry is expired.
     */
    AqiModel getAqi(String str);

    TimeZoneModel getTimeZone(String str);

    WeatherHoursModel getWeatherHours(String str);

    /**
     * The key reaching here carries coordinates formatted to at most three fraction digits plus a
     * time.
     */
    UvIndexModel getUvIndex(String str);

    void removeSystemWallpaper(String category);

    WeatherReportModel getWeatherReport(String str);

    TyphooneAlert getTyphoonAlert(String str);

    SakuraInfo getSakuraInfo(String str);

    /**
     * WeatherCacheRepository reads this under two key shapes: area plus time, and place plus time,
     * both under one prefix.
     */
    WeatherDataSet getWeatherDataSet(String str);

    HoroscopeModel getHoroscope(String str);

    SkModelList getSkModelList(String str);

    /**
     * Called with the same key as getAqi, right after it returns an expired entry.
     */
    void removeAqi(String key);

    AirPostList getAirPostList(String str);

    WeatherModel getWeather(String str);

    /**
     * Both location lookups read here; one key holds a single string, the other raw coordinates
     * plus a string.
     */
    LocationModel getLocation(String key);

    void removeWeather(String key);

    WidgetsList getWidgets(String str);

    void removeTsunamiAlert(String key);

    TsunamiAlert getTsunamiAlert(String str);

    String getCachedString(String key);

    /**
     * Called with the same key as getUvIndex, right after it returns an expired entry.
     */
    void removeUvIndex(String key);

    void removeWeatherHours(String key);
}
