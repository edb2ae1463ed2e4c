package com.torvalio.weather.api.remote;

import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPostList;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.ConstellationList;
import com.torvalio.weather.api.model.EarthQuakeModel;
import com.torvalio.weather.api.model.HoroscopeModel;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.api.model.SkModelList;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.SystemWallpaperList;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherReportLiveModel;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WidgetCategoryList;
import com.torvalio.weather.api.model.WidgetUpdate;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import g.d_2;

import java.util.List;

/**
 * Read side of the weather cache. Each observable looks up one stored value and emits it if
 * present. Implementations may leave some arguments out of the key; WeatherCacheRepository does so
 * for several coordinate parameters.
 */
public interface WeatherCacheSource {
    d_2<WeatherModel> observeCurrentWeather(float latitude, float longitude, String time);

    d_2<WeatherModel> observeCurrentWeatherByArea(String str, String str2, float latitude, float longitude, String time);

    d_2<WeatherDailyModel> observeDailyWeather(float latitude, float longitude, String time);

    d_2<WeatherDailyModel> observeDailyWeatherByArea(String str, String str2, float latitude, float longitude, String time);

    /**
     * batchId is part of the signature but need not be part of the lookup key.
     */
    d_2<WeatherHoursModel> observeWeatherHours(float latitude, float longitude, int batchId, String time);

    d_2<WeatherHoursModel> observeWeatherHoursByArea(String str, String str2, float latitude, float longitude, int batchId, String time);

    d_2<TimeZoneModel> observeTimeZone(float latitude, float longitude, String time);

    d_2<WeatherReportModel> observeWeatherReport(float latitude, float longitude, String time);

    d_2<WeatherReportLiveModel> observeWeatherReportLive(float latitude, float longitude, String str, String str2);

    d_2<UvIndexModel> observeUvIndex(float latitude, float longitude, String time);

    d_2<WeatherDataSet> observeWeatherDataSet(String area, float latitude, float longitude, String time);

    d_2<WeatherDataSet> observeWeatherDataSetByCoords(float latitude, float longitude, String time);

    /**
     * Looks up a location by place id. observeLocationByCoords uses the same key prefix with
     * coordinates instead.
     */
    d_2<LocationModel> observeLocation(String placeId);

    /**
     * The third argument is a language here; WeatherCacheRepository puts it in the key under the
     * name time.
     */
    d_2<LocationModel> observeLocationByCoords(float latitude, float longitude, String language);

    d_2<SystemWallpaperList> observeSystemWallpapers(String category);

    d_2<ConstellationList> observeConstellations();

    /**
     * star is an int and goes into the key directly.
     */
    d_2<HoroscopeModel> observeHoroscope(int star);

    d_2<SkiPark> observeSkiPark(String str);

    d_2<WidgetCategoryList> observeWidgetCategories(String category, String size);

    d_2<AirPortInfo> observeAirPortInfo(String airport);

    d_2<AqiModel> observeAqi(String str);

    d_2<SkModelList> observeSkModelList(String str);

    d_2<AirPostList> observeAirPostList(String str);

    d_2<SakuraPark> observeSakuraPark(String str);

    d_2<SakuraInfo> observeSakuraInfo();

    d_2<TyphooneAlert> observeTyphoonAlert();

    d_2<TsunamiAlert> observeTsunamiAlert();

    /**
     * topic, size and count together pick the entry. observeWidgets uses only a category under the
     * same prefix.
     */
    d_2<WidgetsList> observeWidgetsList(String topic, String size, int count);

    d_2<WidgetsList> observeWidgets(String category);

    d_2<WidgetUpdate> observeWidgetUpdate(String time);

    d_2<List<EarthQuakeModel>> observeEarthquakes();
}
