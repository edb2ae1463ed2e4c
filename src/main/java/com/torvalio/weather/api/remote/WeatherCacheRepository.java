/*
 * Answers cache lookups for weather, location, alert, widget and other models. Each lookup builds
 * a string key with CacheKeys and reads the matching entry from WeatherStorage. Every lookup is a
 * cold Observable: the storage read runs again on each subscription, emits at most one non-null
 * value and then completes. The only writes are removals of expired UV and AQI entries. The
 * hourly, daily and current-weather loaders and the two data-set lookups stamp each hit with
 * source type 1 when fresh and 3 when expired. Errors thrown while reading inside a subscription
 * become either one null item or an empty completion, depending on the method.
 */
package com.torvalio.weather.api.remote;

import com.torvalio.weather.api.CacheKeys;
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
import com.torvalio.weather.api.v3.WeatherStorage;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import rx.Observable;
import rx.Subscriber;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds no cached values itself; because the read happens inside each subscription, two
 * subscribers to the same returned Observable cause two separate storage reads.
 */
public class WeatherCacheRepository implements WeatherCacheSource {
    /**
     * Joins a prefix string and the lookup's parts into the storage key; a read finds an entry
     * only when its prefix and parts match the key that entry was saved under.
     */
    private CacheKeys cacheKeys;
    /**
     * Pattern with at most three fraction digits, used only for the UV-index key; with this
     * pattern 35.6812 formats as "35.681" and 35.5 as "35.5".
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    /**
     * Pattern with at most two fraction digits, used only for the time-zone key; with it 35.6812
     * and 35.6849 both format as "35.68", so nearby points share one time-zone entry.
     */
    private DecimalFormat roundedFormat = new DecimalFormat("#.##");
    /**
     * Source of every read and of the two expiry removals; each lookup here treats a null return
     * as a miss.
     */
    private WeatherStorage storage;

    /**
     * Both collaborators are kept as given without checks; a null one fails later, when a key is
     * built or a subscription reads storage.
     */
    public WeatherCacheRepository(WeatherStorage weatherStorage, CacheKeys cacheKeys) {
        this.storage = weatherStorage;
        this.cacheKeys = cacheKeys;
    }

    /**
     * Delegates to loadCurrentWeather, so a hit arrives stamped 1 or 3, a miss completes empty and
     * a storage failure becomes one null item.
     */
    @Override
    public Observable<WeatherModel> observeCurrentWeather(float latitude, float longitude, String time) {
        // The place and time tell entries apart; the ByArea variant uses str and str2 instead.
        return loadCurrentWeather(this.cacheKeys.buildKey("current_weather_cache_key", this.cacheKeys.place(latitude, longitude), time));
    }

    @Override
    public Observable<WeatherModel> observeCurrentWeatherByArea(String str, String str2, float latitude, float longitude, String time) {
        // The key holds only the two strings and the time, under the current-weather prefix; the
        // coordinates do not reach it, so two calls with the same strings but different
        // coordinates read one entry.
        return loadCurrentWeather(this.cacheKeys.buildKey("current_weather_cache_key", str, str2, time));
    }

    @Override
    public Observable<WeatherDailyModel> observeDailyWeather(float latitude, float longitude, String time) {
        // Same key shape as the current-weather lookup but under the daily prefix;
        // loadDailyWeather then stamps the hit fresh or expired.
        return loadDailyWeather(this.cacheKeys.buildKey("daily_weather_cache_key", this.cacheKeys.place(latitude, longitude), time));
    }

    @Override
    public Observable<WeatherDailyModel> observeDailyWeatherByArea(String str, String str2, float latitude, float longitude, String time) {
        // Only str, str2 and time form the key, as in the other ByArea lookups.
        return loadDailyWeather(this.cacheKeys.buildKey("daily_weather_cache_key", str, str2, time));
    }

    @Override
    public Observable<WeatherHoursModel> observeWeatherHours(float latitude, float longitude, int batchId, String time) {
        // batchId is not in the key.
        return loadHoursWeather(this.cacheKeys.buildKey("hours_weather_cache_key", this.cacheKeys.place(latitude, longitude), time));
    }

    @Override
    public Observable<WeatherHoursModel> observeWeatherHoursByArea(String str, String str2, float latitude, float longitude, int batchId, String time) {
        // Only str, str2 and time form the key under the hours prefix; neither the coordinates nor
        // batchId reach it.
        return loadHoursWeather(this.cacheKeys.buildKey("hours_weather_cache_key", str, str2, time));
    }

    @Override
    public Observable<TimeZoneModel> observeTimeZone(float latitude, float longitude, String country) {
        // The time-zone key uses only rounded coordinates. country is ignored, so one entry
        // serves that spot.
        return loadTimeZone(this.cacheKeys.buildKey("time_zone_cache_key", RemoteWeatherSource.format(this.roundedFormat, latitude), RemoteWeatherSource.format(this.roundedFormat, longitude)));
    }

    @Override
    public Observable<LocationModel> observeLocation(String str) {
        // If the storage read throws, onErrorReturn replaces the error with one null item and a
        // completion, so subscribers must accept null values.
        return Observable.create(new Observable.OnSubscribe<LocationModel>() {
            @Override
            public void call(Subscriber<? super LocationModel> jVar) {
                // When the subscriber has already unsubscribed, storage is not read and neither
                // onNext nor onCompleted is sent.
                if (!jVar.isUnsubscribed()) {
                    // Only the single string goes into the key under the location prefix, and no
                    // expiry check is applied to what comes back.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("geo_location_prefix", str);
                    LocationModel location = WeatherCacheRepository.this.storage.getLocation(buildKey);
                    // A miss sends no item and only completes, unlike the ski-park, sakura and
                    // alert lookups, which emit an explicit null.
                    if (location != null) {
                        jVar.onNext(location);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<LocationModel> observeLocationByCoords(float latitude, float longitude, String time) {
        return Observable.create(new Observable.OnSubscribe<LocationModel>() {
            @Override
            public void call(Subscriber<? super LocationModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The coordinates go to buildKey as raw floats together with the third
                    // argument, rather than through one of the DecimalFormat patterns used for the
                    // time-zone and UV keys.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("geo_location_prefix", latitude, longitude, time);
                    LocationModel location = WeatherCacheRepository.this.storage.getLocation(buildKey);
                    if (location != null) {
                        jVar.onNext(location);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    /**
     * Reads under the exact key given. An expired hit is removed from storage but still emitted on
     * this call, so a later lookup with the same key misses. No source type is set here, unlike
     * the weather loaders.
     */
    public Observable<UvIndexModel> loadUvIndex(final String str) {
        return Observable.create(new Observable.OnSubscribe<UvIndexModel>() {
            @Override
            public void call(Subscriber<? super UvIndexModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    UvIndexModel uvIndex = WeatherCacheRepository.this.storage.getUvIndex(str);
                    if (uvIndex != null) {
                        if (uvIndex.isExpire()) {
                            WeatherCacheRepository.this.storage.removeUvIndex(str);
                        }
                        jVar.onNext(uvIndex);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<UvIndexModel> observeUvIndex(float latitude, float longitude, String time) {
        // The coordinates pass through the three-digit pattern before joining the key, so points
        // that format the same, such as 35.6812 and 35.68120, share an entry; the time is the last
        // key part.
        return loadUvIndex(this.cacheKeys.buildKey("uv_index_prefix", RemoteWeatherSource.format(this.preciseFormat, latitude), RemoteWeatherSource.format(this.preciseFormat, longitude), time));
    }

    /**
     * The argument takes no part in the lookup: storage returns a single wallpaper list read
     * without a key.
     */
    @Override
    public Observable<SystemWallpaperList> observeSystemWallpapers(final String str) {
        return Observable.create(new Observable.OnSubscribe<SystemWallpaperList>() {
            @Override
            public void call(Subscriber<? super SystemWallpaperList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    SystemWallpaperList systemWallpapers = WeatherCacheRepository.this.storage.getSystemWallpapers();
                    if (systemWallpapers != null) {
                        jVar.onNext(systemWallpapers);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<WeatherDataSet> observeWeatherDataSet(String area, float latitude, float longitude, String time) {
        return Observable.create(new Observable.OnSubscribe<WeatherDataSet>() {
            @Override
            public void call(Subscriber<? super WeatherDataSet> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key holds only area and time under the data-set prefix; the coordinates
                    // do not reach it.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("ac_weather_data_key", area, time);
                    WeatherDataSet weatherDataSet = WeatherCacheRepository.this.storage.getWeatherDataSet(buildKey);
                    if (weatherDataSet != null) {
                        // An expired entry is still emitted, stamped 3, and stays in storage; a
                        // fresh one is stamped 1.
                        if (weatherDataSet.isExpire()) {
                            weatherDataSet.setSourceType(3);
                        } else {
                            weatherDataSet.setSourceType(1);
                        }
                        jVar.onNext(weatherDataSet);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WeatherDataSet> observeWeatherDataSetByCoords(float latitude, float longitude, String time) {
        return Observable.create(new Observable.OnSubscribe<WeatherDataSet>() {
            @Override
            public void call(Subscriber<? super WeatherDataSet> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // Same as observeWeatherDataSet, but the key is CacheKeys.place of the
                    // coordinates plus the time, under the same prefix.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("ac_weather_data_key", WeatherCacheRepository.this.cacheKeys.place(latitude, longitude), time);
                    WeatherDataSet weatherDataSet = WeatherCacheRepository.this.storage.getWeatherDataSet(buildKey);
                    if (weatherDataSet != null) {
                        if (weatherDataSet.isExpire()) {
                            weatherDataSet.setSourceType(3);
                        } else {
                            weatherDataSet.setSourceType(1);
                        }
                        jVar.onNext(weatherDataSet);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    /**
     * Emits a hit without any expiry check or source type; a miss completes empty and a failure
     * becomes one null item.
     */
    public Observable<TimeZoneModel> loadTimeZone(final String str) {
        return Observable.create(new Observable.OnSubscribe<TimeZoneModel>() {
            @Override
            public void call(Subscriber<? super TimeZoneModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    TimeZoneModel timeZone = WeatherCacheRepository.this.storage.getTimeZone(str);
                    if (timeZone != null) {
                        jVar.onNext(timeZone);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    /**
     * Shared by both daily lookups. A hit is stamped 3 when expired and 1 otherwise, and is
     * emitted either way; nothing is removed from storage, unlike the UV and AQI reads.
     */
    public Observable<WeatherDailyModel> loadDailyWeather(final String str) {
        return Observable.create(new Observable.OnSubscribe<WeatherDailyModel>() {
            @Override
            public void call(Subscriber<? super WeatherDailyModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    WeatherDailyModel weatherDaily = WeatherCacheRepository.this.storage.getWeatherDaily(str);
                    if (weatherDaily != null) {
                        if (weatherDaily.isExpire()) {
                            weatherDaily.setSourceType(3);
                        } else {
                            weatherDaily.setSourceType(1);
                        }
                        jVar.onNext(weatherDaily);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    /**
     * Shared by both current-weather lookups, with the same fresh-or-expired stamping as
     * loadDailyWeather.
     */
    public Observable<WeatherModel> loadCurrentWeather(final String str) {
        return Observable.create(new Observable.OnSubscribe<WeatherModel>() {
            @Override
            public void call(Subscriber<? super WeatherModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    WeatherModel weather = WeatherCacheRepository.this.storage.getWeather(str);
                    if (weather != null) {
                        if (weather.isExpire()) {
                            weather.setSourceType(3);
                        } else {
                            weather.setSourceType(1);
                        }
                        jVar.onNext(weather);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    /**
     * Shared by both hourly lookups; because batchId never reaches the key, every batch for one
     * place and time reads the same entry.
     */
    public Observable<WeatherHoursModel> loadHoursWeather(final String str) {
        return Observable.create(new Observable.OnSubscribe<WeatherHoursModel>() {
            @Override
            public void call(Subscriber<? super WeatherHoursModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    WeatherHoursModel weatherHours = WeatherCacheRepository.this.storage.getWeatherHours(str);
                    if (weatherHours != null) {
                        if (weatherHours.isExpire()) {
                            weatherHours.setSourceType(3);
                        } else {
                            weatherHours.setSourceType(1);
                        }
                        jVar.onNext(weatherHours);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<SkiPark> observeSkiPark(String str) {
        return Observable.create(new Observable.OnSubscribe<SkiPark>() {
            @Override
            public void call(Subscriber<? super SkiPark> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the ski-park prefix plus str.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_ski_park", str);
                    SkiPark skiPark = WeatherCacheRepository.this.storage.getSkiPark(buildKey);
                    if (skiPark != null) {
                        jVar.onNext(skiPark);
                    } else {
                        // A miss emits an explicit null. While the subscriber is still subscribed
                        // it therefore receives exactly one item: the park, null on a miss, or
                        // null from onErrorReturn on failure.
                        jVar.onNext(null);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<SakuraInfo> observeSakuraInfo() {
        return Observable.create(new Observable.OnSubscribe<SakuraInfo>() {
            @Override
            public void call(Subscriber<? super SakuraInfo> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the prefix alone, so one shared sakura-info entry answers every
                    // call; a miss emits null as in observeSkiPark.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_sakura_other_area");
                    SakuraInfo sakuraInfo = WeatherCacheRepository.this.storage.getSakuraInfo(buildKey);
                    if (sakuraInfo != null) {
                        jVar.onNext(sakuraInfo);
                    } else {
                        jVar.onNext(null);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<WidgetsList> observeWidgets(String category) {
        return Observable.create(new Observable.OnSubscribe<WidgetsList>() {
            @Override
            public void call(Subscriber<? super WidgetsList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the widgets prefix plus category; observeWidgetsList uses the
                    // same prefix with size and count added, so the two read different entries. A
                    // failure ends the stream with no item.
                    WidgetsList widgets = WeatherCacheRepository.this.storage.getWidgets(WeatherCacheRepository.this.cacheKeys.buildKey("key_widgets_list", category));
                    if (widgets != null) {
                        jVar.onNext(widgets);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<AirPortInfo> observeAirPortInfo(final String str) {
        return Observable.create(new Observable.OnSubscribe<AirPortInfo>() {
            @Override
            public void call(Subscriber<? super AirPortInfo> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // A miss completes with no item, while a storage failure emits one null item.
                    AirPortInfo airPortInfo = WeatherCacheRepository.this.storage.getAirPortInfo(WeatherCacheRepository.this.cacheKeys.buildKey("weather_airport_info", str));
                    if (airPortInfo != null) {
                        jVar.onNext(airPortInfo);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<TsunamiAlert> observeTsunamiAlert() {
        return Observable.create(new Observable.OnSubscribe<TsunamiAlert>() {
            @Override
            public void call(Subscriber<? super TsunamiAlert> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the prefix alone, giving one shared tsunami entry; a miss or a
                    // failure each produce one null item.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_tsunami");
                    TsunamiAlert tsunamiAlert = WeatherCacheRepository.this.storage.getTsunamiAlert(buildKey);
                    if (tsunamiAlert != null) {
                        jVar.onNext(tsunamiAlert);
                    } else {
                        jVar.onNext(null);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<TyphooneAlert> observeTyphoonAlert() {
        return Observable.create(new Observable.OnSubscribe<TyphooneAlert>() {
            @Override
            public void call(Subscriber<? super TyphooneAlert> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the prefix alone, giving one shared typhoon entry; as with the
                    // tsunami lookup, a miss emits null.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_typhoon");
                    TyphooneAlert typhoonAlert = WeatherCacheRepository.this.storage.getTyphoonAlert(buildKey);
                    if (typhoonAlert != null) {
                        jVar.onNext(typhoonAlert);
                    } else {
                        jVar.onNext(null);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<ConstellationList> observeConstellations() {
        return Observable.create(new Observable.OnSubscribe<ConstellationList>() {
            @Override
            public void call(Subscriber<? super ConstellationList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // Read without a key from storage's single constellation list; a miss and a
                    // failure both end with no item.
                    ConstellationList constellations = WeatherCacheRepository.this.storage.getConstellations();
                    if (constellations != null) {
                        jVar.onNext(constellations);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WidgetCategoryList> observeWidgetCategories(String category, String size) {
        return Observable.create(new Observable.OnSubscribe<WidgetCategoryList>() {
            @Override
            public void call(Subscriber<? super WidgetCategoryList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // Neither category nor size reaches storage, so one stored category list
                    // answers every combination; failures end empty.
                    WidgetCategoryList widgetCategories = WeatherCacheRepository.this.storage.getWidgetCategories();
                    if (widgetCategories != null) {
                        jVar.onNext(widgetCategories);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WidgetsList> observeWidgetsList(String category, String size, int count) {
        return Observable.create(new Observable.OnSubscribe<WidgetsList>() {
            @Override
            public void call(Subscriber<? super WidgetsList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The count is part of the key, so asking for 10 and then 20 widgets of the
                    // same category and size reads two separate entries.
                    WidgetsList widgets = WeatherCacheRepository.this.storage.getWidgets(WeatherCacheRepository.this.cacheKeys.buildKey("key_widgets_list", category, size, count));
                    if (widgets != null) {
                        jVar.onNext(widgets);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<AirPostList> observeAirPostList(String str) {
        return Observable.create(new Observable.OnSubscribe<AirPostList>() {
            @Override
            public void call(Subscriber<? super AirPostList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The key is the airport-list prefix plus str; a miss completes empty, while a
                    // failure emits null.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_state_airport", str);
                    AirPostList airPostList = WeatherCacheRepository.this.storage.getAirPostList(buildKey);
                    if (airPostList != null) {
                        jVar.onNext(airPostList);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<SkModelList> observeSkModelList(String str) {
        return Observable.create(new Observable.OnSubscribe<SkModelList>() {
            @Override
            public void call(Subscriber<? super SkModelList> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // This prefix differs from the one in observeSkiPark, so ski lists and ski
                    // parks are stored under separate keys.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_ski_info", str);
                    SkModelList skModelList = WeatherCacheRepository.this.storage.getSkModelList(buildKey);
                    if (skModelList != null) {
                        jVar.onNext(skModelList);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<AqiModel> observeAqi(String str) {
        // The key is built once, when this method is called, not per subscription, so every
        // subscription to the returned Observable reads that same key.
        final String buildKey = this.cacheKeys.buildKey("aqi_index_prefix", str);
        return Observable.create(new Observable.OnSubscribe<AqiModel>() {
            @Override
            public void call(Subscriber<? super AqiModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    AqiModel aqi = WeatherCacheRepository.this.storage.getAqi(buildKey);
                    if (aqi != null) {
                        // An expired hit is removed from storage but still emitted this once, as
                        // in loadUvIndex.
                        if (aqi.isExpire()) {
                            WeatherCacheRepository.this.storage.removeAqi(buildKey);
                        }
                        jVar.onNext(aqi);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<HoroscopeModel> observeHoroscope(int star) {
        return Observable.create(new Observable.OnSubscribe<HoroscopeModel>() {
            @Override
            public void call(Subscriber<? super HoroscopeModel> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // The int becomes the only key part after the prefix, giving one entry per
                    // value; no expiry check is applied.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("horoscope_new_prefix", star);
                    HoroscopeModel horoscope = WeatherCacheRepository.this.storage.getHoroscope(buildKey);
                    if (horoscope != null) {
                        jVar.onNext(horoscope);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }

    @Override
    public Observable<WeatherReportModel> observeWeatherReport(float latitude, float longitude, String str1) {
        // No report is cached here: the returned Observable completes at once without an item, and
        // the same holds for the live report below.
        return Observable.empty();
    }

    @Override
    public Observable<WeatherReportLiveModel> observeWeatherReportLive(float latitude, float longitude, String str1, String str2) {
        return Observable.empty();
    }

    @Override
    public Observable<WidgetUpdate> observeWidgetUpdate(String str) {
        return null;
    }

    @Override
    public Observable<List<EarthQuakeModel>> observeEarthquakes() {
        return null;
    }

    @Override
    public Observable<SakuraPark> observeSakuraPark(final String str) {
        return Observable.create(new Observable.OnSubscribe<SakuraPark>() {
            @Override
            public void call(Subscriber<? super SakuraPark> jVar) {
                if (!jVar.isUnsubscribed()) {
                    // One entry per park, keyed by prefix plus str; a miss emits null rather than
                    // completing empty.
                    String buildKey = WeatherCacheRepository.this.cacheKeys.buildKey("weather_sakura_park", str);
                    SakuraPark sakuraPark = WeatherCacheRepository.this.storage.getSakuraPark(buildKey);
                    if (sakuraPark != null) {
                        jVar.onNext(sakuraPark);
                    } else {
                        jVar.onNext(null);
                    }
                    jVar.onCompleted();
                }
            }
        }).onErrorReturn(th -> null);
    }
}
