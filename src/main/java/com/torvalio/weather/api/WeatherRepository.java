/*
 * Central data access for forecasts, alerts, locations, widgets and saved cities. Most reads build
 * an ordered chain from the v3Repo cache, the v2Repo cache and the remote proxyRepo, concatenate
 * it and keep the first usable item. A CacheState decides whether remote goes first, last or
 * alone. All three readers share one CacheKeys object and the two cache stores. The saved pager
 * list, current city, selected pager and latest location live in fields and are mirrored as Gson
 * JSON in preferences; the list methods load the list through getPagers before they touch the
 * field.
 */
package com.torvalio.weather.api;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torvalio.rxkit.subscribe.AndroidLocationOnSubscribe;
import com.torvalio.rxkit.subscribe.BaiduLocOnSubscribe;
import com.torvalio.rxkit.subscribe.LocationProvider;
import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.App;
import com.torvalio.weather.LocaleUtils;
import com.torvalio.weather.api.model.AccCitySearchList;
import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPostList;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.ConstellationList;
import com.torvalio.weather.api.model.ConstellationModel;
import com.torvalio.weather.api.model.EarthQuakeModel;
import com.torvalio.weather.api.model.HoroscopeModel;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.api.model.SkModelList;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UpdateModel;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherReportLiveModel;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WeatherSearchResult;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.api.model.WidgetUpdate;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsDownloadedList;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.api.remote.RemoteWeatherSource;
import com.torvalio.weather.api.remote.WeatherCacheRepository;
import com.torvalio.weather.api.v3.MemoryWeatherCache;
import com.torvalio.weather.api.v3.WeatherCacheStore;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv2.proxy.WeatherDailyModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherModelProxy;
import com.torvalio.weather.apiv3.AlertModel;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.apiv3.model.current.CurrentConditionModel;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.forecast.HourlyModel;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.appwidget.WidgetStoreManager;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.forecast.WeatherDataService;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.location.LocationProviders;
import com.torvalio.weather.util.Logger;

import app.rxutil.ObservableUtils;

import rx.Observable;
import rx.functions.Func1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

public class WeatherRepository {

    private final static String PREF_NAME = "weather";
    /**
     * Preference key for the JSON copy of currentCity. setCurrentCity writes it, saveCurrentCity
     * reads it back and clearCurrentCity removes it.
     */
    private final static String KEY_CURRENT_CITY = "key_current_city";
    /**
     * Preference key written by saveConstellation and read by getUserConstellation.
     */
    private final static String KEY_USER_CONSTELLATION = "key_user_constellation";
    /**
     * Backend used directly for the app-version check, widget statistics and getAlertModels;
     * proxyRepo also receives it.
     */
    private final WeatherApi remoteSource;
    /**
     * Passed to LocationProvider.locate; only requestLocation's last source uses it.
     */
    private final GeoLocationApi widgetSource;
    /**
     * Store behind v2Repo, built from the application context; proxyRepo receives the same
     * instance.
     */
    private final WeatherCacheStore apiV2Client;
    /**
     * Used directly by the location-key reads (search, hourly and daily casts, current conditions,
     * alerts), which bypass the cache chains.
     */
    private final com.torvalio.weather.apiv3.WeatherApi weatherApi;
    /**
     * Cache-backed readers built around the shared key set: v3Repo reads apiV3Client and v2Repo
     * reads apiV2Client. Most chains try v3Repo before v2Repo.
     */
    private WeatherCacheRepository v2Repo, v3Repo;
    /**
     * Serializer for every preference value this class stores; getGson recreates it if it is ever
     * null.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * In-memory current city. It is null until setCurrentCity, and removePager resets it when that
     * city is removed.
     */
    private WeatherPager currentCity;
    /**
     * A single key object handed to v2Repo, v3Repo and proxyRepo, so all three readers are built
     * around the same instance.
     */
    private CacheKeys cache = new CacheKeys();
    /**
     * Saved cities, loaded lazily from preferences by getPagers. addPager, removePager and
     * updatePagerStates change this list in place and then write it back as JSON.
     */
    private List<WeatherPager> pagers;
    /**
     * Held only in memory; setSelectedPager also stores it as the latest location.
     */
    private WeatherPager selectedPager;
    /**
     * Store behind v3Repo; proxyRepo receives the same instance.
     */
    private MemoryWeatherCache apiV3Client;


    /**
     * Remote reader. It also receives both stores and the key set.
     */
    private RemoteWeatherSource proxyRepo;


    private DecimalFormat decimalFormat = new DecimalFormat("#.###");


    /**
     * Supplies the list emitted by getWidgetBeans.
     */
    private WidgetStoreManager widgetStoreManager;


    /**
     * Both stores are fetched before the readers are built, because v2Repo, v3Repo and proxyRepo
     * take them as constructor arguments. dataService is passed on to proxyRepo and is kept
     * nowhere else.
     */
    public WeatherRepository(WeatherApi remoteSource, WeatherDataService dataService, com.torvalio.weather.apiv3.WeatherApi weatherApi, GeoLocationApi widgetSource) {
        this.remoteSource = remoteSource;
        this.weatherApi = weatherApi;
        this.widgetSource = widgetSource;

        apiV3Client = MemoryWeatherCache.getInstance();
        apiV2Client = WeatherCacheStore.getInstance(App.getInstance());

        this.v3Repo = new WeatherCacheRepository(apiV3Client, cache);
        this.v2Repo = new WeatherCacheRepository(apiV2Client, cache);

        proxyRepo = new RemoteWeatherSource(remoteSource, dataService, weatherApi, cache, apiV3Client, apiV2Client);

        widgetStoreManager = new WidgetStoreManager(App.getInstance());
    }

    /**
     * Emits true when the server version code is above the installed one, for example 42 against
     * 40, and false otherwise. A null or unsuccessful response is filtered out, so the stream then
     * completes without an item. The response data is cast to UpdateModel.
     */
    public Observable<Boolean> isUpdateAvailable() {
        return remoteSource.checkAppVersion("weather")
                .filter(c -> c != null && c.isSuccessed())
                .map(c -> ((UpdateModel) c.getData()).getVersionCode() > CommonUtils.getVersionCode(App.getInstance()));
    }

    /**
     * Sources are tried in the order v2, v3, remote, and concat subscribes to the next only when
     * the previous one completes without a match. The first model that is non-null, unexpired and
     * valid wins. If none qualifies, first() fails with NoSuchElementException, which, like any
     * other error, becomes an empty completion.
     */
    public Observable<SkModelList> getSkModels(final String zipCode) {
        return Observable.concat(
                v2Repo.observeSkModelList(zipCode),
                v3Repo.observeSkModelList(zipCode),
                proxyRepo.observeSkModelList(zipCode)
        ).first(module -> module != null && !module.isExpire() && module.isVaild())
                .onErrorResumeNext(Observable.<SkModelList>empty())
                ;

    }

    /**
     * The work runs at subscription, not at call time. The stored latest location is preferred;
     * without one, the last entry of the pager list is used, and addPager makes that the most
     * recently added city. With neither, the stream completes with no item.
     */
    public Observable<WeatherPager> getCurrentPager() {
        return Observable.create((Observable.OnSubscribe<WeatherPager>) subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                List<WeatherPager> pagers = getPagers();
                WeatherPager pager = getLatestLocation();
                if (pager == null && !pagers.isEmpty()) {
                    pager = pagers.get(pagers.size() - 1);
                }
                if (pager != null) {
                    subscriber.onNext(pager);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Reads the widgets from widgetStoreManager at subscription time and emits them as one list.
     */
    public Observable<List<WidgetsBean>> getWidgetBeans() {
        return Observable.create((Observable.OnSubscribe<List<WidgetsBean>>) subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(widgetStoreManager.getWidgets());
            }
            subscriber.onCompleted();
        });
    }

    /**
     * Each successful search logs its result size. On error the failure is logged and empty() is
     * returned in place of a result.
     */
    public Observable<WeatherSearchResult> searchCities(final String key) {
        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());
        return weatherApi
                .autocompleteCities(key, language, ApiKeys.getApiKey())
                .<WeatherSearchResult>map(citySearchModels -> {
                    // Wraps the raw model list so it can be emitted as a WeatherSearchResult.
                    AccCitySearchList list = new AccCitySearchList(citySearchModels);
                    Logger.info("SearchCity_accVersion1ApiService", "SearchCitySucess:" + list.getList().size());
                    return list;
                }).timeout(10L, TimeUnit.SECONDS).onErrorResumeNext(throwable -> {
                    Logger.info("SearchCity_accVersion1ApiService", "SearchCityError" + throwable.getStackTrace().toString());
                    return Observable.<WeatherSearchResult>empty();
                });

    }


    /**
     * A missing or empty preference and JSON that Gson cannot parse both yield
     * ConstellationModel.getDefault().
     */
    public ConstellationModel getUserConstellation() {
        try {
            String json = PrefsUtils.getString(App.getInstance(), KEY_USER_CONSTELLATION, null);
            if (TextUtils.isEmpty(json)) {
                return ConstellationModel.getDefault();
            }
            return gson.fromJson(json, ConstellationModel.class);
        } catch (JsonSyntaxException exp) {
            return ConstellationModel.getDefault();
        }
    }

    /**
     * Reflects only the in-memory selection. A new repository instance starts with none, even if a
     * latest location was stored earlier.
     */
    public boolean hasSelectedPager() {
        return selectedPager != null;
    }

    /**
     * Tries the three echelon lists in order, all from v2Repo, with the same user state and build
     * number. takeFirst emits the first valid list; unlike first(), it completes with no item and
     * no error when none is valid.
     */
    public Observable<WidgetsList> getWidgetsList() {
        String installed = Settings2.UserState.getDefaultString();
        int build = CommonUtils.getVersionCode(App.getInstance());
        return Observable.concat(
                v2Repo.observeWidgetsList("firstEchelon", installed, build),
                v2Repo.observeWidgetsList("secondEchelon", installed, build),
                v2Repo.observeWidgetsList("thirdEchelon", installed, build)
        ).takeFirst(WidgetsList::isVaild);

    }

    /**
     * v2 cache first, then remote. A list that is non-null, valid and unexpired is unwrapped into
     * its models. When none qualifies, first() signals NoSuchElementException, which reaches the
     * subscriber.
     */
    public Observable<List<ConstellationModel>> getConstellations() {
        return Observable.concat(
                v2Repo.observeConstellations(),
                proxyRepo.observeConstellations()
        ).first((ConstellationList list) -> list != null && list.isVaild() && !list.isExpire())
                .map(ConstellationList::unWrap);
    }


    /**
     * Read from remote only; no cache is consulted.
     */
    public Observable<List<EarthQuakeModel>> getEarthquakes() {
        return proxyRepo.observeEarthquakes();
    }

    /**
     * v2 cache, then remote. Any failure, including finding no unexpired info, turns into a single
     * null item, so subscribers must accept null.
     */
    public Observable<SakuraInfo> getSakuraInfo() {
        return Observable.concat(v2Repo.observeSakuraInfo(), proxyRepo.observeSakuraInfo())
                .first(sakura -> sakura != null && !sakura.isExpire())
                .onErrorReturn((e) -> null);
    }

    /**
     * v2 cache, then remote. An unexpired alert is emitted; otherwise the stream completes empty.
     */
    public Observable<TsunamiAlert> getTsunamiAlert() {
        return Observable.concat(v2Repo.observeTsunamiAlert(), proxyRepo.observeTsunamiAlert())
                .first(tsunami -> tsunami != null && !tsunami.isExpire())
                .onErrorResumeNext(Observable.<TsunamiAlert>empty());
    }

    /**
     * Same order and handling as getTsunamiAlert.
     */
    public Observable<TyphooneAlert> getTyphoonAlert() {
        return Observable.concat(v2Repo.observeTyphoonAlert(), proxyRepo.observeTyphoonAlert())
                .first(typhoon -> typhoon != null && !typhoon.isExpire())
                .onErrorResumeNext(Observable.<TyphooneAlert>empty());
    }

    /**
     * Tried in the order v2, v3, remote. Failure, including finding no unexpired park, is reported
     * as one null item rather than as an empty stream.
     */
    public Observable<SakuraPark> getSakuraPark(final String locationKey) {
        return Observable.concat(
                v2Repo.observeSakuraPark(locationKey),
                v3Repo.observeSakuraPark(locationKey),
                proxyRepo.observeSakuraPark(locationKey))
                .first(skura -> skura != null && !skura.isExpire())
                .onErrorReturn((e) -> null);
    }

    /**
     * Remote only, with no cache step.
     */
    public Observable<WidgetUpdate> getWidgetUpdate(String installed) {
        return proxyRepo.observeWidgetUpdate(installed);
    }

    /**
     * Remote first, and the v2 cache only when remote yields nothing; this is getWidgetsListCached
     * with fill false.
     */
    public Observable<WidgetsList> getWidgetsListFor(String installed) {
        return getWidgetsListCached(installed, false);
    }

    /**
     * Updates the in-memory city and its JSON copy together, so saveCurrentCity can restore the
     * city from preferences when the field is null.
     */
    public void setCurrentCity(WeatherPager city) {
        currentCity = city;
        String cityString = gson.toJson(currentCity);
        PrefsUtils.putString(App.getInstance(), KEY_CURRENT_CITY, cityString);
    }

    /**
     * A null pager returns empty() without calling the API. Details and metric are always requested.
     * Language is the device default language, not the app language tag used by the coordinate
     * reads.
     */
    public Observable<List<HourlyModel>> getHourlyForecast(WeatherPager weatherPager) {

        boolean details = true;
        boolean metric = true;

        if(null==weatherPager){
            return Observable.empty();
        }

        String language = Locale.getDefault().getLanguage();

        return weatherApi.getHourlyForecast(24,weatherPager.getLocationKey(),language,details,metric,ApiKeys.getApiKey());


    }

    /**
     * Order is v3, v2, remote. With no non-null unexpired park, first() signals
     * NoSuchElementException, which reaches the subscriber.
     */
    public Observable<SkiPark> getSkiPark(final String locationKey) {
        Logger.info("ski=====", "load");
        return Observable.concat(v3Repo.observeSkiPark(locationKey), v2Repo.observeSkiPark(locationKey), proxyRepo.observeSkiPark(locationKey))
                .first(ski -> ski != null && !ski.isExpire());
    }

    /**
     * Builds up to four location sources. The platform and Google Play sources are built only
     * when a location permission check passes; otherwise both become empty(). Each source tags its
     * provider name so the success event records which one supplied the fix.
     */
    public Observable<Location> requestLocation(Context context) {

        try {
            Observable<Location> androidLocation;

            Observable<Location> googlePlayLocation;

            // checkSelfPermission returns 0 for PERMISSION_GRANTED, and either the fine or the
            // coarse permission is enough.
            boolean ok = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;

            if (ok) {
                // Errors from the platform source are swallowed, so concat moves on to the Google
                // Play source instead of failing the whole chain.
                androidLocation = AndroidLocationOnSubscribe.observeLocation(context)
                        .doOnNext(c -> {
                            if (c != null)
                                c.setProvider("android_sdk");
                        })
                        .onErrorResumeNext(Observable.<Location>empty());

                // A failed last-known lookup becomes a null item. first() skips null, so the chain
                // falls through to the Baidu source.
                googlePlayLocation = new ReactiveLocationProvider(context.getApplicationContext())
                        .getLastKnownLocation()
                        .onErrorReturn((e) -> null)
                        .doOnNext(c -> {
                            if (c != null)
                                c.setProvider("google_service");
                        })
                        .onErrorResumeNext(Observable.<Location>empty());

            } else {
                androidLocation = Observable.empty();
                googlePlayLocation = Observable.empty();
            }

            // Built whatever the permission result is, so it still runs when the first two sources
            // are empty.
            Observable<Location> baiduLocation = BaiduLocOnSubscribe.observeLocation(context)
                    .doOnNext(c -> {
                        if (c != null)
                            c.setProvider("baidu");
                    });

            // The cell and Wi-Fi lookup through GeoLocationApi comes last.
            Observable<Location> cellLocation = LocationProvider.locate(context, widgetSource)
                    .doOnNext(c -> {
                        if (c != null)
                            c.setProvider(LocationProviders.mylnikovProvider);
                    });

            // concat starts each source only after the previous one completes, so later sources
            // are never started once a non-null fix arrives. If every source completes without
            // one, first() signals NoSuchElementException.
            return Observable.concat(androidLocation, googlePlayLocation, baiduLocation, cellLocation)
                    .first(c -> c != null)
                    .doOnNext(c -> {
                        Logger.debug("request_location", c.getProvider());
                        Analytics.logEvent("request_location_success", "way", c.getProvider());
                        // Each winning fix is stored as the latest location, which getCurrentPager
                        // and getLatestLocation read back.
                        saveLatestLocation(new WeatherPager(c));
                    });

        } catch (Exception exp) {
            // Any exception while building the sources is logged as a failure event, and the
            // method then returns empty().
            Analytics.logEvent("request_location_fail");
        }
        return Observable.empty();
    }

    /**
     * Precondition: pagers must already be loaded, which callers ensure by calling getPagers
     * first. When an equal pager exists it returns the argument itself, not the stored element. A
     * null city returns null.
     */
    private WeatherPager findPager(WeatherPager city) {
        for (WeatherPager pager : pagers) {
            if (city != null && city.equals(pager)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Always returns empty(); no source is consulted.
     */
    public Observable<WeatherSetModel> getWeatherSetForPager(WeatherPager currentLocation) {
        return Observable.empty();
    }

    /**
     * Every saved pager whose city equals the given pager's city takes the given state; a null
     * city or null state changes nothing. getPagers is called only to load the field. Its shallow
     * copies share these WeatherPager objects, so copies returned earlier see the new state too.
     * The list is written back only if some state actually changed.
     */
    public void updatePagerStates(WeatherPager pager) {
        if (pager == null) {
            return;
        }
        getPagers();
        boolean hasModify = false;
        for (WeatherPager localPager : pagers) {
            if (pager.getCity() != null && pager.getCity().equals(localPager.getCity())) {
                String state = pager.getState();
                if (state != null && !state.equals(localPager.getState())) {
                    localPager.setState(pager.getState());
                    hasModify = true;
                }
            }
        }
        // save pager list.
        if (hasModify) {
            String pagerJson = gson.toJson(pagers);
            PrefsUtils.putString(App.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", pagerJson);
        }
    }

    /**
     * A null state is treated as fresh. A stale state reads remote only and a pending one reads
     * the v2 cache only. Otherwise all three sources are chained, ordered by isCached.
     */
    public Observable<WeatherHoursModel> getHoursForecast(float latitude, float longitude, CacheState state) {

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (null == state) {
            state = CacheState.createFresh();
        }

        if (state.isStale()) {
            return proxyRepo.observeWeatherHours(latitude, longitude, 0, language);
        }

        if (state.isPending()) {
            return v2Repo.observeWeatherHours(latitude, longitude, 0, language);
        }

        List<Observable<WeatherHoursModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeWeatherHours(latitude, longitude, 0, language));
        responses.add(v2Repo.observeWeatherHours(latitude, longitude, 0, language));

        // On error the remote read is resubscribed up to getRetryCount times. The timeout comes
        // after retry, so getExpirySeconds seconds bounds all attempts together.
        Observable<WeatherHoursModel> remote = proxyRepo.observeWeatherHours(latitude, longitude, 0, language)
                .retry(state.getRetryCount())
                .timeout(state.getExpirySeconds(), TimeUnit.SECONDS);

        // add(index, element) shifts later entries: inserting at 0 into [v3, v2] gives [remote,
        // v3, v2], and inserting at 2 gives [v3, v2, remote].
        responses.add(state.isCached() ? 0 : 2, remote);

        // The first non-null, unexpired model wins. Errors, including first()'s
        // NoSuchElementException when nothing qualifies, end as an empty stream.
        Observable<WeatherHoursModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatherHours -> weatherHours != null && !weatherHours.isExpire())
                .onErrorResumeNext(Observable.<WeatherHoursModel>empty());

        // For a fresh state the v2 cache's items are emitted before the chosen model, so a
        // subscriber may receive two values.
        if (state.isFresh()) {
            observable = observable.startWith(v2Repo.observeWeatherHours(latitude, longitude, 0, language));
        }

        return observable;
    }

    /**
     * Recreates the serializer lazily. The field is set at construction, so this normally returns
     * the existing instance.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }


    /**
     * pager must be non-null. Only the first condition in the returned list is emitted, and a null
     * or empty list yields empty().
     */
    public Observable<CurrentConditionModel> getCurrentCondition(WeatherPager pager) {
        String language = Locale.getDefault().getLanguage();
        boolean includeDetails = true;
        return weatherApi.getCurrentConditionsWithDetails(pager.getLocationKey(), language, includeDetails, ApiKeys.getApiKey()).flatMap(new Func1<List<CurrentConditionModel>, Observable<CurrentConditionModel>>() {

            @Override
            public Observable<CurrentConditionModel> call(List<CurrentConditionModel> currentConditionModels) {

                if (currentConditionModels != null && !currentConditionModels.isEmpty()) {
                    return Observable.just(currentConditionModels.get(0));
                }

                return Observable.empty();

            }
        });

    }

    /**
     * A null location is ignored and leaves the stored value unchanged. Serialization failures are
     * printed and swallowed. The key is the one read by readLatestLocation and getLatestLocation.
     */
    public void saveLatestLocation(WeatherPager location) {
        if (location == null) {
            return;
        }

        try {

            String json = gson.toJson(location);
            PrefsUtils.putString(App.getInstance(), "key_lastest_location", json);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * zip emits a set only once all three remote reads have each emitted. If any of them errors
     * the whole stream errors, and if any completes empty no set is emitted.
     */
    public Observable<WeatherSetModel> getWeatherSet(final float lat, final float lon) {

        final String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        return Observable.zip(proxyRepo.observeCurrentWeather(lat, lon, language),
                proxyRepo.observeWeatherHours(lat, lon, 0, language),
                proxyRepo.observeDailyWeather(lat, lon, language),
                (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                    WeatherSetModel setModel = new WeatherSetModel();
                    setModel.setWeatherModel(weatherModel);
                    setModel.setHoursModel(weatherHoursModel);
                    setModel.setDailyModel(weatherDailyModel);
                    return setModel;
                });

    }

    /**
     * Passing null clears the in-memory selection, but saveLatestLocation ignores null, so the
     * stored latest location keeps its previous value.
     */
    public void setSelectedPager(WeatherPager pager) {
        this.selectedPager = pager;
        saveLatestLocation(pager);
    }


    /**
     * Returns the stored pager as parsed, or null when nothing is stored.
     */
    public WeatherPager readLatestLocation() {

        String locationJson = PrefsUtils.getString(App.getInstance(), "key_lastest_location", null);

        if (TextUtils.isEmpty(locationJson)) {
            return null;
        }
        return gson.fromJson(locationJson, WeatherPager.class);

    }

    /**
     * Reads the same stored value as readLatestLocation, but resets addNew to false on the parsed
     * copy.
     */
    public WeatherPager getLatestLocation() {

        String pagerJson = PrefsUtils.getString(App.getInstance(), "key_lastest_location", null);
        if (!TextUtils.isEmpty(pagerJson)) {
            WeatherPager pager = gson.fromJson(pagerJson, WeatherPager.class);
            pager.setAddNew(false);
            return pager;
        }
        return null;
    }

    /**
     * Same CacheState handling and source ordering as getHoursForecast. Here the remote read also
     * passes through onErrorResumeNext(empty()) before it is placed.
     */
    public Observable<WeatherDailyModel> getDailyForecast(float latitude, float longitude, CacheState state) {

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (null == state) {
            state = CacheState.createFresh();
        }

        if (state.isStale()) {
            return proxyRepo.observeDailyWeather(latitude, longitude, language);
        }

        if (state.isPending()) {
            return v2Repo.observeDailyWeather(latitude, longitude, language);
        }

        List<Observable<WeatherDailyModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeDailyWeather(latitude, longitude, language));
        responses.add(v2Repo.observeDailyWeather(latitude, longitude, language));

        // Remote errors are swallowed here, so when remote is placed first concat moves on to the
        // v3 and v2 reads instead of ending the chain.
        Observable<WeatherDailyModel> remote = proxyRepo.observeDailyWeather(latitude, longitude, language)
                .retry(state.getRetryCount())
                .timeout(state.getExpirySeconds(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.<WeatherDailyModel>empty());

        responses.add(state.isCached() ? 0 : 2, remote);

        Observable<WeatherDailyModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatherDaily -> weatherDaily != null && !weatherDaily.isExpire())
                .onErrorResumeNext(Observable.<WeatherDailyModel>empty());

        if (state.isFresh()) {
            observable = observable.startWith(v2Repo.observeDailyWeather(latitude, longitude, language));
        }

        return observable;
    }

    /**
     * Like getWeatherSet, but keyed by city and state as well as coordinates; the same zip rules
     * apply.
     */
    public Observable<WeatherSetModel> getWeatherSetForCity(String city, String state, float lat, float lon) {

        final String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

          return Observable.zip(proxyRepo.observeCurrentWeatherByArea(city, state, lat, lon, language),
                proxyRepo.observeWeatherHoursByArea(city, state, lat, lon, 0, language),
                proxyRepo.observeDailyWeatherByArea(city, state, lat, lon, language),
                (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                    WeatherSetModel model = new WeatherSetModel();
                    model.setWeatherModel(weatherModel);
                    model.setHoursModel(weatherHoursModel);
                    model.setDailyModel(weatherDailyModel);
                    return model;
                });
    }

    /**
     * The in-memory selection wins; otherwise the stored latest location is parsed again on each
     * call.
     */
    public WeatherPager getPagerOrLatest() {
        if (selectedPager != null) {
            return selectedPager;
        }

        return getLatestLocation();
    }

    /**
     * Same CacheState handling and source order as getHoursForecast, and remote errors are
     * swallowed as in getDailyForecast.
     */
    public Observable<WeatherModel> getWeatherForecast(float latitude, float longitude, CacheState state) {

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (null == state) {
            state = CacheState.createFresh();
        }

        if (state.isStale()) {
            return proxyRepo.observeCurrentWeather(latitude, longitude, language);
        }

        if (state.isPending()) {
            return v2Repo.observeCurrentWeather(latitude, longitude, language);
        }

        List<Observable<WeatherModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeCurrentWeather(latitude, longitude, language));
        responses.add(v2Repo.observeCurrentWeather(latitude, longitude, language));

        Observable<WeatherModel> remote = proxyRepo.observeCurrentWeather(latitude, longitude, language)
                .retry(state.getRetryCount())
                .timeout(state.getExpirySeconds(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.<WeatherModel>empty());

        responses.add(state.isCached() ? 0 : 2, remote);

        Observable<WeatherModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weather -> weather != null && !weather.isExpire())
                .onErrorResumeNext(Observable.<WeatherModel>empty());

        if (state.isFresh()) {
            observable = observable.startWith(v2Repo.observeCurrentWeather(latitude, longitude, language));
        }

        return observable;
    }

    /**
     * v2 cache first; remote is subscribed only if the cache completes without an item. A null
     * item does not count as empty for switchIfEmpty, and first() then skips it. With no non-null
     * model at all, first() signals NoSuchElementException.
     */
    public Observable<LocationModel> getLocationModel(String zipCode) {

        return v2Repo.observeLocation(zipCode)
                .switchIfEmpty(proxyRepo.observeLocation(zipCode))
                .first(locationModel -> locationModel != null)
                ;
    }


    /**
     * A null pager returns empty() without a call. Otherwise the location-key endpoint is queried
     * with 10 as its first argument, the device language and the shared API key.
     */
    public Observable<DailyCastModel> getDailyCast(WeatherPager weatherPager) {


        boolean details = true;
        boolean metric = true;

        if(null==weatherPager){
            return Observable.empty();
        }

        String language = Locale.getDefault().getLanguage();

        return weatherApi.getDailyForecast(10,weatherPager.getLocationKey(),language,details,metric,ApiKeys.getApiKey());


    }


    /**
     * Reads only the v2 cache. A combined data set, when present, is split into current, hourly
     * and daily models through the proxy classes. A null data set is filtered out, which leaves
     * the stream empty and switches to zipping the three separate v2 reads.
     */
    public Observable<WeatherSetModel> getWeatherSetByCoords(float latitude, float longitude) {

        final String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        Observable<WeatherSetModel> oldSource = v2Repo.observeWeatherDataSetByCoords(latitude, longitude, language)
                .filter(set -> set != null)
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                        WeatherSetModel setModel = new WeatherSetModel();
                        setModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
                        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                        setModel.setDailyModel(WeatherDailyModelProxy.getInstance(weatherDataSet));
                        return setModel;
                    }
                });

        Observable<WeatherSetModel> newSource =
                Observable.zip(
                        v2Repo.observeCurrentWeather(latitude, longitude, language),

                        v2Repo.observeWeatherHours(latitude, longitude, 0, language),

                        v2Repo.observeDailyWeather(latitude, longitude, language),

                        (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                            WeatherSetModel setModel = new WeatherSetModel();
                            setModel.setWeatherModel(weatherModel);
                            setModel.setHoursModel(weatherHoursModel);
                            setModel.setDailyModel(weatherDailyModel);
                            return setModel;
                        });

        return oldSource.switchIfEmpty(newSource);

    }


    /**
     * v3 cache, then remote. Any failure, including finding no unexpired report, gives one null
     * item.
     */
    public Observable<WeatherReportModel> getReportModel(float lat, float lon, String language) {
        return Observable.concat(v3Repo.observeWeatherReport(lat, lon, language),
                    proxyRepo.observeWeatherReport(lat, lon, language))
                .first(rep -> rep != null && !rep.isExpire())
                .onErrorReturn((e) -> null);
    }


    /**
     * Writes nothing. It returns currentCity when that is set. Otherwise it parses the stored city
     * and returns it only if an equal pager is still saved, so a city that removePager removed
     * reads back as null.
     */
    public WeatherPager saveCurrentCity() {
        // Loads pagers so that findPager can iterate over it.
        getPagers();
        if (currentCity == null) {
            String cityStr = PrefsUtils.getString(App.getInstance(), KEY_CURRENT_CITY, null);
            if (!TextUtils.isEmpty(cityStr)) {
                WeatherPager city = gson.fromJson(cityStr, WeatherPager.class);
                return findPager(city);
            }
            return null;
        } else {
            return currentCity;
        }
    }

    /**
     * As in getHoursForecast, a stale state reads remote only and a pending one the v2 cache only.
     * The remote model passes through HoursTimeZoneMapper to attach its time zone.
     */
    public Observable<WeatherHoursModel> getHoursForecastForCity(final String city, final String state,
                                                                 float lat, float lon, CacheState cacheState) {

        if (null == cacheState) {
            cacheState = CacheState.createFresh();
        }

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        // Pending is checked first. The remote read is built before the stale check, so a stale
        // request also gets the time-zone mapping.
        if (cacheState.isPending()) {
            return v2Repo.observeWeatherHoursByArea(city, state, lat, lon, 0, language);
        }

        List<Observable<WeatherHoursModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeWeatherHoursByArea(city, state, lat, lon, 0, language));
        responses.add(v2Repo.observeWeatherHoursByArea(city, state, lat, lon, 0, language));

        // HoursTimeZoneMapper attaches the zone from getTimeZone. That lookup yields a null zone
        // when it fails, so the remote model is still emitted.
        Observable<WeatherHoursModel> remote = proxyRepo.observeWeatherHoursByArea(city, state, lat, lon, 0, language)
                .retry(cacheState.getRetryCount())
                .timeout(cacheState.getExpirySeconds(), TimeUnit.SECONDS)
                .flatMap(new HoursTimeZoneMapper(this));

        if (cacheState.isStale()) {
            return remote;
        }

        responses.add(cacheState.isCached() ? 0 : 2, remote);

        Observable<WeatherHoursModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatherHours -> weatherHours != null && !weatherHours.isExpire())
                .onErrorResumeNext(Observable.<WeatherHoursModel>empty());

        if (cacheState.isFresh()) {
            observable = observable.startWith(v2Repo.observeWeatherHoursByArea(city, state, lat, lon, 0, language));
        }

        return observable;
    }


    /**
     * Same structure as getHoursForecastForCity, with DailyTimeZoneMapper attaching the zone to
     * the remote model. A pending state reads only the v2 cache, and a stale state only the mapped
     * remote read.
     */
    public Observable<WeatherDailyModel> getDailyForecastForCity(final String city, final String state,
                                                                 float lat, float lon, CacheState cacheState) {

        if (null == cacheState) {
            cacheState = CacheState.createFresh();
        }

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (cacheState.isPending()) {
            return v2Repo.observeDailyWeatherByArea(city, state, lat, lon, language);
        }

        List<Observable<WeatherDailyModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeDailyWeatherByArea(city, state, lat, lon, language));
        responses.add(v2Repo.observeDailyWeatherByArea(city, state, lat, lon, language));

        Observable<WeatherDailyModel> remote = proxyRepo.observeDailyWeatherByArea(city, state, lat, lon, language)
                .retry(cacheState.getRetryCount())
                .timeout(cacheState.getExpirySeconds(), TimeUnit.SECONDS)
                .flatMap(new DailyTimeZoneMapper(this));
        if (cacheState.isStale()) {
            return remote;
        }
        responses.add(cacheState.isCached() ? 0 : 2, remote);

        Observable<WeatherDailyModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatheDaily -> weatheDaily != null && !weatheDaily.isExpire())
                .onErrorResumeNext(Observable.<WeatherDailyModel>empty());

        if (cacheState.isFresh()) {
            observable = observable.startWith(v2Repo.observeDailyWeatherByArea(city, state, lat, lon, language));
        }

        return observable;
    }


    /**
     * Same fallback as getWeatherSetByCoords, but the combined v2 set is looked up by city and the
     * separate reads by city and state.
     */
    public Observable<WeatherSetModel> getWeatherSetForCityAndLang(String city, final String state, float lat, float lon) {


        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        Observable<WeatherSetModel> oldSource = v2Repo.observeWeatherDataSet(city, lat, lon, language)
                .filter(set -> set != null)
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                        WeatherSetModel setModel = new WeatherSetModel();
                        setModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
                        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                        setModel.setDailyModel(WeatherDailyModelProxy.getInstance(weatherDataSet));
                        return setModel;
                    }
                });

        Observable<WeatherSetModel> newSource = Observable.zip(
                        v2Repo.observeCurrentWeatherByArea(city, state, lat, lon, language),
                        v2Repo.observeWeatherHoursByArea(city, state, lat, lon, 0, language),
                        v2Repo.observeDailyWeatherByArea(city, state, lat, lon, language),
                        (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                    WeatherSetModel setModel = new WeatherSetModel();
                    setModel.setWeatherModel(weatherModel);
                    setModel.setHoursModel(weatherHoursModel);
                    setModel.setDailyModel(weatherDailyModel);
                    return setModel;
                });

        return oldSource.switchIfEmpty(newSource);
    }

    /**
     * A cached list is kept only while its WidgetsDownloadedList wrapper is unexpired. When
     * nothing remains, the remote list, converted by WidgetsList::installed, is used instead.
     */
    public Observable<WidgetsList> getWidgetsListInstalled(String installed) {

        Observable<WidgetsList> cached = v2Repo.observeWidgets(installed)
                .filter(oldData -> !new WidgetsDownloadedList(oldData).isExpire());

        Observable<WidgetsList> remote = proxyRepo.observeWidgets(installed)
                .map(WidgetsList::installed);

        return ObservableUtils.orEmpty(cached).switchIfEmpty(remote);
    }

    /**
     * Same CacheState handling and source ordering as getHoursForecast.
     */
    public Observable<WeatherDataSet> getDataSet(float latitude, float longitude, CacheState state) {


        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (null == state) {
            state = CacheState.createFresh();
        }

        if (state.isStale()) {
            return proxyRepo.observeWeatherDataSetByCoords(latitude, longitude, language);
        }

        if (state.isPending()) {
            return v2Repo.observeWeatherDataSetByCoords(latitude, longitude, language);
        }

        List<Observable<WeatherDataSet>> responses = new ArrayList<>();
        responses.add(v3Repo.observeWeatherDataSetByCoords(latitude, longitude, language));
        responses.add(v2Repo.observeWeatherDataSetByCoords(latitude, longitude, language));

        Observable<WeatherDataSet> remote = proxyRepo.observeWeatherDataSetByCoords(latitude, longitude, language)
                .retry(state.getRetryCount())
                .timeout(state.getExpirySeconds(), TimeUnit.SECONDS);

        responses.add(state.isCached() ? 0 : 2, remote);

        Observable<WeatherDataSet> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatherSet -> weatherSet != null && !weatherSet.isExpire())
                .onErrorResumeNext(Observable.<WeatherDataSet>empty());

        if (state.isFresh())  {
            observable = observable.startWith(v2Repo.observeWeatherDataSetByCoords(latitude, longitude, language));
        }

        // The outer handler also catches errors from the v2 read added by startWith, which the
        // inner handler never sees.
        return observable.onErrorResumeNext(Observable.<WeatherDataSet>empty());
    }

    /**
     * Order is v3, v2, remote, and the first non-null model wins with no expiry check. Failures,
     * including finding no model at all, become one null item, which both time-zone mappers then
     * set on their model.
     */
    public Observable<TimeZoneModel> getTimeZone(float latitude, float longitude, String country) {

        return Observable.concat(
                v3Repo.observeTimeZone(latitude, longitude, country),
                v2Repo.observeTimeZone(latitude, longitude, country),
                proxyRepo.observeTimeZone(latitude, longitude, country)
        )
                .first(timeZoneModel -> timeZoneModel != null)
                .onErrorReturn((e) -> null);
    }

    /**
     * Loads from preferences when the field is null or empty, so an empty saved list is read again
     * on every call. Returns a shallow copy: callers may change the list freely, but its
     * WeatherPager elements are shared with the field. Methods that modify the list call this only
     * to load it and then work on the field.
     */
    public List<WeatherPager> getPagers() {
        if (pagers == null || pagers.isEmpty()) {
            String pagerJson = PrefsUtils.getString(App.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", "");
            // If parsing yields null, an empty list is used below, so later add and remove calls
            // always have a list to work on.
            pagers = gson.fromJson(pagerJson, (new TypeToken<List<WeatherPager>>() {
            }.getType()));
            if (pagers == null) {
                pagers = new ArrayList<>();
            }
        }
        return (List<WeatherPager>) ((ArrayList) pagers).clone();
    }

    /**
     * With fill, the v2 cache and remote are both emitted in that order, so subscribers may
     * receive two lists. Without fill, remote is tried first and the cache only if remote yields
     * nothing.
     */
    public Observable<WidgetsList> getWidgetsListCached(String installed, boolean fill) {
        String installedString = Settings2.UserState.getDefaultString();
        int build = CommonUtils.getVersionCode(App.getInstance());
        if (fill) {
            return Observable.concat(
                    v2Repo.observeWidgetsList(installed, installedString, build),
                    proxyRepo.observeWidgetsList(installed, installedString, build)
            );
        } else {
            return ObservableUtils.orEmpty(proxyRepo.observeWidgetsList(installed, installedString, build))
                    .switchIfEmpty(v2Repo.observeWidgetsList(installed, installedString, build));
        }
    }

    /**
     * Same pattern as getDataSet, keyed by location key. Remote errors are swallowed, so concat
     * falls through to the caches when remote comes first.
     */
    public Observable<WeatherDataSet> getDataSetForCity(String key, float latitude, float longitude, CacheState state) {

        if (null == state) {
            state = CacheState.createFresh();
        }

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (state.isStale()) {
            return proxyRepo.observeWeatherDataSet(key, latitude, longitude, language);
        }

        if (state.isPending()) {
            return v2Repo.observeWeatherDataSet(key, latitude, longitude, language);
        }

        List<Observable<WeatherDataSet>> responses = new ArrayList<>();
        responses.add(v3Repo.observeWeatherDataSet(key, latitude, longitude, language));
        responses.add(v2Repo.observeWeatherDataSet(key, latitude, longitude, language));

        Observable<WeatherDataSet> remote = proxyRepo.observeWeatherDataSet(key, latitude, longitude, language)
                .retry(state.getRetryCount())
                .timeout(state.getExpirySeconds(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.<WeatherDataSet>empty());

        responses.add(state.isCached() ? 0 : 2, remote);
        Observable<WeatherDataSet> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weatherSet -> weatherSet != null && !weatherSet.isExpire())
                .onErrorResumeNext(Observable.<WeatherDataSet>empty());

        if (state.isFresh()) {
            observable = observable.startWith(v2Repo.observeWeatherDataSet(key, latitude, longitude, language));
        }

        return observable;
    }

    /**
     * A null or empty language falls back to the device language, and alerts are always requested
     * in metric.
     */
    public Observable<List<AlertModelNew>> getAlerts(String locationKey , String requestId, String language){

        boolean metric = true;



        if(TextUtils.isEmpty(language)){

            language= Locale.getDefault().getLanguage();
        }


        return weatherApi.getAlerts(locationKey,language,requestId,metric);


    }


    /**
     * Order is v2, remote, then v3, unlike most chains here. A failure, including finding no
     * unexpired info, becomes one null item.
     */
    public Observable<AirPortInfo> getAirPortInfo(String locationKey) {
        return Observable.concat(v2Repo.observeAirPortInfo(locationKey), proxyRepo.observeAirPortInfo(locationKey), v3Repo.observeAirPortInfo(locationKey))
                .first(info -> info != null && !info.isExpire())
                .onErrorReturn((e) -> null)
                .onErrorResumeNext(Observable.<AirPortInfo>empty());

    }

    /**
     * Loads the list, removes the stored element equal to the given pager, and saves the list. If
     * currentCity is that city it is cleared in memory, but its preference copy stays, and
     * saveCurrentCity then returns null because findPager no longer finds it. A pager that is not
     * in the list changes nothing.
     */
    public void removePager(WeatherPager pager) {
        getPagers();
        WeatherPager myPager = findPager(pager);
        if (myPager != null) {
            if (myPager.equals(currentCity)) {
                currentCity = null;
            }
            pagers.remove(myPager);
            String pagerJson = gson.toJson(pagers);
            PrefsUtils.putString(App.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", pagerJson);
        }
    }

    /**
     * Only the stored copy is removed. currentCity in memory keeps its value, and saveCurrentCity
     * returns it while it is set.
     */
    public void clearCurrentCity() {
        PrefsUtils.remove(App.getInstance(), KEY_CURRENT_CITY);
    }

    /**
     * fill puts the remote read first: with fill true the order is remote, v3, v2, and with false
     * it is v3, v2, remote. The first non-null unexpired index wins, and a failure gives one null
     * item.
     */
    public Observable<UvIndexModel> getUvIndex(float lat, float lon, boolean fill) {

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        List<Observable<UvIndexModel>> observables = new ArrayList<>();
        observables.add(v3Repo.observeUvIndex(lat, lon, language));
        observables.add(v2Repo.observeUvIndex(lat, lon, language));
        observables.add(fill ? 0 : 2, proxyRepo.observeUvIndex(lat, lon, language));

        return Observable.concat(observables.get(0), observables.get(1), observables.get(2))
                .first(uv -> uv != null && !uv.isExpire())
                .onErrorReturn((e) -> null);
    }

    /**
     * v3 cache, then remote, keyed by coordinates, name and country. A failure gives one null
     * item.
     */
    public Observable<WeatherReportLiveModel> getLiveReport(final float lat, final float lon, String name, String country) {
        return Observable.concat(v3Repo.observeWeatherReportLive(lat, lon, name, country),
                    proxyRepo.observeWeatherReportLive(lat, lon, name, country))
                .first(report -> report != null && !report.isExpire())
                .onErrorReturn((e) -> null);
    }


    /**
     * As in getHoursForecast, a stale state reads remote only and a pending one the v2 cache only.
     * The remote model must be non-null, and its time zone is attached before it is placed among
     * the sources.
     */
    public Observable<WeatherModel> getWeatherForecastForCity(String key, String state, float latitude, float longitude, CacheState cacheState) {

        if (null == cacheState) {
            cacheState = CacheState.createFresh();
        }

        String language = LocaleUtils.getCurrentLanguageTag(App.getInstance());

        if (cacheState.isPending()) {
            return v2Repo.observeCurrentWeatherByArea(key, state, latitude, longitude, language);
        }

        List<Observable<WeatherModel>> responses = new ArrayList<>();
        responses.add(v3Repo.observeCurrentWeatherByArea(key, state, latitude, longitude, language));
        responses.add(v2Repo.observeCurrentWeatherByArea(key, state, latitude, longitude, language));

        // Null models are dropped before the retry, so a null response completes the remote read
        // empty instead of reaching the time-zone step.
        Observable<WeatherModel> remote = proxyRepo.observeCurrentWeatherByArea(key, state, latitude, longitude, language)
                .filter(weather -> weather != null)
                .retry(cacheState.getRetryCount())
                .timeout(cacheState.getExpirySeconds(), TimeUnit.SECONDS)
                .flatMap(new Func1<WeatherModel, Observable<WeatherModel>>() {
                    @Override
                    public Observable<WeatherModel> call(WeatherModel model) {
                        // attach the time zone of the model's location
                        return Observable.zip(Observable.just(model), getTimeZone(model.getLat(), model.getLon(), model.getCountry()),
                                (weatherModel, timeZone) -> {
                                    weatherModel.setTimeZoneModel(timeZone);
                                    return weatherModel;
                                });
                    }
                });

        // Checked after remote is built, so the stale path returns the time-zone-mapped read.
        if (cacheState.isStale()) {
            return remote;
        }

        responses.add(cacheState.isCached() ? 0 : 2, remote);

        Observable<WeatherModel> observable = Observable.concat(responses.get(0), responses.get(1), responses.get(2))
                .first(weather -> weather != null && !weather.isExpire())
                .onErrorResumeNext(Observable.<WeatherModel>empty());

        if (cacheState.isFresh()) {
            observable = observable.startWith(v2Repo.observeCurrentWeatherByArea(key, state, latitude, longitude, language));
        }

        return observable;
    }

    /**
     * Null returns empty() without a network call. The single statistic is sent as a one-element JSON
     * array.
     */
    public Observable<String> shareStatistic(WidgetStatistic statistic) {

        if (statistic == null) {
            return Observable.empty();
        }
        List<WidgetStatistic> statistics = new ArrayList<>();
        statistics.add(statistic);
        return remoteSource.reportWidgetStatistic(gson.toJson(statistics));
    }


    /**
     * v3 cache, then remote. With no non-null unexpired horoscope, first() signals
     * NoSuchElementException to the subscriber.
     */
    public Observable<HoroscopeModel> getHoroscope(int id) {


        return Observable.concat(
                v3Repo.observeHoroscope(id),
                proxyRepo.observeHoroscope(id)
        ).first(horo -> horo != null && !horo.isExpire());

    }


    /**
     * fill places remote first, as in getUvIndex. Only a non-null item is required, with no expiry
     * check, and a failure ends in an empty stream.
     */
    public Observable<AqiModel> getAqi(final String locKey, boolean fill) {
        List<Observable<AqiModel>> observables = new ArrayList<>();
        observables.add(v3Repo.observeAqi(locKey));
        observables.add(v2Repo.observeAqi(locKey));
        observables.add(fill ? 0 : 2, proxyRepo.observeAqi(locKey));
        return Observable.concat(observables.get(0), observables.get(1), observables.get(2))
                .first(aqi -> aqi != null)
                .onErrorResumeNext(Observable.<AqiModel>empty());
    }

    /**
     * Remote only, delegated unchanged.
     */
    public Observable<List<AlertModel>> getAlertModels(String lang, String locationKey, String alertKey) {
        return remoteSource.getWeatherAlerts( lang,locationKey,alertKey);
    }




    /**
     * v2 cache, then remote. A non-null, unexpired and valid list wins, and a failure ends in an
     * empty stream.
     */
    public Observable<AirPostList> getAirPostList(String name) {

        return Observable
                .concat(
                        v2Repo.observeAirPostList(name),
                        proxyRepo.observeAirPostList(name)
                ).first(list -> list != null && !list.isExpire() && list.isVaild())
                .onErrorResumeNext(Observable.<AirPostList>empty());

    }


    /**
     * v2 cache first; remote only if the cache emits nothing. An empty language falls back to the
     * device language.
     */
    public Observable<LocationModel> getLocationByCoords(float latitude, float longitude, String lang) {

        if(TextUtils.isEmpty(lang)){

            lang = Locale.getDefault().getLanguage();
        }

        return v2Repo.observeLocationByCoords(latitude, longitude, lang)
                .switchIfEmpty(proxyRepo.observeLocationByCoords(latitude,longitude,lang));

    }


    /**
     * Like getDailyCast, but with 25 as the first argument and the caller's API key in place of
     * ApiKeys.getApiKey().
     */
    public Observable<DailyCastModel> getDailyCastForLang(WeatherPager weatherPager, String apiKey) {



        boolean details = true;
        boolean metric = true;

        if(null==weatherPager){

            return Observable.empty();
        }

        String language = Locale.getDefault().getLanguage();


         return weatherApi.getDailyForecast(25,weatherPager.getLocationKey(),language,details,metric,apiKey);



    }

    /**
     * Stored as JSON under the key that getUserConstellation reads.
     */
    public void saveConstellation(ConstellationModel name) {
        String json = gson.toJson(name);
        PrefsUtils.putString(App.getInstance(), KEY_USER_CONSTELLATION, json);
    }

    /**
     * A null pager, or one equal to a saved pager, is ignored. New pagers are appended, so the
     * latest addition becomes getCurrentPager's fallback, and the whole list is then rewritten to
     * preferences.
     */
    public void addPager(WeatherPager pager) {

        if(pager==null){
            return;
        }

        // Load the saved list first, so the new pager is added to it rather than replacing it.
        if(getPagers().contains(pager)){

            return;
        }

        pagers.add(pager);
        String pagerJson = gson.toJson(pagers);
        PrefsUtils.putString(App.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", pagerJson);

    }

}
