/*
 * Retrofit service interface for the app's remote calls. Forecast, current-weather, search and UV
 * methods use relative paths resolved against the base URL the Retrofit client is built with.
 * Methods whose annotation holds a full URL ignore that base and go to their own hosts. Each
 * method returns an RxJava 1 Observable; with Retrofit's RxJava adapter nothing is sent until it
 * is subscribed, and the body is converted into the declared type. @Query arguments become query
 * parameters and @Path arguments fill the path template; the POST methods here carry all their
 * data in the query string.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPortModel;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.ConstellationModel;
import com.torvalio.weather.api.model.EarthQuakeModel;
import com.torvalio.weather.api.model.GoCityModelList;
import com.torvalio.weather.api.model.HoroscopeModel;
import com.torvalio.weather.api.model.JapanEarthquakeList;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.api.model.SkiModel;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.SystemWallpaperModel;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UpdateModel;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherReportLiveModel;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WeatherSearchResult;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.api.model.WidgetUpdate;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.api.model.WrapData;
import com.torvalio.weather.api.model.WrapDataList;
import com.torvalio.weather.apiv3.AlertModel;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WeatherApi {

  /**
   * The same host is written out in full in the URLs of searchLocationByGeoposition and
   * getAirQuality, which do not reference this constant, so changing it leaves their requests
   * unchanged.
   */
  String ACCUWEATHER_BASE_URL = "https://api.accuweather.com/";
  /**
   * Values for the echelon segment of updateWidgetEchelon; SECOND_ECHELON, for example, yields a
   * path ending in widget/secondEchelon.
   */
  String FIRST_ECHELON = "firstEchelon";
  String SECOND_ECHELON = "secondEchelon";
  String THIRD_ECHELON = "thirdEchelon";

  /**
   * Source-only retention means the compiler discards it, so neither Retrofit nor reflection ever
   * sees it.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ApiSourceMarker { }

  /**
   * Calls the same endpoint as getEarthquakes. The two differ only in the type the body is
   * converted into: JapanEarthquakeList here, WrapDataList of EarthQuakeModel there.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/earthquake")
  rx.Observable<JapanEarthquakeList> getJapanEarthquakes();

  /**
   * @param lat       Latitude
   * @param lon       Longitude
   * @param units     temperature units
   * @param apiKey    API key
   * @param count     count of responses
   * @param language  the language of returned texts
   */
  @GET("data/2.5/forecast/daily") rx.Observable<WeatherDailyModel> getDailyForecast(@Query("lat") float lat,
      @Query("lon") float lon, @Query("cnt") int count, @Query("units") String units,
      @Query("APPID") String apiKey, @Query("lang") String language);

  /**
   * @param lat   Latitude
   * @param lon   Longitude
   * @param units  temperature units
   * @param api  API key
   * @param count Count of responses.
   * @param language Language
   */
  @GET("data/2.5/forecast") rx.Observable<WeatherHoursModel> getHourlyForecast(@Query("lat") float lat,
      @Query("lon") float lon, @Query("units") String units, @Query("APPID") String api,
      @Query("cnt")int count, @Query("lang")String language);

  /**
   * @param lat   Latitude
   * @param lon   longitude
   * @param units  temperature units
   * @param appid   application id
   * @param lang  language
   */
  @GET("data/2.5/weather") rx.Observable<WeatherModel> getCurrentWeather(@Query("lat") float lat,
      @Query("lon") float lon, @Query("units") String units, @Query("APPID") String appid,
      @Query("lang") String lang);

  /**
   * The parameter named device is sent under the key version, because Retrofit uses the annotation
   * value, not the Java name. Floats are written with Float.toString, so 52.52f gives "52.52",
   * while 0.0001f would give "1.0E-4".
   */
  @POST("http://cmsapi.weather-vendor.example/weather/getLive")
  rx.Observable<WeatherReportModel> getLiveWeatherReport(@Query("lat") float lat, @Query("lng") float lng,
      @Query("version") String device);

  @POST("http://cmsapi.weather-vendor.example/weather/reportLive")
  rx.Observable<WeatherReportLiveModel> reportLiveWeather(@Query("lat") float lat, @Query("lng") float lng,
      @Query("live") String live, @Query("deviceId") String deviceId);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/horoscope")
  rx.Observable<HoroscopeModel> getHoroscope(@Query("channel_id") int channel);

  /**
   * The packages text, held in the parameter named dataType, goes in the query string. The reply
   * is read as a WidgetsList, the same type updateWidgetEchelon returns.
   */
  @POST("http://cmsapi.weather-vendor.example/weather/widget/downloaded") rx.Observable<WidgetsList> reportDownloadedWidgets(
      @Query("packages") String dataType);

  /**
   * @param city  city name. e.g. London
   */
  @GET("data/2.5/forecast/daily") rx.Observable<WeatherDailyModel> getDailyForecastByCity(
      @Query("q") String city, @Query("cnt") int cnt, @Query("units") String units,
      @Query("APPID") String appid, @Query("lang") String lang);

  @GET("https://api.accuweather.com/locations/v1/cities/geoposition/search.json")
  rx.Observable<LocationModel> searchLocationByGeoposition(@Query("q") String lat_lng,
      @Query("apikey") String apikey);

  /**
   * @param keyword search keyword
   * @param lang  the current language
   */
  @POST("http://goweatherex.3g.cn/goweatherex/city/search")
  rx.Observable<GoCityModelList> searchCities(@Query("k") String keyword,
      @Query("lang") String lang, @Query("ps") float ps);

  /**
   * @param echelon {@link WeatherApi#FIRST_ECHELON} {@link WeatherApi#SECOND_ECHELON}
   * {@link WeatherApi#THIRD_ECHELON}
   * @param installationId the current installationId
   * @param version the current version
   */
  @POST("http://cmsapi.weather-vendor.example/weather/widget/{echelon}")
  rx.Observable<WidgetsList> updateWidgetEchelon(@Path("echelon") String echelon,
      @Query("installationId") String installationId, @Query("version") int version);

  /**
   * Expects a bare JSON array, converted straight to a list of AlertModel. A null country, state
   * or city is left out of the query.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/alert")
  rx.Observable<List<AlertModel>> getWeatherAlerts(@Query("country") String country, @Query("state") String state,
      @Query("city") String city);

  /**
   * Uses the same relative path as getHourlyForecast, but names the place with the q text instead
   * of lat and lon. The Java parameter by is sent as cnt.
   */
  @GET("data/2.5/forecast") rx.Observable<WeatherHoursModel> getHourlyForecastByQuery(
          @Query("q") String query, @Query("units") String units, @Query("APPID") String apiKey,
          @Query("cnt")int by, @Query("lang")String language);

  /**
   * @param query the location query
   * @param apiKey API key
   * @param language the current language
   */
  @GET("data/2.5/weather") rx.Observable<WeatherModel> getCurrentWeatherByQuery(@Query("q") String query,
      @Query("units") String units, @Query("APPID") String apiKey,
      @Query("lang") String language);

  /**
   *
   * @param query the location query
   * @param type the location type
   */
  @GET("data/2.5/find")
  rx.Observable<WeatherSearchResult> searchWeatherLocations(@Query("q") String query,
                                                               @Query("type") String type,
                                                               @Query("mode") String mode,
                                                               @Query("APPID") String appid,
                                                               @Query("lang") String language);


  /**
   * @return 海啸预警
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/tsunami") rx.Observable<TsunamiAlert> getTsunamiAlert();

  /**
   * 获取地区时区
   */
  @POST("http://music-download.weather-vendor.example/open/weather/timezoneId")
  rx.Observable<WrapData<TimeZoneModel>> getTimeZone(@Query("lat") float latitude,
                                                  @Query("lng") float longitude,
                                                  @Query("country") String country);

  /**
   * The body must be a JSON array with no wrapper object, converted directly into the list.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/liveWallpaper")
  rx.Observable<List<SystemWallpaperModel>> getLiveWallpapers(@Query("version") String version);

  /**
   * locationKey is URL-encoded and placed before the .json suffix, so a key of 12345 requests the
   * segment 12345.json. The apikey travels in the query string.
   */
  @GET("https://api.accuweather.com/airquality/v1/observations/{locationKey}.json")
  rx.Observable<AqiModel> getAirQuality(@Path("locationKey") String location, @Query("apikey") String apiKey);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/sakura")
  rx.Observable<SakuraInfo> getSakuraInfo();

  /**
   * Filters by state and converts a bare list of SkiModel; getSkiPark takes a code instead and
   * returns a single SkiPark.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/skiV2") rx.Observable<List<SkiModel>> getSkiList(@Query("state") String state);

  /**
   * Relative path resolved against the client's base URL. The query key here is lowercase appid,
   * while the forecast methods send APPID.
   */
  @GET("v3/uvi/{location}/current.json")
  rx.Observable<UvIndexModel> getUvIndex(@Path("location") String location, @Query("appid") String appId);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/earthquake")
  rx.Observable<WrapDataList<EarthQuakeModel>> getEarthquakes();

  /**
   * The UpdateModel arrives inside WrapData, in the same way getTimeZone's result does.
   */
  @POST("http://music-download.weather-vendor.example/open/versionCheck")
  rx.Observable<WrapData<UpdateModel>> checkAppVersion(@Query("app") String appName);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/widget/category")
  rx.Observable<List<WidgetCategory>> getWidgetCategories(@Query("lang") String lang, @Query("version") String version);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/typhoon")
  rx.Observable<TyphooneAlert> getTyphoonAlert();

  /**
   * googleVersion is sent under the query key version.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/widget/checkForUpdate")
  rx.Observable<WidgetUpdate> checkWidgetUpdate(@Query("version") String googleVersion);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/airportInfo")
  rx.Observable<AirPortInfo> getAirportInfo(@Query("code") String stateCode);

  /**
   * The JSON travels URL-encoded in a query parameter named body, not in the request body, so its
   * length adds directly to the URL. The reply is read as a String.
   */
  @POST("http://cmsapi.weather-vendor.example/weather/widget/statistic") rx.Observable<String> reportWidgetStatistic(
      @Query("body") String json);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/airports")
  rx.Observable<List<AirPortModel>> getAirports(@Query("state") String state);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/sakuraPark")
  rx.Observable<SakuraPark> getSakuraPark(@Query("state") String state);

  @GET("http://cdn.cmsapi.weather-vendor.example/weather/skiInfo")
  rx.Observable<SkiPark> getSkiPark(@Query("code") String stateCode);

  /**
   * The constellations arrive inside a WrapDataList, like getEarthquakes; lang is passed only as a
   * query value.
   */
  @GET("http://cdn.cmsapi.weather-vendor.example/weather/zodiac")
  rx.Observable<WrapDataList<ConstellationModel>> getConstellations(@Query("lang") String lang);

}
