/*
 * Drives the weather screen for one WeatherPager: it loads cached and remote weather sets,
 * location, alerts, air quality, widgets and typhoon/tsunami warnings through WeatherRepository
 * and hands each result to the attached WeatherMainView. refresh starts loadWeather,
 * loadWeatherSet, loadWidgets and loadTyphoonTsunami together. loadWeather tries one remote path,
 * falls back to the other when the first yields nothing, and prepends cached data on the first
 * load. Results are checked against the pager that started the request, stored in PagerCache and
 * announced on RxBus as Command objects. The pager, lastUpdateTime and the per-load flags are
 * shared state that each load resets or overwrites.
 */
package com.torvalio.weather.presenter;

import android.Manifest;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import app.cache.PagerCache;

import app.rxutil.ObservableUtils;
import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.ActivityLifecycleTracker;
import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.App;
import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.api.CacheState;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv2.proxy.WeatherDailyModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherModelProxy;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.apiv3.proxy.WeatherDailyModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherHoursModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherModelV3Proxy;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.WeatherMainView;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;

import rx.Observable;
import rx.functions.Func1;

import javax.inject.Inject;

public class WeatherPresenter extends BasePresenter<WeatherMainView> {
    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900,000.
     */
    private static final long REFRESH_INTERVAL = 15 * 60 * 1000;
    private static final int MAX_ITEMS = 20;
    /**
     * -1 means no load has been stamped yet; loadWeather treats exactly -1 as the first-load case,
     * while onResume and isStale treat any value of 0 or below as never updated.
     */
    private long lastUpdateTime = -1;
    /**
     * hasNetworkData, hasLoaded and fromNetwork are cleared at the start of each loadWeather and
     * set as emissions arrive; onRequestFailed reads the first two.
     */
    private boolean hasNetworkData = false;
    private boolean hasLoaded = false;
    private boolean fromNetwork = false;
    /**
     * While true, loadWeather prepends the cached weather set before the remote result; it becomes
     * false after the first loadWeather that gets past the location step.
     */
    private boolean firstLoad = true;
    /**
     * Guard so a second loadWidgets call is ignored while one request is still outstanding.
     */
    private boolean loadingWidgets = false;

    private WeatherRepository repository;
    private RxBus eventBus;
    private WeatherPager pager;
    private WidgetsList widgets;
    private CacheState primaryRequest;
    private CacheState secondaryRequest;
    private PagerCache cache;

    private String deviceId;

    @Inject
    public WeatherPresenter(WeatherRepository repository, RxBus eventBus, PagerCache cache) {
        this.repository = repository;
        this.eventBus = eventBus;
        this.cache = cache;
        initRequests();

        try {
            // Appending "" turns the returned id into a String; if getDeviceId throws, the trace
            // is printed and deviceId stays null.
            deviceId = CommonUtils.getDeviceId(App.getInstance()) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRequests() {
        // Both request states use the same settings: a 10 second expiry, one retry, cached and
        // pending, not fresh. refresh marks both expired, and fetchFromNetwork passes
        // secondaryRequest to the repository.
        primaryRequest = new CacheState.CacheStateBuilder()
                .setExpirySeconds(10)
                .setRetryCount(1)
                .setNetworkError(false)
                .setPendingState(true)
                .setCached(true)
                .setFresh(false)
                .build();

        secondaryRequest = new CacheState.CacheStateBuilder()
                .setExpirySeconds(10)
                .setRetryCount(1)
                .setNetworkError(false)
                .setCached(true)
                .setPendingState(true)
                .setFresh(false)
                .build();
    }

    public void setPager(WeatherPager pager) {
        this.pager = pager;
    }

    /**
     * reload the weather if
     * {@link #REFRESH_INTERVAL} exceeded from last timestamp
     */
    @Override
    public void onResume() {
        // Nothing happens until a load has stamped lastUpdateTime. For example, a stamp 20 minutes
        // old gives 1,200,000 ms, which is more than 900,000, so the page reloads.
        if (lastUpdateTime > 0) {
            long refreshPeriod = System.currentTimeMillis() - lastUpdateTime;
            if (refreshPeriod > REFRESH_INTERVAL) {
                loadByLocation();
            }
        }
    }

    public WeatherPager getPager() {
        return pager;
    }

    /**
     * check if a refresh is required based on
     * {@link #REFRESH_INTERVAL}
     *
     * @return true if there was no update yet or {@link #lastUpdateTime}
     * is at least {@link #REFRESH_INTERVAL} ago, else false
     */
    public boolean isStale() {
        // Uses >= where onResume uses >, so an age of exactly 900,000 ms counts as stale here.
        return lastUpdateTime <= 0 || System.currentTimeMillis() - lastUpdateTime >= REFRESH_INTERVAL;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * reload the weather; for the auto located page
     * a new location request is made first.
     */
    public void loadByLocation() {
        if (pager == null) {
            return;
        }
        // An auto-located page first asks for a fresh location and replaces the pager with one
        // built from it. reloadWeather runs on completion or on error, so the weather still loads
        // with the old pager if locating fails.
        if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            addSubscription(repository.requestLocation(view.getContext2())
                    .subscribe(location -> {
                        pager = new WeatherPager(location);
                    }, error -> reloadWeather(), this::reloadWeather));
        } else {
            reloadWeather();
        }
    }

    private void reloadWeather() {
        loadWeather(false);
    }

    public void requestLocationPermission() {
        // Only a granted permission leads anywhere. The new location becomes the pager and a full
        // refresh with the loading state follows. Denial and errors are ignored.
        addSubscription(RxPermissions.getInstance(view.getContext2()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                addSubscription(repository.requestLocation(((WeatherMainView) view).getContext2())
                        .subscribe(location -> {
                            this.pager = new WeatherPager(location);
                            refresh(true, false);
                        }, error -> {
                        }));
            }
        }, error -> {
        }));
    }

    public void loadWeatherSet() {
        // Resolves the pager's coordinates to a location model. Its key drives the AQI request,
        // and the model itself drives the alerts request. A null model or an error loads neither.
        addSubscription(repository.getLocationByCoords(pager.getLat(), pager.getLon(), null)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(model -> {
                    if (model != null) {
                        loadByCityName(model.getKey());
                        loadForecastList(model);
                    }
                }, error -> {

                }));
    }

    public void loadWidgets() {
        if (loadingWidgets) {
            return;
        }
        loadingWidgets = true;
        // The "secondEchelon" argument selects which widget list the repository returns. The flag
        // is cleared on completion, on error and on a non-null item, so a later call can load
        // again.
        addSubscription(repository.getWidgetsListFor("secondEchelon")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new Subscriber<WidgetsList>() {
                    @Override
                    public void onCompleted() {
                        loadingWidgets = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingWidgets = false;
                    }

                    @Override
                    public void onNext(WidgetsList list) {
                        if (list != null) {
                            widgets = list;
                            loadingWidgets = false;
                            if (view != null) {
                                view.showWidgets(list);
                            }
                        }
                    }
                }));
    }

    /**
     * Both warnings or none: the typhoon and tsunami card shows them together.
     */
    public void loadTyphoonTsunami() {
        // zip emits only when both alerts have arrived. If either source errors, the error handler
        // swallows it and the card receives nothing.
        addSubscription(Observable.zip(repository.getTsunamiAlert(), repository.getTyphoonAlert(), Pair::create)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(alerts -> {
                    if (view != null) {
                        view.showTyphoonTsunami(alerts.first, alerts.second);
                    }
                }, error -> {
                }));
    }

    /**
     * Resolves the pager's location first and then fetches current, hourly and daily data for it,
     * building V3 proxies. Any error becomes an empty stream, so loadWeather's switchIfEmpty can
     * fall back to the other path.
     */
    private Observable<WeatherSetModel> loadCombined(WeatherPager pager) {
        return Observable.just(pager).zipWith(repository.getLocationByCoords(pager.getLat(), pager.getLon(), null), (p, l) -> {
            if (l != null) {
                if (p != null) {
                    // Constructing the pair also writes the location key into the pager, before
                    // the per-pager requests below are built.
                    return new LocationPagerPair(l, p);
                }
            }
            return null;
        }).filter(object -> object != null)
                .flatMap(new Func1<LocationPagerPair, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(LocationPagerPair object) {
                        return Observable.zip(Observable.just(object.location),
                                repository.getCurrentCondition(object.pager)
                                , repository.getHourlyForecast(object.pager),
                                repository.getDailyCast(object.pager), (l, m, hourCastModels, dailyCastModels) -> {
                                    WeatherSetModel setModel = new WeatherSetModel();
                                    WeatherModelV3Proxy model = WeatherModelV3Proxy.getInstance(m, dailyCastModels, l);
                                    // Source type 2 is one of the two values loadWeather treats as
                                    // network data, so this result sets hasNetworkData and
                                    // lastUpdateTime.
                                    model.setSourceType(2);
                                    model.setFromNetwork(true);
                                    setModel.setWeatherModel(model);
                                    setModel.setHoursModel(WeatherHoursModelV3Proxy.getInstance(hourCastModels, l));
                                    setModel.setDailyModel(WeatherDailyModelV3Proxy.getIntance(dailyCastModels, l));
                                    return setModel;
                                });
                    }
                })
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * save custom location set by user
     */
    public void saveCustomLocation(WeatherPager pager) {
        // Location mode 1 means loadWeather's first-load check no longer takes the mode 0 branch;
        // it can still match on an auto-located pager.
        Settings2.setLocationMode(1);
        repository.setCurrentCity(pager);
        Analytics.logEvent("location_user_mannul");
        scheduleNotifications();
        RxBus.getInstance().post(new Command(773));
    }

    public void refresh(boolean showLoading, boolean onlyCache) {
        // Expiring both request states before loading keeps the fetches from being answered by
        // entries still within their 10 second expiry.
        primaryRequest.markExpired();
        secondaryRequest.markExpired();

        // An invalid pager only tells the view to refresh, and no request is made.
        if (pager.getType() == WeatherPager.TYPE_INVAILD) {
            view.onRefresh();
        } else {
            if (showLoading) {
                // When showLoading is set, this view call comes before the loads start.
                view.showError();
            }
            loadWeather(onlyCache);
            loadWeatherSet();
            loadWidgets();
            loadTyphoonTsunami();
        }
    }

    /**
     * load the weather alerts for the location
     */
    public void loadForecastList(LocationModel model) {
        // A null model is ignored. Otherwise alerts are requested by location key and API key, and
        // failures are dropped without notice.
        if (model == null) {
            return;
        }

        addSubscription(repository.getAlerts(model.getKey(),
                ApiKeys.getApiKey(), null)
                .compose(SchedulerTransformers.ioToMain()).subscribe(list -> {
                    if (view != null) {
                        view.showAlerts(list);
                    }
                }, error -> {
                }));
    }

    public void onCitySelected(String latLng) {
    }

    /**
     * load the weather set for the current pager, either from the cache only
     * or from both weather sources in the remotely configured order
     */
    @SuppressWarnings("ConstantConditions")
    private void loadWeather(boolean onlyCache) {
        // Reset per load, so flags from an earlier request cannot leak into this one's success and
        // failure handling.
        hasNetworkData = false;
        fromNetwork = false;
        hasLoaded = false;
        Observable<WeatherSetModel> resultObservable = null;

        if (onlyCache) {
            firstLoad = false;
            resultObservable = loadCached();
        } else {
            // By operator precedence this reads lastUpdateTime == -1 && ((auto-located pager) ||
            // location mode 0). On that first call the time is stamped before loadByLocation runs.
            // loadByLocation calls back into loadWeather(false), and the stamp keeps that second
            // call from taking this branch again.
            if (lastUpdateTime == -1 && (pager != null && pager.getType() == WeatherPager.TYPE_USER_LOCATION || Settings2.getLocationMode() == 0)) {
                lastUpdateTime = System.currentTimeMillis();
                loadByLocation();
                return;
            }
            // Any config value other than 1 tries fetchFromNetwork first and falls back to
            // loadCombined. A value of 1 reverses the order. defer keeps the fallback request from
            // being built unless the first path completes empty.
            if (RemoteConfigManager.getInstance().getLong("WEATHER_DATA_SOURCE_ORDER") != 1) {
                resultObservable = ObservableUtils.orEmpty(fetchFromNetwork())
                        .doOnNext(model -> {
                            Analytics.logEvent("weather_api_use", "apiuse", "新");
                        })
                        .switchIfEmpty(Observable.defer(() -> ObservableUtils.orEmpty(loadCombined(this.pager))).doOnNext(model -> {
                            Analytics.logEvent("weather_api_use", "apiuse", "新Acc");
                        }))
                        .startWith(firstLoad ? loadCached() : Observable.empty());
            } else {
                resultObservable = ObservableUtils.orEmpty(loadCombined(pager))
                        .doOnNext(model -> {
                            Analytics.logEvent("weather_api_use", "apiuse", "新Acc");
                        })
                        .switchIfEmpty(Observable.defer(() -> ObservableUtils.orEmpty(fetchFromNetwork())).doOnNext(model -> {
                            Analytics.logEvent("weather_api_use", "apiuse", "新");
                        })).startWith(firstLoad ? loadCached() : Observable.empty());
            }
        }
        // The pager is captured here so that emissions arriving after the pager was replaced, for
        // example by loadByLocation or updatePager, are dropped by the reference check below.
        final WeatherPager requestPager = pager;
        addSubscription(resultObservable
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(wrapper -> {
                    if (requestPager != pager) {
                        return;
                    }
                    int source = wrapper.getSourceType();
                    // Only source types 1 and 2 count as network data. The cached emission
                    // prepended on the first load does not hide the loading state or stamp the
                    // time unless it carries one of them.
                    if (source == 2 || source == 1) {
                        hasNetworkData = true;
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    if (hasNetworkData) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    // Every accepted emission, cached or remote, overwrites the cache entry for
                    // this pager.
                    cache.put(pager, wrapper);

                    hasLoaded = true;
                    WeatherModel model = wrapper.getWeatherModel();
                    if (model != null) {
                        // An auto-located page takes its city and state from the model and is
                        // saved as the selected pager. Other pages keep their own city name on the
                        // model, and their state is updated only when the model has a non-empty
                        // admin area.
                        if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                            pager.setCity(model.getCity());
                            pager.setState(model.getAdminArea());
                            repository.setSelectedPager(pager);
                        } else {
                            String adminArea = model.getAdminArea();
                            model.setCityName(pager.getCity());
                            if (!TextUtils.isEmpty(adminArea)) {
                                pager.setState(adminArea);
                                repository.updatePagerStates(pager);
                            }
                        }
                    }
                    // The try keeps an exception in the view updates or the background-colour and
                    // location commands from skipping the Command(21, pager) post below.
                    try {
                        if (view != null) {
                            view.showSettings(wrapper);
                            view.showPager(pager);
                        }
                        Location lastLocation = Settings2.getLocation();
                        if (lastLocation != null && pager.getPageNo() == cache.getCurrentPageNo()) {
                            eventBus.post(new Command(529, model.getWeatherEffect().getEffectBgColorID()));
                        } else if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                            eventBus.post(new Command(17, model));
                        } else if (lastLocation != null && lastLocation.getProvider().equals(
                                pager.getCity())) {
                            eventBus.post(new Command(529, model.getWeatherEffect().getEffectBgColorID()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eventBus.post(new Command(21, pager));
                }, error -> {
                    error.printStackTrace();
                    Analytics.logEvent("weather_request_fail", "exception", error.getMessage());
                    // An error runs the same handling as completion. Completion also goes through
                    // onRequestFailed.
                    onRequestFailed();
                }, this::onRequestFailed));
        // Cleared once the first load's stream is built, so later reloads skip the cached prefix.
        firstLoad = false;
    }

    /**
     * report a failed request if no network data arrived,
     * publish the loaded pager and hide the loading state
     */
    private void onRequestFailed() {
        // Runs after both errors and normal completion. It posts Command(1045) only when no source
        // type 1 or 2 result arrived, and posts Command(21) again if anything was loaded.
        if (!hasNetworkData) {
            Analytics.logEvent("weather_request_fail");
            eventBus.post(new Command(1045, pager));
        }
        if (hasLoaded) {
            eventBus.post(new Command(21, pager));
        }
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * schedule the weather notification and,
     * if widgets were added, the widget refresh.
     */
    private void scheduleNotifications() {
        if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
            // Below Oreo the notification is sent as a service action; otherwise it is scheduled
            // as a job with the same action string.
            if (ActivityLifecycleTracker.isBelowOreo()) {
                NotificationService.sendAction(view.getContext2(), "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION");
            } else {
                NotificationJobService.scheduleNotifyJob(view.getContext2(), "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", true);
            }
        }

        if (Settings2.hasAnyWidgetAdded()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(view.getContext2());
        }
    }

    private void loadByCoordinates(float lat, float lng) {
        // Fetches the UV index for the coordinates and passes it to the view. This subscription is
        // made directly rather than through addSubscription, and errors are ignored.
        repository.getUvIndex(lat, lng, true)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(models -> {
                    view.showUvIndex(models);
                }, error -> {

                });
    }

    public void loadByCityName(String key) {
        // An empty or null key skips the AQI request.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        addSubscription(repository.getAqi(key, true)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(model -> {
                    if (view != null) {
                        view.showAqi(model);
                    }
                }, error -> {

                }));
    }

    public void updatePager(WeatherPager pager) {

        if (this.pager == null || pager == null) {
            return;
        }

        // A search-city page keeps its pager. Any other page switches only when the new pager is
        // not equal to the current one, then shows the view's error state and reloads through
        // loadByLocation.
        if (this.pager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
            return;
        }
        if (!this.pager.equals(pager)) {
            this.pager = pager;
            view.showError();
            loadByLocation();
        }
    }

    private Observable<WeatherSetModel> fetchFromNetwork() {
        Observable<WeatherDataSet> o;

        // Auto-located pages are fetched by coordinates, and the others by city plus coordinates.
        // Both use secondaryRequest.
        if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            o = repository.getDataSet(pager.getLat(), pager.getLon(), secondaryRequest);
        } else {
            o = repository.getDataSetForCity(pager.getCity(), pager.getLat(), pager.getLon(), secondaryRequest);
        }
        return o.map(new Func1<WeatherDataSet, WeatherSetModel>() {
            @Override
            public WeatherSetModel call(WeatherDataSet set) {
                // Source type 1 or 2 sets fromNetwork as a side effect during mapping. The data
                // set is then wrapped in V2 weather, hourly and daily proxies.
                if (set.getSourceType() == 2 || set.getSourceType() == 1) {
                    fromNetwork = true;
                }
                WeatherSetModel wrapper = new WeatherSetModel();
                wrapper.setWeatherModel(WeatherModelProxy.getInstance(set));
                wrapper.setHoursModel(WeatherHoursModelProxy.getInstance(set));
                wrapper.setDailyModel(WeatherDailyModelProxy.getInstance(set));
                return wrapper;
            }
        });
    }

    private Observable<WeatherSetModel> loadCached() {
        // A null pager yields Observable.empty() without calling the repository. Otherwise the
        // repository is read only when Observable.defer invokes the supplier, not at this call.
        if (pager == null) {
            return Observable.empty();
        } else if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return Observable.defer(() -> {
                return repository.getWeatherSetByCoords(pager.getLat(), pager.getLon());
            });
        } else {
            return Observable.defer(() -> {
                return repository.getWeatherSetForCityAndLang(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon());
            });
        }
    }

    /**
     * Carries the resolved location and its pager through loadCombined's filter and flatMap steps.
     */
    public static class LocationPagerPair {
        public LocationModel location;
        public WeatherPager pager;

        public LocationPagerPair(LocationModel model, WeatherPager pager) {
            this.location = model;
            this.pager = pager;
            pager.setLocationKey(model.getKey());
        }
    }
}
