/*
 * Declares cache lookups that each return an RxJava 1 Observable of one cached model, found by
 * place, area, time or an identifier. WeatherCacheRepository implements them by reading
 * WeatherStorage. In that implementation a hit is emitted once, and a miss either completes empty
 * or emits null, depending on the method.
 */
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

import rx.Observable;

import java.util.List;

public interface WeatherCacheSource {
    Observable<WeatherModel> observeCurrentWeather(float latitude, float longitude, String time);

    Observable<WeatherModel> observeCurrentWeatherByArea(String str, String str2, float latitude, float longitude, String time);

    Observable<WeatherDailyModel> observeDailyWeather(float latitude, float longitude, String time);

    Observable<WeatherDailyModel> observeDailyWeatherByArea(String str, String str2, float latitude, float longitude, String time);

    /**
     * In WeatherCacheRepository batchId does not reach the cache key, so all batches share one
     * entry.
     */
    Observable<WeatherHoursModel> observeWeatherHours(float latitude, float longitude, int batchId, String time);

    Observable<WeatherHoursModel> observeWeatherHoursByArea(String str, String str2, float latitude, float longitude, int batchId, String time);

    Observable<TimeZoneModel> observeTimeZone(float latitude, float longitude, String country);

    /**
     * WeatherCacheRepository answers both report lookups with an Observable that completes without
     * an item.
     */
    Observable<WeatherReportModel> observeWeatherReport(float latitude, float longitude, String time);

    Observable<WeatherReportLiveModel> observeWeatherReportLive(float latitude, float longitude, String str, String str2);

    Observable<UvIndexModel> observeUvIndex(float latitude, float longitude, String time);

    /**
     * WeatherCacheRepository builds this key from area and time only.
     */
    Observable<WeatherDataSet> observeWeatherDataSet(String area, float latitude, float longitude, String time);

    Observable<WeatherDataSet> observeWeatherDataSetByCoords(float latitude, float longitude, String time);

    Observable<LocationModel> observeLocation(String placeId);

    /**
     * WeatherCacheRepository joins this third argument into the key after the raw coordinates.
     */
    Observable<LocationModel> observeLocationByCoords(float latitude, float longitude, String language);

    /**
     * WeatherCacheRepository reads one keyless wallpaper list, whatever category is passed.
     */
    Observable<SystemWallpaperList> observeSystemWallpapers(String category);

    Observable<ConstellationList> observeConstellations();

    Observable<HoroscopeModel> observeHoroscope(int star);

    Observable<SkiPark> observeSkiPark(String str);

    /**
     * WeatherCacheRepository reads one keyless category list, whatever category and size are
     * passed.
     */
    Observable<WidgetCategoryList> observeWidgetCategories(String category, String size);

    Observable<AirPortInfo> observeAirPortInfo(String airport);

    Observable<AqiModel> observeAqi(String str);

    Observable<SkModelList> observeSkModelList(String str);

    Observable<AirPostList> observeAirPostList(String str);

    Observable<SakuraPark> observeSakuraPark(String str);

    Observable<SakuraInfo> observeSakuraInfo();

    Observable<TyphooneAlert> observeTyphoonAlert();

    Observable<TsunamiAlert> observeTsunamiAlert();

    /**
     * In WeatherCacheRepository the count is part of the key, so each requested count is cached
     * separately.
     */
    Observable<WidgetsList> observeWidgetsList(String topic, String size, int count);

    Observable<WidgetsList> observeWidgets(String category);

    Observable<WidgetUpdate> observeWidgetUpdate(String time);

    Observable<List<EarthQuakeModel>> observeEarthquakes();
}
