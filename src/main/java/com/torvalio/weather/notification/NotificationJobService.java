/*
 * Runs the app's scheduled weather-notification work on Android's JobScheduler. Each job carries
 * an action string in its extras. scheduleNotifyJob maps that action to a fixed job id and
 * schedules the job either hourly or at once. onStartJob dispatches on the action to refresh the
 * ongoing notification, show a morning or evening push, show a go-run notification, re-register
 * push scheduling, or take the notification down. Weather loads resolve a location, try one of two
 * data sources and fall back to the other, then hand the result to a handler; a load takes over
 * the JobParameters stored by onStartJob and calls jobFinished itself, while the shared
 * CompositeSubscription lets onDestroy stop any load still running.
 */
package com.torvalio.weather.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.rxutil.ObservableUtils;
import app.rxutil.SchedulerTransformers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.api.CacheState;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv2.proxy.WeatherDailyModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherModelProxy;
import com.torvalio.weather.apiv3.proxy.WeatherDailyModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherHoursModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherModelV3Proxy;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.NetworkUtils;
import com.torvalio.weather.di.modules.ServiceModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.di.component.AppComponent;
import com.torvalio.weather.di.component.DaggerServiceComponent;
import com.torvalio.weather.di.component.ServiceComponent;
import com.torvalio.weather.notification.remote.GoRunNotification;
import com.torvalio.weather.notification.remote.WeatherDetailNotification;
import com.torvalio.weather.presenter.WeatherPresenter;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.acitivity.MainActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

public class NotificationJobService extends JobService {

    /**
     * Picks showPushInfoNotification in requestWeatherData's subscriber; the values 0, 1 and 2
     * each select one handler there.
     */
    private static final int NOTIFICATION_TYPE_PUSH_INFO = 1;
    /**
     * Extras key that scheduleNotifyJob writes the action under and onStartJob reads back to
     * decide what the job does.
     */
    private static final String JOB_ACTION_KEY = "JOB_ACTION";
    /**
     * 300000 ms is 5 minutes, the same flex scheduleNotifyJob passes as a literal on API 24 and
     * later.
     */
    private static final long MIN_JOB_PERIODIC_FLEXMILLS = 300000L;
    /**
     * 3600000 ms is 60 minutes, the same period scheduleNotifyJob passes as a literal for
     * non-immediate jobs.
     */
    private static final long MIN_JOB_PERIODIC_INTERVALMILLS = 3600000L;
    private static final long TIME_MINUTE = 60000L;
    private static final int NOTIFICATION_TYPE_NORMAL = 0;
    private static final int NOTIFICATION_TYPE_GO_RUN = 2;
    /**
     * Holds each in-flight load's SerialSubscription; a load removes its own entry when it
     * terminates, and onDestroy unsubscribes whatever is left.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Filled in onCreate through the Dagger service component, so it is set before onStartJob can
     * start any load.
     */
    @Inject
    WeatherRepository apiManager;
    /**
     * Built in onCreate and passed to every V2 data-set request this service instance makes.
     */
    private CacheState apiConfigV2;
    /**
     * Last location resolved by requestWeatherData, stored before the data load starts;
     * getWeatherDataV2 reads it to keep a searched city's name.
     */
    private WeatherPager location;
    /** The job whose work requestWeatherData takes over; it calls jobFinished when the load ends. */
    private JobParameters startedJob;

    /**
     * Cancels the job registered for the action; an action missing from the job map, or a device
     * without a JobScheduler service, does nothing.
     */
    public static void cancelNotifyJob(Context context, String action) {
        Integer jobId = getJobMap().get(action);
        if (jobId == null) {
            return;
        }
        JobScheduler jobSchedule = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        if (jobSchedule != null) {
            jobSchedule.cancel(jobId);
        }
    }

    /**
     * Builds a fresh map on each call. JobScheduler keys jobs by id within the app, so 1755–1760
     * must not be reused by any other job. Scheduling an action again replaces its earlier job.
     */
    private static HashMap<String, Integer> getJobMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("com.torvalio.weather.notification.ACTION_CLOSE_NOTIFICATION", 1755);
        map.put("com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", 1756);
        map.put("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM", 1757);
        map.put("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM", 1758);
        map.put("com.torvalio.weather.receiver.action.push_info.UPDATE", 1759);
        map.put("com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION", 1760);
        return map;
    }

    /**
     * A device location is looked up by coordinates, any other pager by city, country and
     * coordinates; defer delays the repository call until subscription, and a null pager yields an
     * empty stream.
     */
    private Observable<WeatherSetModel> getWeatherDataCahce(final WeatherPager location) {
        if (location == null) {
            return Observable.empty();
        }
        if (location.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return Observable.defer(() -> apiManager.getWeatherSetByCoords(
                    location.getLat(),
                    location.getLon()));
        }
        return Observable.defer(() -> apiManager.getWeatherSetForCityAndLang(
                location.getCity(), location.getCountry(), location.getLat(), location.getLon()));
    }

    /**
     * Wraps one V2 data set in a WeatherSetModel with current, hourly and daily parts; any error
     * becomes an empty stream, so the caller's switchIfEmpty fallback can run.
     */
    private Observable<WeatherSetModel> getWeatherDataV2(WeatherPager location) {
        return requestWeatherDataV2(location).map(dataSet -> {
            WeatherSetModel weatherSetModel = new WeatherSetModel();

            WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
            // For a city the user searched, the stored location's city name replaces the one from
            // the data set; this relies on requestWeatherData storing the location before the
            // load.
            if (this.location != null && this.location.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                weatherModel.setCityName(this.location.getCity());
            }
            weatherSetModel.setWeatherModel(weatherModel);
            weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
            weatherSetModel.setDailyModel(WeatherDailyModelProxy.getInstance(dataSet));
            return weatherSetModel;
        }).onErrorResumeNext(throwable -> Observable.empty());
    }

    /**
     * Works in two stages: the pager is zipped with a place looked up by its coordinates, then
     * current conditions, hourly and daily forecasts are requested and zipped into one model. Any
     * error ends the stream empty.
     */
    private Observable<WeatherSetModel> getWeatherDataV3(final WeatherPager pager) {
        return Observable.just(pager).zipWith(apiManager.getLocationByCoords(pager.getLat(), pager.getLon(), null),
                (weatherPager, locationModel) -> {
                    // A missing place or pager gives null, which the following filter drops, so
                    // the stream completes empty and the caller falls back to V2.
                    if (locationModel != null && weatherPager != null) {
                        WeatherPresenter.LocationPagerPair pair
                                = new WeatherPresenter.LocationPagerPair(locationModel, weatherPager);
                        return pair;
                    }
                    return null;
                }).filter(pair -> pair != null).flatMap(new Func1<WeatherPresenter.LocationPagerPair, Observable<WeatherSetModel>>() {
            @Override
            public Observable<WeatherSetModel> call(WeatherPresenter.LocationPagerPair pair) {
                // zip needs one item from each of the four streams, so any source that completes
                // empty leaves the whole result empty.
                return Observable
                        .zip(Observable.just(pair.location), apiManager.getCurrentCondition(pair.pager),
                                apiManager.getHourlyForecast(pair.pager),
                                apiManager.getDailyCast(pair.pager),
                                (locationModel, currentCondition, hourlyList, dailyCast) -> {
                                    WeatherSetModel weatherSetModel = new WeatherSetModel();
                                    WeatherModelV3Proxy weatherModelV3Proxy
                                            = WeatherModelV3Proxy.getInstance(currentCondition,
                                            dailyCast, locationModel);
                                    weatherModelV3Proxy.setSourceType(2);
                                    weatherModelV3Proxy.setFromNetwork(true);
                                    weatherSetModel.setWeatherModel(weatherModelV3Proxy);
                                    weatherSetModel.setHoursModel(WeatherHoursModelV3Proxy.getInstance(
                                            hourlyList, locationModel));
                                    weatherSetModel.setDailyModel(WeatherDailyModelV3Proxy.getIntance(
                                            dailyCast, locationModel));
                                    return weatherSetModel;
                                });
            }
        }).onErrorResumeNext(Observable.empty());
    }

    /**
     * In location mode 1, unless a fresh location is asked for, the saved city is used as is.
     * Otherwise the device location is requested.
     */
    private Observable<WeatherPager> requestLocationObservable(boolean updateCurrentLocation) {
        if (Settings2.getLocationMode() == 1 && !updateCurrentLocation) {
            WeatherPager bestLocation = apiManager.saveCurrentCity();
            if (bestLocation == null) {
                // no saved city: reset the location mode
                Settings2.setLocationMode(0);
            } else {
                // use cached location
                return Observable.just(bestLocation);
            }
        }
        // A failed location request becomes an empty stream, which switchIfEmpty replaces with the
        // repository's current pager, so a location error does not end the load.
        return apiManager.requestLocation(this).map(WeatherPager::new)
                .onErrorResumeNext(Observable.empty())
                .switchIfEmpty(apiManager.getCurrentPager());
    }

    /**
     * Takes over the job stored by onStartJob and clears the field, which tells onStartJob the
     * work continues. When the stream completes or fails, doAfterTerminate finishes that job and,
     * for the normal notification, re-registers the hourly refresh.
     */
    private void requestWeatherData(final int type) {
        final JobParameters job = startedJob;
        startedJob = null;
        // Added to the shared set before subscribing so onDestroy can stop this load;
        // doAfterTerminate removes it again.
        final SerialSubscription jobSubscription = new SerialSubscription();
        addSubscription(jobSubscription);
        jobSubscription.set(requestLocationObservable(false)
                .filter(location -> location != null)
                .doOnNext(location -> {
                    this.location = location;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(final WeatherPager location) {

                        // Remote config value 1 tries V3 first and falls back to V2; any other
                        // value tries V2 first and falls back to V3.
                        if (RemoteConfigManager.getInstance()
                                .getLong("WEATHER_DATA_SOURCE_ORDER")
                                != 1) {
                            // defer keeps the fallback request from starting unless the first
                            // source completes with no item; startWith(empty) adds no items.
                            return ObservableUtils.orEmpty(getWeatherDataV2(location))
                                    .switchIfEmpty(Observable
                                            .defer(() -> ObservableUtils.orEmpty(
                                                    getWeatherDataV3(location))))
                                    .startWith(Observable.empty());
                        } else {
                            return ObservableUtils.orEmpty(getWeatherDataV3(location))
                                    .switchIfEmpty(Observable
                                            .defer(
                                                    () -> ObservableUtils.orEmpty(
                                                            getWeatherDataV2(location))))
                                    .startWith(Observable.empty());
                        }
                    }
                })
                .compose(SchedulerTransformers.ioToMain())
                .doAfterTerminate(() -> {
                    subscriptions.remove(jobSubscription);
                    // false tells JobScheduler not to retry. This runs after completion or error,
                    // but not after onDestroy unsubscribes the load.
                    jobFinished(job, false);
                    if (type == NOTIFICATION_TYPE_NORMAL) {
                        // Re-registering cancels the job under id 1756 and schedules it again with
                        // a fresh one-hour period.
                        scheduleNotifyJob(getApplicationContext(),
                                "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", false);
                    }
                })
                .subscribe(weatherSetModel -> {
                    // An item arrives only when a source produced weather; a type outside the
                    // three cases shows nothing.
                    switch (type) {
                        case NOTIFICATION_TYPE_NORMAL:
                            NotificationService.handleSetModel(getApplicationContext(), weatherSetModel);
                            break;
                        case NOTIFICATION_TYPE_PUSH_INFO:
                            showPushInfoNotification(weatherSetModel);
                            break;
                        case NOTIFICATION_TYPE_GO_RUN:
                            GoRunNotification.showGoRunNotification(this, weatherSetModel.getHoursModel());
                            break;
                    }
                }, throwable -> {
                    // errors are ignored
                }));
    }

    /**
     * Requests the raw V2 data set by coordinates for a device location, or by city name and
     * coordinates otherwise; null data sets are dropped, so the stream can complete empty.
     */
    private Observable<WeatherDataSet> requestWeatherDataV2(final WeatherPager location) {
        if (location == null) {
            return Observable.empty();
        }
        if (location.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return apiManager.getDataSet(location.getLat(), location.getLon(), apiConfigV2)
                    .filter(dataSet -> dataSet != null);
        }
        return apiManager.getDataSetForCity(location.getCity(), location.getLat(), location.getLon(),
                        apiConfigV2)
                .filter(dataSet -> dataSet != null);
    }

    /**
     * The morning or evening push is not scheduled again if it was already sent today; every other
     * action is always scheduled.
     */
    private void scheduleByAlarm(String action) {
        if ("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM".equals(action)
                && Settings2.UserState.wasPushSentToday()) {
            return;
        }
        if ("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM".equals(action)
                && Settings2.UserState.wasPushSentTodayAlt()) {
            return;
        }
        scheduleNotifyJob(getApplicationContext(), action);
    }

    /**
     * Schedules action as a repeating hourly job rather than a one-shot run.
     */
    public static void scheduleNotifyJob(Context context, String action) {
        scheduleNotifyJob(context, action, false);
    }

    /**
     * Posts the push as notification 2 with the current temperature, daily high and low, city and
     * description, once the weather icon has loaded or failed to load.
     */
    private void showPushInfoNotification(WeatherSetModel weatherSetModel) {
        Analytics.logEvent("推送展示次数");
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        NotificationCompat.Builder builder = NotificationService.createBuilder(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_weather_normal);
        // Unit 1 uses the Fahrenheit getters, any other value the default ones. The int cast
        // truncates toward zero, so 23.7 shows as 23° and -0.6 as 0°.
        if(Settings2.getTempUnit() == 1) {
            // The current temperature is drawn into a bitmap with the app font at 28 dp in white,
            // and also set as plain text.
            remoteViews.setImageViewBitmap(R.id.img_weather_temp,
                    BitmapTextRenderer.textToBitmap(this,
                            String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()),
                            FontUtils.getFont(),
                            CommonUtils.dpToPx(this, 28.0f),
                            Color.WHITE));
            remoteViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(),
                    "%d°", (int) weatherModel.getCurrentTempFah()));
            // A high of 25.4 and a low of 14.9 give 25°/14°.
            remoteViews.setTextViewText(R.id.tv_max_min_temp,
                    String.format(Locale.getDefault(),
                            "%d°/%d°",
                            (int) weatherModel.getTempMaxFah(),
                            (int) weatherModel.getTempMinFah()));
        } else {
            remoteViews.setImageViewBitmap(R.id.img_weather_temp,
                    BitmapTextRenderer.textToBitmap(this,
                            String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()),
                            FontUtils.getFont(),
                            CommonUtils.dpToPx(this, 28.0f),
                            Color.WHITE));
            remoteViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",
                    (int) weatherModel.getCurrentTemp()));
            remoteViews.setTextViewText(R.id.tv_max_min_temp,
                    String.format(Locale.getDefault(),
                            "%d°/%d°",
                            (int) weatherModel.getTempMax(),
                            (int) weatherModel.getTempMin()));
        }

        builder.setCustomContentView(remoteViews);
        builder.setSmallIcon(R.mipmap.icon_weather_notification);

        remoteViews.setTextViewText(R.id.tv_location, weatherModel.getCity());
        remoteViews.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());

        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity at the top of its task instead
        // of stacking a new one; NEW_TASK allows the start from outside an activity.
        Intent resultIntent = MainActivity.createIntent(this, "ACTION_FROM_NOTIFICATION_PUSH");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each push reuse one PendingIntent and
        // replace its extras; FLAG_IMMUTABLE stops the receiver from changing them.
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(resultPendingIntent);
        // The same intent doubles as the full-screen intent, and false marks it as not
        // high-priority.
        builder.setFullScreenIntent(resultPendingIntent, false);

        // The notification is posted from the image callback, once the icon has loaded or failed
        // to load.
        Glide.with(this)
                .load(weatherModel.getWeatherNewIcon())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                            GlideAnimation<? super Bitmap> transition) {
                        remoteViews.setImageViewBitmap(R.id.img_weather_icon, resource);
                        Notification pushNotification = builder.build();
                        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                        pushNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        // Id 2 keeps the push apart from notification 1, which
                        // ACTION_CLOSE_NOTIFICATION cancels; a later push under id 2 replaces this
                        // one.
                        NotificationService.notifyNotification(NotificationJobService.this,
                                2, pushNotification);
                    }

                    // A failed icon load still posts the push, without the icon.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        onResourceReady(null, null);
                    }
                });
    }

    /**
     * Nothing is shown without a network or when canShowPush refuses. Each push type records its
     * trigger time before the load starts, so the time is recorded even if the load later fails;
     * other actions skip the daily checks.
     */
    private void showPushWeather(String action) {
        if (!NetworkUtils.isNetworkConnected(this) ||
                !CommonUtils.canShowPush(this)) {
            return;
        }

        if ("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM".equals(action)) {
            if (Settings2.UserState.wasPushSentToday()) {
                return;
            }
            Settings2.UserState.updateLastTriggeredPushTime();
        }
        if ("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM".equals(action)) {
            if (Settings2.UserState.wasPushSentTodayAlt()) {
                return;
            }
            Settings2.UserState.updateLastTriggeredPushTimeAlt();
        }
        requestWeatherData(NOTIFICATION_TYPE_PUSH_INFO);
    }

    /**
     * Tracks a subscription so onDestroy unsubscribes it.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected AppComponent getApplicationComponent() {
        return App.getInstance().getComponent();
    }

    /**
     * Builds a new component from the app-wide component and a ServiceModule for this service on
     * each call; onCreate uses it once to inject fields.
     */
    protected ServiceComponent getServiceComponent() {
        return DaggerServiceComponent.builder()
                .appComponent(getApplicationComponent())
                .serviceModule(getServiceModule())
                .build();
    }

    protected ServiceModule getServiceModule() {
        return new ServiceModule(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiConfigV2 = new CacheState.CacheStateBuilder()
                .setExpirySeconds(20L).setRetryCount(1)
                .setCached(true)
                .setFresh(true)
                .build();
        // Injection must come before any job starts, since each load reads apiManager.
        getServiceComponent().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        // Stored first so requestWeatherData can take it over; any path that does not reach
        // requestWeatherData leaves it set, and the method returns false.
        startedJob = params;
        String action = params.getExtras().getString(JOB_ACTION_KEY);
        // A job with no action finishes at once.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        Logger.log("NotificationJobService", "onStartJob " + action);
        switch (action) {
            case "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM":
                // The push may be skipped, and then the job finishes on return; either way the
                // push-info job is registered to run hourly.
                showPushWeather(action);
                scheduleNotifyJob(getApplicationContext(), "com.torvalio.weather.receiver.action.push_info.UPDATE");
                break;
            case "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM":
                showPushWeather(action);
                scheduleNotifyJob(getApplicationContext(), "com.torvalio.weather.receiver.action.push_info.UPDATE");
                break;
            case "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION":
                // The refresh happens only while the notification is enabled, but the job always
                // reschedules itself (after the load ends), so it keeps running hourly.
                if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                    requestWeatherData(NOTIFICATION_TYPE_NORMAL);
                } else {
                    // With the notification off, only the hourly job is re-registered; startedJob
                    // stays set, so the job finishes on return.
                    scheduleNotifyJob(getApplicationContext(), action, false);
                }
                break;
            case "com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION":
                // Nothing here re-registers the go-run job, so it keeps the schedule it already
                // has.
                if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                    requestWeatherData(NOTIFICATION_TYPE_GO_RUN);
                }
                break;
            case "com.torvalio.weather.receiver.action.push_info.UPDATE":
                // Passes true to the receiver's push scheduler; this job itself stays periodic.
                PeriodicRefreshReceiver.scheduleMorningEveningPush(getApplicationContext(), true);
                break;
            case "com.torvalio.weather.notification.ACTION_CLOSE_NOTIFICATION":
                // The shown notifications are removed only when the setting is off; the alarm and
                // the hourly refresh job are cancelled in every case.
                if (!Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                    // Stops the notifier held by NotificationService and clears its static
                    // reference before notification 1 is cancelled.
                    if (NotificationService.notifier != null) {
                        NotificationService.notifier.cancel();
                        NotificationService.notifier = null;
                    }
                    NotificationService.cancelNotification(getApplicationContext(), 1);
                    WeatherDetailNotification.cancelWeatherDetailNotification(this);
                }
                PeriodicRefreshReceiver.cancelNotificationAlarm(this);
                cancelNotifyJob(getApplicationContext(), "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION");
                break;
        }
        // True (the work continues after this method returns) only when requestWeatherData took
        // the job over; it calls jobFinished when the load ends.
        return startedJob == null;
    }

    /**
     * Does nothing for an unknown action. Any job under the action's id is cancelled at once on
     * the calling thread, then a new thread builds and schedules the replacement. Non-immediate
     * jobs repeat hourly, with a 5-minute flex window on API 24 and later. Immediate jobs run once
     * with no delay. The action goes into the extras for onStartJob.
     */
    public static void scheduleNotifyJob(final Context context, final String action, boolean immediate) {
        Integer jobId = getJobMap().get(action);
        if (jobId == null) {
            return;
        }
        JobScheduler jobSchedule = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        if (jobSchedule != null) {
            jobSchedule.cancel(jobId);
            new Thread(new Runnable() {
                @Override public void run() {
                    JobInfo.Builder builder = new JobInfo.Builder(jobId,
                            new ComponentName(context, NotificationJobService.class));
                    if (!immediate) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            // The two-argument setPeriodic with a flex window exists only from API
                            // 24, so older versions get the plain hourly period.
                            builder.setPeriodic(3600000, 300000);
                        } else {
                            builder.setPeriodic(3600000);
                        }
                    } else {
                        // A minimum latency makes this a one-shot job; JobInfo rejects it combined
                        // with setPeriodic, so the two branches stay exclusive.
                        builder.setMinimumLatency(0);
                    }
                    PersistableBundle extras = new PersistableBundle();
                    extras.putString(JOB_ACTION_KEY, action);
                    builder.setExtras(extras);
                    JobInfo jobInfo = builder.build();
                    jobSchedule.schedule(jobInfo);
                }
            }).start();
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks JobScheduler not to reschedule a job it stops early.
        return false;
    }

    @Override
    public void onDestroy() {
        // Stops every load still running; their doAfterTerminate does not run, so neither
        // jobFinished nor the reschedule follows.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
