/*
 * Loads weather data for a location and publishes the results as Command events on the RxBus. Most
 * public entry points resolve a WeatherPager through loadPager and store it in the static
 * cachedPager. They then fetch a WeatherDataSet through fetchDataSet, turn it into models with the
 * proxy classes, and use a deferred switchIfEmpty to fall back to separate forecast calls when
 * that first stage yields nothing. The per-instance flags sourceCached, modelCached and
 * dailyCached are set when a data set reports source type 1 or 2, and they make the matching
 * fallback return empty. Every subscription goes into one CompositeSubscription, which release
 * ends.
 */
package com.torvalio.weather.api;

import android.content.Context;

import com.torvalio.weather.App;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv2.proxy.WeatherDailyModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherModelProxy;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.helper.Settings2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import javax.inject.Inject;

/**
 * Instances share cachedPager because it is static, while the cache flags and CacheState configs
 * belong to each instance. A new loader therefore starts with its flags cleared but may already
 * see a pager that another loader resolved.
 */
public class WeatherDataLoader {
    /**
     * Preferences key that holds the wall-clock time in milliseconds of the last request
     * refreshThrottled let through; refreshThrottled reads 0 when it has never been written.
     */
    public static final String LAST_REQUEST_KEY = "last_request_locker";
    /**
     * Null until some loadPager chain emits a pager; refreshWeather replaces it only after its
     * distance check passes.
     */
    private static WeatherPager cachedPager;
    /**
     * Minimum WindUtils.getDistance between the newly resolved position and the previous one
     * before refreshWeather adopts the new pager. It is compared in whatever unit getDistance
     * returns.
     */
    private static final double DISTANCE_LIMIT = 5000.0;
    /**
     * Holds every chain started by the public methods so release can cancel them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Used only to request the device location in loadPager.
     */
    Context context;
    WeatherRepository dataSource;
    private RxBus eventBus;
    /**
     * Set by requestWeather's map when a data set has source type 1 or 2; loadCombinedSet then
     * returns empty and its filter drops any late combined result. It is reset only at the start
     * of requestWeather.
     */
    private boolean sourceCached = false;
    /**
     * Plays the same role for refreshDailyData and its loadDailySet fallback.
     */
    private boolean dailyCached = false;
    /**
     * Shared by refreshWeatherModel and refreshHourly: both reset it before fetching and set it on
     * source type 1 or 2, and their fallbacks return empty while it is set.
     */
    private boolean modelCached = false;
    /**
     * Each config is built once in the constructor and passed unchanged to the repository, so the
     * config a call uses decides its expiry and cache flags.
     */
    private CacheState currentConfig;
    private CacheState fullConfig;
    private CacheState dailyConfig;
    private CacheState fullDailyConfig;
    private CacheState quickConfig;
    private CacheState modelConfig;
    private CacheState hourlyConfig;

    /**
     * WeatherDataLoaderFactory calls this constructor with values taken from its providers.
     */
    @Inject
    public WeatherDataLoader(Context context, WeatherRepository weatherDataSource, RxBus rxBus) {
        this.dataSource = weatherDataSource;
        this.context = context;
        this.eventBus = rxBus;
        // Must run before any request because every fetch path reads these configs and they are
        // never rebuilt.
        initConfigs();
    }

    /**
     * Expiry seconds differ: fullConfig 6, currentConfig 10, quickConfig 2, and 20 for the rest.
     * currentConfig, fullConfig and quickConfig are not cached, and quickConfig alone is not fresh
     * and alone sets the network-error flag. dailyConfig, fullDailyConfig, modelConfig and
     * hourlyConfig are built with identical settings.
     */
    private void initConfigs() {
        this.currentConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(10L)
                .setRetryCount(1)
                .setCached(false)
                .setFresh(true)
                .build();
        this.fullConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(6L)
                .setRetryCount(1)
                .setCached(false)
                .setFresh(true)
                .build();
        this.dailyConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(20L)
                .setRetryCount(1)
                .setCached(true)
                .setFresh(true)
                .build();
        this.fullDailyConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(20L)
                .setRetryCount(1)
                .setCached(true)
                .setFresh(true)
                .build();
        this.quickConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(2L)
                .setRetryCount(1)
                .setCached(false)
                .setFresh(false)
                .setNetworkError(false)
                .build();
        this.modelConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(20L)
                .setRetryCount(1)
                .setCached(true)
                .setFresh(true)
                .build();
        this.hourlyConfig = new CacheState.CacheStateBuilder()
                .setExpirySeconds(20L)
                .setRetryCount(1)
                .setCached(true)
                .setFresh(true)
                .build();
    }

    /**
     * Resolves which location to load. In location mode 1 the repository's saved city is used
     * as-is, without a location request. Otherwise a device location request is mapped to a new
     * pager.
     */
    private Observable<WeatherPager> loadPager() {
        if (Settings2.getLocationMode() == 1) {
            // Called synchronously while the Observable is being built, not on subscription.
            WeatherPager currentCity = dataSource.saveCurrentCity();
            if (currentCity != null) {
                return Observable.just(currentCity);
            }
            // Written back when no saved city exists, so later calls go straight to the location
            // lookup and requestWeather may take its direct-fetch branch.
            Settings2.setLocationMode(0);
        }
        // A failed location request is not reported; it becomes empty and leads to the
        // repository's current pager.
        Observable<WeatherPager> autoPagerObservable = dataSource.requestLocation(context)
                .map(location -> new WeatherPager(location));
        // dataSource.getCurrentPager() is called as soon as loadPager runs, because it is an
        // argument, even when the location request succeeds; only subscribing to it waits for the
        // empty case.
        return autoPagerObservable
                .onErrorResumeNext(Observable.empty()) //if error, ignore
                .switchIfEmpty(dataSource.getCurrentPager());
    }

    /**
     * Fallback for requestWeather and refreshWeather. It returns Observable.empty() without any request when
     * there is no pager yet or the primary fetch already set sourceCached. Type 0 pagers query by
     * coordinates; other types also pass city and country. The current and hourly results, both
     * fetched with currentConfig, are joined by zip into one WeatherSetModel.
     */
    private Observable<WeatherSetModel> loadCombinedSet() {
        if (cachedPager == null || sourceCached) {
            return Observable.empty();
        }
        Observable<WeatherSetModel> t1;
        Func2<WeatherModel, WeatherHoursModel, WeatherSetModel> zip =
                new Func2<WeatherModel, WeatherHoursModel, WeatherSetModel>() {
            @Override
            public WeatherSetModel call(WeatherModel weatherModel, WeatherHoursModel weatherHoursModel) {
                final WeatherSetModel weatherSetModel = new WeatherSetModel();
                weatherSetModel.setWeatherModel(weatherModel);
                weatherSetModel.setHoursModel(weatherHoursModel);
                return weatherSetModel;
            }
        };
        // Each fetch swallows its own error. zip completes without emitting once either side
        // completes empty, so a failure on either fetch yields no set at all rather than a partial
        // one.
        if (cachedPager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            Observable<WeatherModel> t2 = dataSource.getWeatherForecast(
                    cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            Observable<WeatherHoursModel> t3 = dataSource.getHoursForecast(
                    cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            t1 = Observable.zip(t2, t3, zip);
        } else {
            Observable<WeatherModel> t2 = dataSource.getWeatherForecastForCity(
                    cachedPager.getCity(), cachedPager.getCountry(),
                    cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            Observable<WeatherHoursModel> t3 = dataSource.getHoursForecastForCity(
                    cachedPager.getCity(), cachedPager.getCountry(),
                    cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            t1 = Observable.zip(t2, t3, zip);
        }

        Observable<WeatherSetModel> finalObservable = t1;
        // The filter reads sourceCached at emission time, so a combined set that arrives after a
        // primary data set has marked the source cached is dropped.
        return Observable.defer(new Func0<Observable<WeatherSetModel>>() {
            @Override
            public Observable<WeatherSetModel> call() {
                return finalObservable.filter(new Func1<WeatherSetModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherSetModel weatherSetModel) {
                        return !sourceCached;
                    }
                });
            }
        });
    }

    /**
     * Returns Observable.empty() when there is no pager or modelCached is set. Otherwise it fetches only the
     * current model with modelConfig: by coordinates for type 0, by city and country for other
     * types. refreshHourly uses this one.
     */
    private Observable<WeatherModel> loadModelIfUncached() {
        if (cachedPager == null || modelCached) {
            return Observable.empty();
        } else {
            if (cachedPager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                return dataSource.getWeatherForecast(
                        cachedPager.getLat(), cachedPager.getLon(), modelConfig);
            } else {
                return dataSource.getWeatherForecastForCity(
                        cachedPager.getCity(), cachedPager.getCountry(),
                        cachedPager.getLat(), cachedPager.getLon(), modelConfig);
            }
        }
    }

    /**
     * Called from requestWeather's direct branch, where cachedPager is non-null, because its
     * coordinates are read first. It re-resolves the pager and continues only when the new
     * position is at least DISTANCE_LIMIT away. For example, a new pager 3000 from the old one is
     * filtered out, the chain ends empty, and loadCombinedSet runs for the unchanged cachedPager.
     * Its map does not touch sourceCached.
     */
    private void refreshWeather() {
        // Captured before any new pager replaces cachedPager, so the distance check compares
        // against the previous position.
        final float oldLat = cachedPager.getLat();
        final float oldLon = cachedPager.getLon();
        addSubscription(loadPager()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager weatherPager) {
                        return weatherPager != null;
                    }
                })
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager weatherPager) {
                        return WindUtils.getDistance(weatherPager.getLat(), weatherPager.getLon(),
                                oldLat, oldLon) >= DISTANCE_LIMIT;
                    }
                })
                .doOnNext(weatherPager -> {
                    // cachedPager changes here only for pagers that passed the distance filter.
                    cachedPager = weatherPager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, fullConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet dataSet) {
                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                        return weatherSetModel;
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call() {
                        return loadCombinedSet();
                    }
                }))
                .compose(app.rxutil.SchedulerTransformers.ioToMain())
                .subscribe(set -> {
                    WeatherModel weatherModel = set.getWeatherModel();
                    // Searched-city pagers put the pager's own city name on the posted model,
                    // replacing the name the proxy produced.
                    if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                        weatherModel.setCityName(cachedPager.getCity());
                    }
                    // The current model is posted as code 32 and the hours model as code 33; the
                    // empty error handler means a failure posts nothing.
                    postCurrentModel(weatherModel);
                    postHoursModel(set.getHoursModel());
                }, throwable -> {
                }));
    }

    /**
     * Public entry point. With no pager yet, or in location mode 1, it resolves a pager first.
     * Otherwise it fetches straight away for cachedPager and, in mode 0 only, also starts
     * refreshWeather to detect a move. sourceCached is reset first so the combined fallback may
     * fetch again.
     */
    public void requestWeather() {
        sourceCached = false;
        if (cachedPager == null || Settings2.getLocationMode() == 1) {
            addSubscription(loadPager()
                    .filter(new Func1<WeatherPager, Boolean>() {
                        @Override
                        public Boolean call(WeatherPager weatherPager) {
                            return weatherPager != null;
                        }
                    })
                    .doOnNext(weatherPager -> {
                        cachedPager = weatherPager;
                    })
                    .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                        @Override
                        public Observable<WeatherDataSet> call(WeatherPager pager) {
                            return fetchDataSet(pager, fullConfig);
                        }
                    })
                    .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                        @Override
                        public WeatherSetModel call(WeatherDataSet dataSet) {
                            // Source type 1 or 2 marks the source cached. A loadCombinedSet
                            // fallback that has not started yet, such as one in a concurrently
                            // running refreshWeather, then returns empty, and one already running
                            // drops its result.
                            if (dataSet.getSourceType() == 2 ||
                                    dataSet.getSourceType() == 1) {
                                sourceCached = true;
                            }
                            WeatherSetModel weatherSetModel = new WeatherSetModel();
                            weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
                            weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                            return weatherSetModel;
                        }
                    })
                    .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                        @Override
                        public Observable<WeatherSetModel> call() {
                            return loadCombinedSet();
                        }
                    }))
                    .compose(app.rxutil.SchedulerTransformers.ioToMain())
                    .subscribe(set -> {
                        WeatherModel weatherModel = set.getWeatherModel();
                        if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                            weatherModel.setCityName(cachedPager.getCity());
                        }
                        postCurrentModel(weatherModel);
                        postHoursModel(set.getHoursModel());
                    }, throwable -> {
                    }));
        } else {
            // Fetches for the existing pager without resolving a location; the null filter guards
            // the data set before map reads its source type.
            addSubscription(fetchDataSet(cachedPager, fullConfig)
                    .filter(new Func1<WeatherDataSet, Boolean>() {
                        @Override
                        public Boolean call(WeatherDataSet dataSet) {
                            return dataSet != null;
                        }
                    })
                    .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                        @Override
                        public WeatherSetModel call(WeatherDataSet dataSet) {
                            if (dataSet.getSourceType() == 2 ||
                                    dataSet.getSourceType() == 1) {
                                sourceCached = true;
                            }
                            WeatherSetModel weatherSetModel = new WeatherSetModel();
                            weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
                            weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                            return weatherSetModel;
                        }
                    })
                    .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                        @Override
                        public Observable<WeatherSetModel> call() {
                            return loadCombinedSet();
                        }
                    }))
                    .compose(app.rxutil.SchedulerTransformers.ioToMain())
                    .subscribe(set -> {
                        WeatherModel weatherModel = set.getWeatherModel();
                        if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                            weatherModel.setCityName(cachedPager.getCity());
                        }
                        postCurrentModel(weatherModel);
                        postHoursModel(set.getHoursModel());
                    }, throwable -> {
                    }));
            // refreshWeather starts right after the first request is subscribed, so both chains
            // may post results; in any mode other than 0 the method ends here.
            if (Settings2.getLocationMode() != 0) {
                return;
            }
            refreshWeather();
        }
    }

    /**
     * Fallback for refreshWeatherModel. It is deferred by its caller, so modelCached is read only
     * after the primary stage finished empty.
     */
    private Observable<WeatherModel> loadModelFromNetwork() {
        if (cachedPager == null || modelCached) {
            return Observable.empty();
        } else {
            if (cachedPager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                return dataSource.getWeatherForecast(
                        cachedPager.getLat(), cachedPager.getLon(), modelConfig);
            } else {
                return dataSource.getWeatherForecastForCity(
                        cachedPager.getCity(), cachedPager.getCountry(),
                        cachedPager.getLat(), cachedPager.getLon(), modelConfig);
            }
        }
    }

    /**
     * Resets modelCached, resolves the pager, fetches with hourlyConfig and posts only the current
     * model, as code 27. A failed fetch becomes empty, and the deferred fallback then fetches
     * again with modelConfig. Code 28 follows completion even when no model was posted, but not
     * when the fallback fails, since that error reaches the empty handler.
     */
    public void refreshWeatherModel() {
        modelCached = false;
        addSubscription(loadPager()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager weatherPager) {
                        return weatherPager != null;
                    }
                })
                .doOnNext(weatherPager -> {
                    cachedPager = weatherPager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, hourlyConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherModel>() {
                    @Override
                    public WeatherModel call(WeatherDataSet dataSet) {
                        if (dataSet.getSourceType() == 2 ||
                                dataSet.getSourceType() == 1) {
                            modelCached = true;
                        }
                        WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                        if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                            weatherModel.setCityName(cachedPager.getCity());
                        }
                        return weatherModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherModel>>() {
                    @Override
                    public Observable<? extends WeatherModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherModel>>() {
                    @Override
                    public Observable<WeatherModel> call() {
                        return loadModelFromNetwork();
                    }
                }))
                .compose(app.rxutil.SchedulerTransformers.ioToMain())
                .filter(new Func1<WeatherModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherModel weatherModel) {
                        return weatherModel != null;
                    }
                })
                .subscribe(model -> {
                    postWeatherModel(model);
                }, throwable -> {
                }, () -> {
                    postEvent(28);
                }));
    }

    /**
     * In location mode 0 with a stored latest location, a quick request with quickConfig runs
     * first and posts its own set. Then, in every mode, the pager is resolved and a full request
     * with fullDailyConfig runs alongside the quick one. Both post a set holding current, daily
     * and hours models as code 35.
     */
    public void refreshDailyData() {
        if (Settings2.getLocationMode() == 0) {
            WeatherPager infoPager = dataSource.getLatestLocation();
            if (infoPager != null) {
                // Uses the repository's latest location rather than cachedPager and does not
                // update cachedPager; its errors are dropped without an event.
                addSubscription(fetchDataSet(infoPager, quickConfig)
                        .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                            @Override
                            public WeatherSetModel call(WeatherDataSet dataSet) {
                                WeatherSetModel weatherSetModel = new WeatherSetModel();
                                WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                                if (infoPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                                    weatherModel.setCityName(infoPager.getCity());
                                }
                                weatherSetModel.setWeatherModel(weatherModel);
                                weatherSetModel.setDailyModel(WeatherDailyModelProxy.getInstance(dataSet));
                                weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                                return weatherSetModel;
                            }
                        })
                        .compose(app.rxutil.SchedulerTransformers.ioToMain())
                        .filter(new Func1<WeatherSetModel, Boolean>() {
                            @Override
                            public Boolean call(WeatherSetModel weatherSetModel) {
                                return weatherSetModel != null;
                            }
                        })
                        .subscribe(set -> {
                            postSetModel(set);
                        }, throwable -> {
                        }));
            }
        }
        // Reset so the loadDailySet fallback may fetch; a data set with source type 1 or 2 sets it
        // again.
        dailyCached = false;
        addSubscription(loadPager()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager weatherPager) {
                        return weatherPager != null;
                    }
                })
                .doOnNext(weatherPager -> {
                    cachedPager = weatherPager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, fullDailyConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet dataSet) {
                        if (dataSet.getSourceType() == 2 ||
                                dataSet.getSourceType() == 1) {
                            dailyCached = true;
                        }
                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                        WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                        if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                            weatherModel.setCityName(cachedPager.getCity());
                        }
                        weatherSetModel.setWeatherModel(weatherModel);
                        weatherSetModel.setDailyModel(WeatherDailyModelProxy.getInstance(dataSet));
                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                        return weatherSetModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                    @Override
                    public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call() {
                        return loadDailySet(cachedPager);
                    }
                }))
                .compose(app.rxutil.SchedulerTransformers.ioToMain())
                .filter(new Func1<WeatherSetModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherSetModel weatherSetModel) {
                        return weatherSetModel != null;
                    }
                })
                .subscribe(set -> {
                    postSetModel(set);
                }, throwable -> {
                    postEvent(41);
                }, () -> {
                    postEvent(44);
                }));
    }

    /**
     * Calls requestWeather only if at least timeoutThreshold milliseconds passed since the stored
     * time. For example, stored 1000, now 50000 and threshold 60000 give a difference of 49000, so
     * nothing happens. With no stored time the difference is the whole current time, so the first
     * call passes. The time is stored before requesting, so a failed request still starts a new
     * window.
     */
    public void refreshThrottled(long timeoutThreshold) {
        long lastRequest = PrefsUtils.getLong(
                App.getInstance(), LAST_REQUEST_KEY, 0L);
        long curRequest = System.currentTimeMillis();
        if (curRequest - lastRequest >= timeoutThreshold) {
            PrefsUtils.putLong(
                    App.getInstance(), LAST_REQUEST_KEY, curRequest);
            requestWeather();
        }
    }

    /**
     * Same flow as refreshWeatherModel, sharing modelCached, but the fallback is
     * loadModelIfUncached. The model is posted as code 275, followed by code 273 on completion.
     */
    public void refreshHourly() {
        modelCached = false;
        addSubscription(loadPager()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager weatherPager) {
                        return weatherPager != null;
                    }
                })
                .doOnNext(weatherPager -> {
                    cachedPager = weatherPager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, hourlyConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherModel>() {
                    @Override
                    public WeatherModel call(WeatherDataSet dataSet) {
                        if (dataSet.getSourceType() == 2 ||
                                dataSet.getSourceType() == 1) {
                            modelCached = true;
                        }
                        WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                        if (cachedPager != null && cachedPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                            weatherModel.setCityName(cachedPager.getCity());
                        }
                        return weatherModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherModel>>() {
                    @Override
                    public Observable<? extends WeatherModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherModel>>() {
                    @Override
                    public Observable<WeatherModel> call() {
                        return loadModelIfUncached();
                    }
                }))
                .compose(app.rxutil.SchedulerTransformers.ioToMain())
                .filter(new Func1<WeatherModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherModel weatherModel) {
                        return weatherModel != null;
                    }
                })
                .subscribe(weatherModel -> {
                    postHourlyModel(weatherModel);
                }, throwable -> {
                }, () -> {
                    postEvent(273);
                }));
    }

    /**
     * A null pager yields Observable.empty() with no request. Type 0 fetches by coordinates. Any other type
     * fetches by city plus coordinates, without the country that the forecast calls pass.
     */
    private Observable<WeatherDataSet> fetchDataSet(WeatherPager pager, CacheState config) {
        if (pager == null) {
            return Observable.empty();
        }
        if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return dataSource.getDataSet(pager.getLat(), pager.getLon(), config);
        } else {
            return dataSource.getDataSetForCity(pager.getCity(), pager.getLat(), pager.getLon(), config);
        }
    }

    /**
     * Each post method wraps its payload in a Command with its own fixed code: 275 hourly model,
     * 27 weather model, 35 set, 32 current model, 33 hours model. postEvent sends a code with no
     * payload.
     */
    private void postHourlyModel(WeatherModel weatherModel) {
        eventBus.post(new Command(275, weatherModel));
    }

    private void postWeatherModel(WeatherModel weatherModel) {
        eventBus.post(new Command(27, weatherModel));
    }

    private void postSetModel(WeatherSetModel setModel) {
        eventBus.post(new Command(35, setModel));
    }

    private void postCurrentModel(WeatherModel weatherModel) {
        eventBus.post(new Command(32, weatherModel));
    }

    /**
     * Fallback for refreshDailyData. It returns empty with no pager or when dailyCached is set;
     * otherwise it pairs the current and daily forecasts fetched with dailyConfig. Neither side
     * swallows errors, so a failed fetch reaches refreshDailyData's handler as code 41. The set it
     * builds has no hours model.
     */
    private Observable<WeatherSetModel> loadDailySet(WeatherPager pager) {
        if (pager == null || dailyCached) {
            return Observable.empty();
        } else {
            Observable<WeatherModel> t1;
            Observable<WeatherDailyModel> t2;
            if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
                t1 = dataSource.getWeatherForecast(
                        pager.getLat(), pager.getLon(), dailyConfig);
                t2 = dataSource.getDailyForecast(
                        pager.getLat(), pager.getLon(), dailyConfig);
            } else {
                t1 = dataSource.getWeatherForecastForCity(
                        pager.getCity(), pager.getCountry(),
                        pager.getLat(), pager.getLon(), dailyConfig);
                t2 = dataSource.getDailyForecastForCity(
                        pager.getCity(), pager.getCountry(),
                        pager.getLat(), pager.getLon(), dailyConfig);
            }
            return t1.zipWith(t2, new Func2<WeatherModel, WeatherDailyModel, WeatherSetModel>() {
                @Override
                public WeatherSetModel call(WeatherModel model1, WeatherDailyModel model2) {
                    WeatherSetModel weatherSetModel = new WeatherSetModel();
                    weatherSetModel.setWeatherModel(model1);
                    weatherSetModel.setDailyModel(model2);
                    return weatherSetModel;
                }
            });
        }
    }

    /**
     * CompositeSubscription stays unsubscribed after this, so any chain a later call adds is
     * cancelled as soon as it is added.
     */
    public void release() {
        subscriptions.unsubscribe();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void postHoursModel(WeatherHoursModel weatherHoursModel) {
        eventBus.post(new Command(33, weatherHoursModel));
    }

    private void postEvent(int eventCode) {
        eventBus.post(new Command(eventCode));
    }

    private void postDailyModel(WeatherDailyModel dailyModel) {
        eventBus.post(new Command(34, dailyModel));
    }
}
