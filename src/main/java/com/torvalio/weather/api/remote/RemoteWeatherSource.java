/*
 * Fetches weather, forecast, location, alert and catalog data from remote services as RxJava
 * Observables. As each result passes through, it is marked as coming from the network, given a
 * creation time, and written to the memory and/or disk WeatherStorage under a key built by
 * CacheKeys. Each observe method builds one request; where both exist, it picks a coordinate or a
 * text query by whether the coordinates are valid. Side effects are then attached with doOnNext or
 * map, so subscribers receive the same object that was cached. Cache writes happen only when a
 * subscriber subscribes and an item arrives, and the error handling differs per method: some turn
 * failures into an empty stream, others log and pass the error on.
 */
package com.torvalio.weather.api.remote;

import android.text.TextUtils;

import app.rxutil.ObservableUtils;

import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.api.CacheKeys;
import com.torvalio.weather.api.WeatherApi;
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
import com.torvalio.weather.api.model.WrapData;
import com.torvalio.weather.api.model.WrapDataList;
import com.torvalio.weather.api.v3.WeatherStorage;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.forecast.WeatherDataService;
import com.torvalio.weather.util.Logger;

import rx.Observable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class RemoteWeatherSource implements WeatherCacheSource {
    private static final int SOURCE_VERSION = 1;

    private WeatherApi weatherApi;

    private WeatherDataService forecastApi;

    /**
     * The apiv3 client, used only by the two location lookups.
     */
    private com.torvalio.weather.apiv3.WeatherApi locationApi;

    private CacheKeys keyBuilder;

    /**
     * The memory and disk caches are written from the emitting thread before the subscriber sees
     * the item. Some methods write only one of them: the weather report goes to memory only, while
     * widgets, wallpapers and alerts go to disk only.
     */
    private WeatherStorage memoryCache;
    private WeatherStorage diskCache;
    /**
     * Every daily request asks for this many days, whether it queries by coordinates or by city.
     */
    private static final int DAILY_DAYS = 14;
    /**
     * Sent as the units argument on every current, daily and hourly request, whatever unit or
     * culture string the caller passes.
     */
    private static final String METRIC_UNITS = "metric";
    /**
     * Both hourly requests send this count; the hours and days parameters of the hourly methods do
     * not reach the request.
     */
    private static final int HOURLY_COUNT = 8;

    /**
     * Rounds to at most three decimals and drops trailing zeros, so 35.6789 formats as "35.679";
     * only the UV index key uses it.
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    /**
     * Two-decimal variant for the time zone key. Both instances are shared by all calls, which is
     * why formatting goes through the synchronized helper below.
     */
    private DecimalFormat shortFormat = new DecimalFormat("#.##");

    /** Formats under the format's lock, since DecimalFormat is not thread-safe. */
    static String format(DecimalFormat decimalFormat, float value) {
        // Locks on the format instance itself, so two threads using different formats do not block
        // each other.
        synchronized (decimalFormat) {
            return decimalFormat.format(value);
        }
    }



    /**
     * Stores the six collaborators as given. Every one is dereferenced inside request chains or
     * lambdas, so each must be non-null before any observe method runs.
     */
    public RemoteWeatherSource(WeatherApi weatherApi,
                               WeatherDataService forecastApi,
                               com.torvalio.weather.apiv3.WeatherApi locationApi,
                               CacheKeys keyBuilder,
                               WeatherStorage memoryCache,
                               WeatherStorage diskCache) {
        this.weatherApi = weatherApi;
        this.forecastApi = forecastApi;
        this.locationApi = locationApi;
        this.keyBuilder = keyBuilder;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    @Override
    public Observable<WeatherModel> observeCurrentWeather(float latitude, float longitude, String cityName) {
        // The city name is passed as the request's last argument and also into the cache key.
        return weatherApi.getCurrentWeather(latitude, longitude, METRIC_UNITS, ApiKeys.getApiKey(), cityName)
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        // The creation time is wall-clock milliseconds at emission, not at request
                        // time.
                        item.setCreateTime(System.currentTimeMillis());
                        // The key holds the place and the language. The by-area variant uses the
                        // same prefix with city, country and unit.
                        String key = keyBuilder.buildKey("current_weather_cache_key", keyBuilder.place(latitude, longitude), cityName);
                        memoryCache.saveWeather(key, item);
                        diskCache.saveWeather(key, item);
                    }
                }).doOnError(throwable -> {
                    // doOnError only observes the failure; the error still reaches the subscriber.
                    Analytics.logEvent("api_request_fail","v1",throwable.getMessage());
                    Logger.log("api_request_fail--V1",throwable.getMessage());
                });
    }

    @Override
    public Observable<WeatherDailyModel> observeDailyWeatherByArea(String cityName, String countryName, float latitude, float longitude, String culture) {
        // An empty or null city completes at once with no item and sends no request, even if the
        // coordinates are valid.
        if (TextUtils.isEmpty(cityName)) {
            return Observable.empty();
        }
        // Builds the text query: city "Paris" with country "FR" gives "Paris,FR", and an empty
        // country leaves just "Paris".
        StringBuilder builder = new StringBuilder(cityName);
        if (!TextUtils.isEmpty(countryName)) {
            builder.append(",");
            builder.append(countryName);
        }
        // Valid coordinates pick the coordinate request; otherwise the city string is sent.
        boolean isLocation = WindUtils.isValidLocation(latitude, longitude);

        Observable<WeatherDailyModel> req = isLocation
                ? weatherApi.getDailyForecast(latitude, longitude, DAILY_DAYS, METRIC_UNITS, ApiKeys.getApiKey(), culture)
                : weatherApi.getDailyForecastByCity(builder.toString(), DAILY_DAYS, METRIC_UNITS, ApiKeys.getApiKey(), culture);
        return req
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        // The key uses city, country and culture, not coordinates, so both request
                        // paths fill the same entry.
                        String key = keyBuilder.buildKey("daily_weather_cache_key", cityName, countryName, culture);
                        memoryCache.saveWeatherDaily(key, item);
                        diskCache.saveWeatherDaily(key, item);
                    }
                });
    }

    @Override
    public Observable<WeatherDailyModel> observeDailyWeather(float lat, float lon, String culture) {
        return weatherApi.getDailyForecast(lat, lon, DAILY_DAYS, METRIC_UNITS, ApiKeys.getApiKey(), culture)
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        // The coordinate-only variant keys by the place derived from lat and lon,
                        // which is separate from the by-area entry above.
                        String key = keyBuilder.buildKey("daily_weather_cache_key", keyBuilder.place(lat, lon), culture);
                        memoryCache.saveWeatherDaily(key, item);
                        diskCache.saveWeatherDaily(key, item);
                    }
                });
    }

    @Override
    public Observable<TimeZoneModel> observeTimeZone(float lat, float lon, String country) {
        // The filter drops a null wrapper or a wrapper with null data, so such responses complete
        // with no item; map then unwraps the data.
        return weatherApi.getTimeZone(lat, lon, country)
                .filter(wrapData -> wrapData != null
                        && wrapData.getData() != null)
                .map(WrapData::getData).doOnNext(item -> {
                    if (item != null) {
                        // The time zone key rounds to two decimals and drops trailing zeros, so
                        // 35.678 gives "35.68" and 35.10 gives "35.1". Coordinates within that
                        // rounding share one entry, whatever the country.
                        String key = keyBuilder.buildKey("time_zone_cache_key", format(shortFormat, lat), format(shortFormat, lon));
                        memoryCache.saveTimeZone(key, item);
                        diskCache.saveTimeZone(key, item);
                    }
                }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WidgetsList> observeWidgets(String nameRank) {
        // Results that fail isVaild are dropped without being cached.
        return weatherApi.reportDownloadedWidgets(nameRank)
                .filter(WidgetsList::isVaild)
                .map(widgetsList -> {
                    widgetsList.setFromNetwork(true);

                    // The key is built by passing an already built key back into buildKey as its
                    // only argument. The list goes to disk only and gets no creation time.
                    String key = keyBuilder.buildKey(keyBuilder.buildKey("key_widgets_list", nameRank));
                    diskCache.saveWidgets(key, widgetsList);
                    return widgetsList;
                });
    }

    @Override
    public Observable<UvIndexModel> observeUvIndex(float lat, float lon, String culture) {
        // The request position truncates toward zero: 35.9, 139.7 becomes "35,139", and -0.5
        // becomes "0". The cache key keeps three decimals plus the culture, so it is finer than
        // the request.
        String position = ((int) lat) + "," + ((int) lon);
        return weatherApi.getUvIndex(position, ApiKeys.getApiKey())
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        String key = keyBuilder.buildKey("uv_index_prefix", format(preciseFormat, lat), format(preciseFormat, lon), culture);
                        memoryCache.saveUvIndex(key, item);
                        diskCache.saveUvIndex(key, item);
                    }
                });
    }

    @Override
    public Observable<LocationModel> observeLocation(String query) {
        // Language comes from the default locale at call time, for example "en".
        String language = Locale.getDefault().getLanguage();
        // Unlike the coordinate lookup below, the model is saved under the query key without being
        // marked as from the network.
        return locationApi.getLocation(query, language, false, ApiKeys.getApiKey())
                .doOnNext(model -> {
                    // Stored without the network flag or create time set.
                    diskCache.saveLocation(keyBuilder.buildKey("geo_location_prefix", query), model);
                })
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<SystemWallpaperList> observeSystemWallpapers(String nameRank) {
        // A null list is filtered out. The disk cache receives the raw list rather than the marked
        // wrapper, while the subscriber gets the wrapper.
        return weatherApi.getLiveWallpapers(nameRank)
                .filter(strings -> strings != null)
                .map(list -> {
                    SystemWallpaperList systemWallpaperList = SystemWallpaperList.wrap(list);
                    systemWallpaperList.setFromNetwork(true);
                    systemWallpaperList.setCreateTime(System.currentTimeMillis());
                    String key = keyBuilder.buildKey("key_system_wallpaper_list", nameRank);
                    diskCache.saveSystemWallpapers(key, list);
                    return systemWallpaperList;
                });
    }

    @Override
    public Observable<AirPostList> observeAirPostList(String cityName) {
        // Null responses are dropped. The wrapped list is keyed by city and saved to disk only.
        return weatherApi.getAirports(cityName)
                .filter(wrapData -> wrapData != null)
                .map(list -> {
                    AirPostList systemWallpaperList = AirPostList.setData(list);
                    systemWallpaperList.setCreateTime(System.currentTimeMillis());
                    systemWallpaperList.setFromNetwork(true);
                    String key = keyBuilder.buildKey("weather_state_airport", cityName);
                    diskCache.saveAirPostList(key, systemWallpaperList);
                    return systemWallpaperList;
                });
    }

    @Override
    public Observable<WeatherDataSet> observeWeatherDataSetByCoords(float lat, float lon, String culture) {
        // If the relative-coordinate request, wrapped by ObservableUtils.orEmpty, completes
        // without an item, switchIfEmpty subscribes to the plain coordinate request. The fallback
        // Observable is created here either way, but it is subscribed to only in that case.
        return ObservableUtils.orEmpty(forecastApi.getWeatherByCoordinatesRelative(lat, lon, culture, 1))
                .switchIfEmpty(forecastApi.getWeatherByCoordinates(lat, lon, culture, 1))
                .doOnNext(item -> {
                    // Both data-set methods mark results with source type 2.
                    item.setSourceType(2);
                    item.setFromNetwork(true);
                    item.setCreateTime(System.currentTimeMillis());
                    // The place and the culture are in the key. The query-based variant stores
                    // under the same prefix with the query and unit instead.
                    String key = keyBuilder.buildKey("ac_weather_data_key", keyBuilder.place(lat, lon), culture);
                    memoryCache.saveWeatherDataSet(key, item);
                    diskCache.saveWeatherDataSet(key, item);
                }).doOnError(err -> {
                    // The message may be null. Logger is skipped in that case, but Analytics still
                    // receives the null.
                    String message = err.getMessage();
                    if (message != null) {
                        Logger.log("--api_request_fail--V2", message);
                    }
                    Analytics.logEvent("api_request_fail", "v2",message);
                    // Each substring check is independent, so a message containing both "Trace"
                    // and "3.5" logs two extra events. The error then still propagates to the
                    // subscriber.
                    if(!TextUtils.isEmpty(message)&& message.contains("Trace")){
                        Analytics.logEvent("api2错", "Trace",lat+":"+lon+":"+culture);
                    }
                    if(!TextUtils.isEmpty(message)&& message.contains("5.5")){
                        Analytics.logEvent("api2错", "5.5",lat+":"+lon+":"+culture);
                    }
                    if(!TextUtils.isEmpty(message)&& message.contains("3.5")){
                        Analytics.logEvent("api2错", "3.5",lat+":"+lon+":"+culture);
                    }
                });
    }

    @Override
    public Observable<AqiModel> observeAqi(String position) {
        // Only null is rejected; an empty string still goes to the request and into the key.
        if (position == null){
            return Observable.empty();
        }
        return weatherApi.getAirQuality(position, ApiKeys.getApiKey())
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        String key = keyBuilder.buildKey("aqi_index_prefix", position);
                        memoryCache.saveAqi(key, item);
                        diskCache.saveAqi(key, item);
                    }
                });
    }

    @Override
    public Observable<WeatherReportModel> observeWeatherReport(float lat, float lon, String unit) {
        // No null check is made. The key is built from the raw float coordinates and leaves out
        // the unit, and only the memory cache is written; failures end as an empty stream.
        return weatherApi.getLiveWeatherReport(lat, lon, unit).doOnNext(reportModel -> {
            reportModel.setFromNetwork(true);
            reportModel.setCreateTime(System.currentTimeMillis());
            String key = keyBuilder.buildKey("weather_report_cache_key_new", lat, lon);
            memoryCache.saveWeatherReport(key, reportModel);
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<SkModelList> observeSkModelList(String cityName) {
        // Null responses are dropped. The list is keyed by city and written to disk first, then to
        // memory.
        return weatherApi.getSkiList(cityName)
                .filter(wrapData -> wrapData != null)
                .map(list -> {
                    SkModelList skModelList = SkModelList.setData(list);
                    skModelList.setCreateTime(System.currentTimeMillis());
                    skModelList.setFromNetwork(true);
                    String key = keyBuilder.buildKey("weather_ski_info", cityName);
                    diskCache.saveSkModelList(key, skModelList);
                    memoryCache.saveSkModelList(key, skModelList);
                    return skModelList;
                });
    }

    @Override
    public Observable<WidgetUpdate> observeWidgetUpdate(String word_en){
        // Nothing is cached or marked. The empty error handler leaves errors flowing to the
        // subscriber.
        return weatherApi.checkWidgetUpdate(word_en)
                .filter(widgetUpdate -> widgetUpdate!=null)
                .doOnError(throwable -> {
                });
    }

    @Override
    public Observable<List<EarthQuakeModel>> observeEarthquakes() {
        // An invalid wrapper yields no item; a valid one is unwrapped to its list, with no
        // caching.
        return weatherApi.getEarthquakes()
                .filter(WrapDataList::isVaild)
                .map(WrapDataList::getData);
    }

    @Override
    public Observable<WeatherHoursModel> observeWeatherHours(float lat, float lon, int hours, String culture) {
        // The hours argument is not sent; HOURLY_COUNT is. The key uses place and culture.
        return weatherApi.getHourlyForecast(lat, lon, METRIC_UNITS, ApiKeys.getApiKey(), HOURLY_COUNT, culture)
                .doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        String key = keyBuilder.buildKey("hours_weather_cache_key", keyBuilder.place(lat, lon), culture);
                        memoryCache.saveWeatherHours(key, item);
                        diskCache.saveWeatherHours(key, item);
                    }
                });
    }

    @Override
    public Observable<TsunamiAlert> observeTsunamiAlert() {
        // A null alert is filtered out before the side effect runs.
        return weatherApi.getTsunamiAlert()
                .filter(tsunamiAlert -> tsunamiAlert != null)
                .doOnNext(tsunamiAlert -> {
                    if (tsunamiAlert != null) {
                        tsunamiAlert.setCreateTime(System.currentTimeMillis());
                        tsunamiAlert.setFromNetwork(true);
                        // A fixed key with no arguments means there is a single disk entry,
                        // replaced on every fetch.
                        String key = keyBuilder.buildKey("weather_tsunami");
                        diskCache.saveTsunamiAlert(key, tsunamiAlert);
                    }
                });
    }

    @Override
    public Observable<TyphooneAlert> observeTyphoonAlert() {
        // Same shape as the tsunami alert: non-null results go to one fixed disk entry.
        return weatherApi.getTyphoonAlert()
                .filter(typhooneAlert -> typhooneAlert != null)
                .doOnNext(typhooneAlert -> {
                    if (typhooneAlert != null) {
                        typhooneAlert.setCreateTime(System.currentTimeMillis());
                        typhooneAlert.setFromNetwork(true);
                        String key = keyBuilder.buildKey("weather_typhoon");
                        diskCache.saveTyphoonAlert(key, typhooneAlert);
                    }
                });
    }

    @Override
    public Observable<AirPortInfo> observeAirPortInfo(String airPortCode) {
        // A success log entry is written for each item. The result is saved to disk and then to
        // memory, keyed by airport code.
        return weatherApi.getAirportInfo(airPortCode)
                .filter(airPortInfo -> airPortInfo != null)
                .doOnNext(airPortInfo -> {
                    if (airPortInfo != null) {
                        Logger.log("airPost","load==success");
                        airPortInfo.setCreateTime(System.currentTimeMillis());
                        airPortInfo.setFromNetwork(true);
                        String key = keyBuilder.buildKey("weather_airport_info", airPortCode);
                        diskCache.saveAirPortInfo(key, airPortInfo);
                        memoryCache.saveAirPortInfo(key, airPortInfo);
                    }
                })
                .doOnError(throwable -> {
                    // Logs the failure message; the error is not consumed.
                    Logger.log("airPost error",throwable.getMessage());
                })
                ;
    }

    @Override
    public Observable<SkiPark> observeSkiPark(String cityName) {
        // Logs on every emitted park, then saves it to memory and disk under a city key.
        return weatherApi.getSkiPark(cityName)
                .filter(skiPark -> skiPark != null)
                .doOnNext(skiPark -> {
                    Logger.log("ski=====","load net");
                    if (skiPark != null) {
                        skiPark.setCreateTime(System.currentTimeMillis());
                        skiPark.setFromNetwork(true);
                        String key = keyBuilder.buildKey("weather_ski_park", cityName);
                        memoryCache.saveSkiPark(key, skiPark);

                        diskCache.saveSkiPark(key, skiPark);
                    }
                })
                ;
    }

    @Override
    public Observable<WeatherModel> observeCurrentWeatherByArea(String cityName, String countryName, float latitude, float longitude, String unit) {
        if (TextUtils.isEmpty(cityName)) {
            return Observable.empty();
        }
        StringBuilder builder = new StringBuilder(cityName);
        if (!TextUtils.isEmpty(countryName)) {
            builder.append(",");
            builder.append(countryName);
        }

        boolean isLocation = WindUtils.isValidLocation(latitude, longitude);

        // The unit argument travels in the request slot that the coordinate-only current method
        // fills with the city name; the units slot is always METRIC_UNITS.
        Observable<WeatherModel> req = isLocation
                ? weatherApi.getCurrentWeather(latitude, longitude, METRIC_UNITS, ApiKeys.getApiKey(), unit)
                : weatherApi.getCurrentWeatherByQuery(builder.toString(), METRIC_UNITS, ApiKeys.getApiKey(), unit);
        return req.doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        // Keyed by city, country and unit, so both request paths update the same
                        // entry.
                        String key = keyBuilder.buildKey("current_weather_cache_key", cityName, countryName, unit);
                        memoryCache.saveWeather(key, item);
                        diskCache.saveWeather(key, item);
                    }
                })
                .doOnError(throwable -> {
                    // Only Analytics is told of failures here, not Logger, and the error still
                    // propagates.
                    Analytics.logEvent("api_request_fail","v1",throwable.getMessage());
                })
                ;
    }

    @Override
    public Observable<SakuraInfo> observeSakuraInfo() {
        return weatherApi.getSakuraInfo()
                .filter(sakuraInfo -> sakuraInfo != null)
                .doOnNext(sakuraInfo -> {
                    if (sakuraInfo != null) {
                        sakuraInfo.setCreateTime(System.currentTimeMillis());
                        sakuraInfo.setFromNetwork(true);
                        String key = keyBuilder.buildKey("weather_sakura_other_area");
                        diskCache.saveSakuraInfo(key, sakuraInfo);
                    }
                })
                ;
    }

    @Override
    public Observable<LocationModel> observeLocationByCoords(float latitude, float longitude, String countryCode) {
        // Joins the float values with a comma; 35.68f and 139.69f give "35.68,139.69".
        String coords = String.valueOf(latitude) + "," + longitude;
        String country = countryCode;
        // A null or empty country code falls back to the default locale's country.
        if (country == null || "".equals(country)){
            country = Locale.getDefault().getCountry();
        }
        // Copied to a final local because country is reassigned above, and the lambda needs an
        // effectively final value. The key includes this resolved country.
        String locale = country;
        // Both boolean flags go as false. The result is marked, saved to disk only, and failures
        // become an empty stream.
        return locationApi.getLocationByGeoposition(coords, country, false, false, ApiKeys.getApiKey())
                .doOnNext(locationModel -> {
                    locationModel.setFromNetwork(true);
                    locationModel.setCreateTime(System.currentTimeMillis());
                    String key = keyBuilder.buildKey("geo_location_prefix", latitude, longitude, locale);
                    diskCache.saveLocation(key, locationModel);
                })
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WeatherHoursModel> observeWeatherHoursByArea(String cityName, String countryName, float latitude, float longitude, int days, String culture) {
        // Empty city gives an empty stream, as in the other by-area methods.
        if (TextUtils.isEmpty(cityName)) {
            return Observable.empty();
        }
        StringBuilder builder = new StringBuilder(cityName);
        if (!TextUtils.isEmpty(countryName)) {
            builder.append(",");
            builder.append(countryName);
        }

        // Valid coordinates select the coordinate hourly request; otherwise the "city,country"
        // text goes as the query. The days argument reaches neither request.
        boolean isLocation = WindUtils.isValidLocation(latitude, longitude);

        Observable<WeatherHoursModel> req = isLocation
                ? weatherApi.getHourlyForecast(latitude, longitude, METRIC_UNITS, ApiKeys.getApiKey(), HOURLY_COUNT, culture)
                : weatherApi.getHourlyForecastByQuery(builder.toString(), METRIC_UNITS, ApiKeys.getApiKey(), HOURLY_COUNT, culture);
        return req.doOnNext(item -> {
                    if (item != null) {
                        item.setFromNetwork(true);
                        item.setCreateTime(System.currentTimeMillis());
                        // Keyed by city, country and culture rather than place, so it does not
                        // share an entry with the coordinate-only hourly method.
                        String key = keyBuilder.buildKey("hours_weather_cache_key", cityName, countryName, culture);
                        memoryCache.saveWeatherHours(key, item);
                        diskCache.saveWeatherHours(key, item);
                    }
                });
    }

    @Override
    public Observable<WeatherDataSet> observeWeatherDataSet(String query, float lat, float lon, String unit) {
        // An empty query ends the stream even when the coordinates are valid.
        if (TextUtils.isEmpty(query)) {
            return Observable.empty();
        }
        boolean isLocation = WindUtils.isValidLocation(lat, lon);

        // With valid coordinates, the relative-coordinate request falls back to the plain
        // coordinate request. Otherwise the relative query request falls back to the plain query
        // request, which sends neither unit nor coordinates.
        Observable<WeatherDataSet> req = isLocation
                ? ObservableUtils.orEmpty(forecastApi.getWeatherByCoordinatesRelative(lat, lon, unit, 1))
                .switchIfEmpty(forecastApi.getWeatherByCoordinates(lat, lon, unit, 1))
                :  ObservableUtils.orEmpty(forecastApi.getWeatherByLocationRelative(query, 1))
                .switchIfEmpty(forecastApi.getWeatherByLocation(query, 1));

        return req.doOnNext(data -> {
            data.setSourceType(2);
            data.setFromNetwork(true);
            data.setCreateTime(System.currentTimeMillis());
            // Keyed by query and unit whichever chain answered, so this entry is separate from the
            // place-keyed one written by the coordinate-only method.
            String key = keyBuilder.buildKey("ac_weather_data_key", query, unit);
            memoryCache.saveWeatherDataSet(key, data);
            diskCache.saveWeatherDataSet(key, data);
        }).doOnError(throwable -> {

        });
    }

    @Override
    public Observable<ConstellationList> observeConstellations() {
        // Language is read from the default locale each call.
        String language = Locale.getDefault().getLanguage();
        return weatherApi.getConstellations(language)
                .filter(objectWrapData -> objectWrapData.getData() != null)
                .map(objectWrapData -> {
                    List constellationList = objectWrapData.getData();
                    ConstellationList result = ConstellationList.wrap(constellationList);
                    result.setFromNetwork(true);
                    result.setCreateTime(System.currentTimeMillis());
                    // The raw list is saved without a key, so each fetch replaces the stored
                    // constellations. The subscriber gets the marked wrapper.
                    diskCache.saveConstellations(constellationList);
                    return result;
                });
    }

    @Override
    public Observable<WidgetCategoryList> observeWidgetCategories(String cityName, String culture) {
        return weatherApi.getWidgetCategories(cityName, culture)
                .filter(objectWrapData -> objectWrapData != null)
                .map(list -> {
                    // The marked wrapper, not the raw list, is saved, again without a key.
                    WidgetCategoryList result = WidgetCategoryList.wrap(list);
                    result.setFromNetwork(true);
                    result.setCreateTime(System.currentTimeMillis());
                    diskCache.saveWidgetCategories(result);
                    return result;
                });
    }

    @Override
    public Observable<WidgetsList> observeWidgetsList(String cityName, String nameRank, int echelon) {
        // As in the downloaded-widgets method, invalid lists are dropped and the key is a key
        // nested in buildKey, here built from city, name rank and echelon.
        return weatherApi.updateWidgetEchelon(cityName, nameRank, echelon)
                .filter(WidgetsList::isVaild)
                .map(widgetsList -> {
                    widgetsList.setFromNetwork(true);

                    String key = keyBuilder.buildKey(keyBuilder.buildKey("key_widgets_list", cityName, nameRank, echelon));
                    diskCache.saveWidgets(key, widgetsList);
                    return widgetsList;
                });
    }

    @Override
    public Observable<SakuraPark> observeSakuraPark(String cityName) {
        // Non-null parks are marked and stored in memory and then on disk under a city key.
        return weatherApi.getSakuraPark(cityName)
                .filter(sakuraPark -> sakuraPark != null)
                .doOnNext(sakuraPark -> {
                    if (sakuraPark != null) {
                        sakuraPark.setCreateTime(System.currentTimeMillis());
                        sakuraPark.setFromNetwork(true);
                        String key = keyBuilder.buildKey("weather_sakura_park", cityName);
                        memoryCache.saveSakuraPark(key, sakuraPark);
                        diskCache.saveSakuraPark(key, sakuraPark);
                    }
                });
    }

    @Override
    public Observable<HoroscopeModel> observeHoroscope(int c) {
        // No null check is made. The single argument is used both in the request and as the key
        // suffix, and the result is saved to disk only.
        return weatherApi.getHoroscope(c).doOnNext(horoscopeModel -> {
            horoscopeModel.setFromNetwork(true);
            horoscopeModel.setCreateTime(System.currentTimeMillis());
            String key = keyBuilder.buildKey("horoscope_new_prefix", c);
            diskCache.saveHoroscope(key, horoscopeModel);
        });

    }

    @Override
    public Observable<WeatherReportLiveModel> observeWeatherReportLive(float lat, float lon, String countryCode, String langCode) {

        // The report is marked but not stored in either cache, and failures end as an empty
        // stream.
        return weatherApi.reportLiveWeather(lat, lon, countryCode,langCode).doOnNext(reportModel -> {
            reportModel.setFromNetwork(true);
            reportModel.setCreateTime(System.currentTimeMillis());
        }).onErrorResumeNext(Observable.empty());
    }



}
