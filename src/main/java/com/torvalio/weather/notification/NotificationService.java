/*
 * Turns action intents into weather notifications: the ongoing weather notification drawn by a
 * NotificationStyle, the hourly notification shown by GoRunNotification, and the morning and
 * evening push. Each show action resolves a WeatherPager through loadPager, fetches a
 * WeatherSetModel from one data source with another as fallback, and renders the result on the
 * main thread. Every load is held in one CompositeSubscription, which onDestroy unsubscribes. The
 * static notifier and notifierStyle fields keep the live style across service instances, so the
 * switch actions and handleSetModel work on the same object. On API 26 and later, sendAction does
 * not start the service, and the channel is created again before every notify or cancel.
 */
package com.torvalio.weather.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.ActivityLifecycleTracker;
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
import com.torvalio.weather.base.BaseService;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.NetworkUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.remote.GoRunNotification;
import com.torvalio.weather.notification.remote.WeatherDetailNotification;
import com.torvalio.weather.presenter.WeatherPresenter;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import app.rxutil.ObservableUtils;
import app.rxutil.SchedulerTransformers;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class NotificationService extends BaseService {
    /**
     * Every action constant is this prefix followed by its own name. For example, ACTION_PUSH_INFO
     * becomes the prefix plus "ACTION_PUSH_INFO", and handleAction switches on these exact
     * strings.
     */
    private static final String PACKAGE_PREFIX = "com.torvalio.weather.notification.";
    public static final String ACTION_OPEN_NOTIFICATION = PACKAGE_PREFIX + "ACTION_OPEN_NOTIFICATION";
    public static final String ACTION_OPEN_GORUNNOTIFICATION = PACKAGE_PREFIX + "ACTION_OPEN_GORUNNOTIFICATION";
    public static final String ACTION_SHOW_NOTIFICATION = PACKAGE_PREFIX + "ACTION_SHOW_NOTIFICATION";
    public static final String ACTION_SHOW_GORUNNOTIFICATION = PACKAGE_PREFIX + "ACTION_SHOW_GORUNNOTIFICATION";
    public static final String ACTION_CLOSE_NOTIFICATION = PACKAGE_PREFIX + "ACTION_CLOSE_NOTIFICATION";
    public static final String ACTION_CLOSE_GORUNNOTIFICATION = PACKAGE_PREFIX + "ACTION_CLOSE_GORUNNOTIFICATION";
    public static final String ACTION_PUSH_INFO = PACKAGE_PREFIX + "ACTION_PUSH_INFO";
    public static final String ACTION_SWITCH_NOTIFICATION_NEXT = PACKAGE_PREFIX + "ACTION_SWITCH_NOTIFICATION_NEXT";
    public static final String ACTION_SWITCH_NOTIFICATION = PACKAGE_PREFIX + "ACTION_SWITCH_NOTIFICATION";
    public static final String ACTION_SHOW_PUSH_WEATHER_AM = PACKAGE_PREFIX + "ACTION_SHOW_PUSH_WEATHER_AM";
    public static final String ACTION_SHOW_PUSH_WEATHER_PM = PACKAGE_PREFIX + "ACTION_SHOW_PUSH_WEATHER_PM";
    /**
     * Static, so it outlives one service instance. updateGoRunNotification creates or refreshes
     * it. It is set to null by ACTION_SWITCH_NOTIFICATION, and also by onDestroy,
     * ACTION_CLOSE_NOTIFICATION and handleSetModel while the weather notification is disabled.
     * ACTION_SWITCH_NOTIFICATION_NEXT replaces it with the result of switchStyle.
     */
    public static NotificationStyle notifier;
    /** The selected style id notifier was built from. */
    private static int notifierStyle;
    /**
     * Ids passed to NotificationManager.notify and cancel. Posting again under the same id
     * replaces the notification already shown with that id instead of adding a second one.
     */
    public static final int ID_SMALL_WEATHER = 1;
    public static final int ID_NORMAL_WEATHER = 2;
    public static final int ID_HOURS_WEATHER = 3;
    public static final int ID_EXTRA_WEATHER = 4;
    public static final int ID_EXTRA_WEATHER_2 = 5;
    private static final int MODE_NONE = -1;
    /**
     * Modes for loadAndShow. Its subscriber picks the renderer by these values, and a value
     * without a case renders nothing.
     */
    private static final int MODE_WEATHER = 0;
    private static final int MODE_PUSH = 1;
    private static final int MODE_GO_RUN = 2;
    /**
     * Ten minutes, or 600,000 ms. It serves as both the first delay and the repeat period of the
     * push retry alarm in scheduleRepeatingAlarm.
     */
    public final static long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);
    /**
     * createBuilder and createChannel both read this id, so notifications are posted to the same
     * channel that is created. A different value makes Android create a separate channel.
     */
    public static String CHANNEL_ID = "4974953823898123687";

    /**
     * Set through injectComponent. Every fetch path in this class reads it.
     */
    @Inject
    WeatherRepository repository;
    /**
     * Written by the doOnNext step in loadAndShow. fetchWeatherSetV2 reads this field, not its
     * parameter, to decide whether the city name is overridden.
     */
    private WeatherPager currentPager;
    /**
     * Holds every load started by showPushWeather and loadAndShow. Once onDestroy has unsubscribed
     * it, an RxJava CompositeSubscription unsubscribes anything added later straight away, so a
     * late load posts nothing.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Built in initRequestOptions during onCreate: 20-second expiry, one retry, and the cached and
     * fresh flags set. fetchWeatherDataSet passes weatherOptionsV2 to the repository.
     */
    private CacheState weatherOptions;
    private CacheState weatherOptionsV2;

    /**
     * Called only as the fallback in showPushWeather. A null pager gives an empty result. A
     * user-location pager is looked up by coordinates; other types are looked up by city, country
     * and coordinates. defer keeps the repository call from running until switchIfEmpty actually
     * subscribes, so building the fallback starts no request.
     */
    private Observable<WeatherSetModel> fetchWeatherSet(WeatherPager currentPager) {
        if (currentPager == null) return Observable.empty();
        if (currentPager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return Observable.defer((Func0<Observable<WeatherSetModel>>) () -> repository.getWeatherSetByCoords(currentPager.getLat(), currentPager.getLon()));
        } else {
            return Observable.defer((Func0<Observable<WeatherSetModel>>) () -> repository.getWeatherSetForCityAndLang(currentPager.getCity(), currentPager.getCountry(), currentPager.getLat(), currentPager.getLon()));
        }
    }

    /**
     * Maps a data set into a WeatherSetModel through the three proxy factories. Errors become an
     * empty stream, so in loadAndShow the switchIfEmpty step moves on to the other source.
     */
    private Observable<WeatherSetModel> fetchWeatherSetV2(WeatherPager currentPager) {
        return fetchWeatherDataSet(currentPager)
                .map(set -> {
                    WeatherSetModel result = new WeatherSetModel();
                    WeatherModel mainModel = WeatherModelProxy.getInstance(set);
                    // Reads the field rather than the parameter. In loadAndShow, doOnNext has
                    // already stored the same pager in the field before this map runs.
                    if (this.currentPager != null && this.currentPager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
                        mainModel.setCityName(this.currentPager.getCity());
                    }
                    result.setWeatherModel(mainModel);
                    result.setHoursModel(WeatherHoursModelProxy.getInstance(set));
                    result.setDailyModel(WeatherDailyModelProxy.getInstance(set));
                    return result;
                }).onErrorResumeNext(throwable -> Observable.empty());
    }

    private void initRequestOptions() {
        weatherOptions = new CacheState.CacheStateBuilder().setExpirySeconds(20L).setRetryCount(1).setCached(true).setFresh(true).build();
        weatherOptionsV2 = new CacheState.CacheStateBuilder().setExpirySeconds(20L).setRetryCount(1).setCached(true).setFresh(true).build();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but never bound, so every request
        // arrives through onStartCommand.
        return null;
    }

    /**
     * A null pager gives Observable.empty(). Type 0 looks up by coordinates, and any other type looks
     * up by city. Null data sets are filtered out.
     */
    private Observable<WeatherDataSet> fetchWeatherDataSet(WeatherPager currentPager) {
        if (currentPager == null) return Observable.empty();
        if (currentPager.getType() == WeatherPager.TYPE_USER_LOCATION) {
            return this.repository.getDataSet(currentPager.getLat(), currentPager.getLon(), weatherOptionsV2)
                    .filter(weatherDataSet -> weatherDataSet != null);
        }
        return this.repository.getDataSetForCity(currentPager.getCity(), currentPager.getLat(), currentPager.getLon(), this.weatherOptionsV2)
                .filter(weatherDataSet -> weatherDataSet != null);
    }

    @Override
    public void onCreate() {
        // Options are built right after super.onCreate, so they exist before onStartCommand can
        // reach a fetch.
        super.onCreate();
        initRequestOptions();
    }

    @Override
    public void onDestroy() {
        // Subscriptions are dropped first so that pending loads cannot post after teardown. The
        // notifier is cleared only when the weather notification is disabled. When it is enabled,
        // PeriodicRefreshReceiver.scheduleNotificationRefresh is called instead.
        this.subscriptions.unsubscribe();
        if (!Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
            PeriodicRefreshReceiver.cancelNotificationAlarm(this);
            if (notifier != null) {
                notifier.clearNotification();
                notifier = null;
            }
        } else {
            PeriodicRefreshReceiver.scheduleNotificationRefresh(this);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent only when it restarts the service after its process was
        // killed. The enabled notifications are then re-armed by sending their open actions rather
        // than by handling anything here. On API 26 and later, sendAction drops these open
        // actions.
        if (intent == null) {
            if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                sendAction(this, ACTION_OPEN_NOTIFICATION);
            }
            if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                sendAction(this, ACTION_OPEN_GORUNNOTIFICATION);
            }
            return super.onStartCommand(intent, 1, startId);
        }
        handleAction(intent);
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Starts the service only when isBelowOreo() returns true; otherwise only a style switch is
     * handed to the notification job. Any exception from startService is swallowed, so callers
     * never see a failure.
     */
    public static void sendAction(Context context, @ActionDef String action) {
        try {
            if (!ActivityLifecycleTracker.isBelowOreo()) {
                // From API 26 a new style choice is shown by the notification job.
                if (ACTION_SWITCH_NOTIFICATION.equals(action)) NotificationJobService.scheduleNotifyJob(context, ACTION_SHOW_NOTIFICATION, true);
                return;
            }
            // The action travels as the intent action, and onStartCommand hands it to
            // handleAction.
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Posts a one-off push with the current weather. The AM and PM actions each have their own
     * once-a-day flag in Settings2.UserState. The flag is set before the load starts, so a load
     * that later fails or comes back empty still counts as that day's push.
     */
    private void showPushWeather(@ActionDef String action) {
        if (!NetworkUtils.isNetworkConnected(this)) return;
        if (!CommonUtils.canShowPush(this)) return;
        if (ACTION_SHOW_PUSH_WEATHER_AM.equals(action)) {
            if (Settings2.UserState.wasPushSentToday()) {
                return;
            } else {
                Settings2.UserState.updateLastTriggeredPushTime();
            }
        }
        if (ACTION_SHOW_PUSH_WEATHER_PM.equals(action)) {
            if (Settings2.UserState.wasPushSentTodayAlt()) {
                return;
            } else {
                Settings2.UserState.updateLastTriggeredPushTimeAlt();
            }
        }
        cancelRepeatingAlarm(action);
        // loadPager(true) skips the saved-city branch, so the push always asks for the device
        // location first. The stale cached data set is tried first, and the older set lookup runs
        // only when that yields nothing.
        addSubscription(loadPager(true)
                .flatMap(new Func1<WeatherPager, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(WeatherPager weatherPager) {
                        return ObservableUtils.orEmpty(repository.getDataSet(weatherPager.getLat(), weatherPager.getLon(), CacheState.createStale())
                                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                                    @Override
                                    public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                                        WeatherSetModel result = new WeatherSetModel();
                                        WeatherModel mainModel = WeatherModelProxy.getInstance(weatherDataSet);
                                        // Unlike fetchWeatherSetV2, the city name always comes
                                        // from the pager here, whatever the pager's type.
                                        mainModel.setCityName(weatherPager.getCity());
                                        result.setWeatherModel(mainModel);
                                        result.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                                        result.setDailyModel(WeatherDailyModelProxy.getInstance(weatherDataSet));
                                        return result;
                                    }
                                })
                        ).switchIfEmpty(fetchWeatherSet(weatherPager));
                    }
                })
                .compose(SchedulerTransformers.ioToMain())
                .subscribe((WeatherSetModel weatherSetModel) -> {
                    showNormalWeatherNotification(weatherSetModel);
                }, throwable -> {
                }));
    }

    /**
     * Returns early when the push for that slot is already recorded for today, so a retry alarm is
     * never armed for a push that has been sent.
     */
    private void scheduleRepeatingAlarm(@ActionDef String action) {
        if (ACTION_SHOW_PUSH_WEATHER_AM.equals(action) && Settings2.UserState.wasPushSentToday()) {
            return;
        }

        if (ACTION_SHOW_PUSH_WEATHER_PM.equals(action) && Settings2.UserState.wasPushSentTodayAlt()) {
            return;
        }

        final AlarmManager nm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Alarms match by component, action and request code, so the AM and PM alarms are kept
        // apart by their action strings, and request code 1 keeps this retry apart from the daily
        // 08:00/20:00 alarms (request code 0) of PeriodicRefreshReceiver.
        final PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, new Intent(getApplicationContext(), NotificationService.class).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.cancel(pi);
        // The wakeup variant fires even while the device sleeps. For example, an alarm armed at
        // elapsed time 1,000,000 ms first fires at 1,600,000 ms and then every 600,000 ms, until
        // cancelRepeatingAlarm removes it.
        nm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + REFRESH_INTERVAL_MILLIS, REFRESH_INTERVAL_MILLIS, pi);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel(CHANNEL_ID, App.getInstance().getText(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        notificationChannel.canBypassDnd();
        notificationChannel.enableLights(true);
        // VISIBILITY_SECRET hides these notifications on a secure lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.canShowBadge();
        notificationChannel.enableVibration(false);
        notificationChannel.setBypassDnd(true);
        notificationChannel.shouldShowLights();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        notificationChannel.setSound(getSilenceSoundUri(App.getInstance()), audioAttributes);

        return notificationChannel;
    }

    @Override
    protected void injectComponent() {
        getServiceComponent().inject(this);
    }

    public void stopIfDisabled(Context context) {
        try {
            if (!Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                // stopService ends a running instance, which calls onDestroy. With the setting
                // off, onDestroy also cancels the refresh alarm and sets notifier to null. Any
                // exception from either step is swallowed.
                context.stopService(new Intent(context, NotificationService.class));
                if (notifier != null)
                    notifier.clearNotification();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null action is ignored. Actions without a case do nothing.
     */
    private void handleAction(Intent intent) {
        @ActionDef String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            // Opening draws nothing itself; it only arms the refresh through
            // PeriodicRefreshReceiver.
            case ACTION_OPEN_NOTIFICATION:
                if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                    PeriodicRefreshReceiver.scheduleNotificationRefresh(this);
                }
                break;
            case ACTION_OPEN_GORUNNOTIFICATION:
                if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                    PeriodicRefreshReceiver.scheduleGoRunRefresh(this);
                }
                break;
            // The notifier is cancelled only when the setting is off, but
            // PeriodicRefreshReceiver.cancelNotificationAlarm is called in either case.
            case ACTION_CLOSE_NOTIFICATION:
                if (!Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                    if (notifier != null) {
                        notifier.cancel();
                        notifier = null;
                    }
                    WeatherDetailNotification.cancelWeatherDetailNotification(this);
                }
                PeriodicRefreshReceiver.cancelNotificationAlarm(this);

                break;
            // With the go-run setting still on, this action does nothing. Both the notification
            // and its alarm are removed only when the setting is off.
            case ACTION_CLOSE_GORUNNOTIFICATION:
                if (!Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                    GoRunNotification.cancelGoRunNotification(this);
                    PeriodicRefreshReceiver.cancelGoRunAlarm(this);
                }
                break;
            case ACTION_SHOW_NOTIFICATION:
                // The setting is checked again because a show action can arrive after the user
                // turned the notification off.
                if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                    loadAndShow(MODE_WEATHER);
                }
                break;
            case ACTION_SHOW_GORUNNOTIFICATION:
                if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                    loadAndShow(MODE_GO_RUN);
                }
                break;
            case ACTION_SWITCH_NOTIFICATION_NEXT:
                Analytics.logEvent("切换通知栏样式");
                if (notifier != null) {
                    // When switchStyle returns null, the load below rebuilds a style from the
                    // selected one, since updateGoRunNotification creates a new notifier whenever
                    // the field is null.
                    notifier = notifier.switchStyle();
                    if (notifier == null) {
                        loadAndShow(MODE_WEATHER);
                    }
                } else {
                    loadAndShow(MODE_WEATHER);
                }
                break;
            case ACTION_SWITCH_NOTIFICATION:
                // Clearing the notifier and setting it to null makes the next load create the
                // style anew from getWeatherSelectStyle, even if the stored style id did not
                // change.
                if (notifier != null) {
                    notifier.clearNotification();
                    notifier = null;
                }
                loadAndShow(MODE_WEATHER);
                break;
            // The alarm is scheduled before showPushWeather runs, and the order matters. If
            // today's push is not yet recorded, the alarm is set first. showPushWeather then
            // either returns early on a failed NetworkUtils.isNetworkConnected or CommonUtils.j
            // check, leaving the alarm to retry every 10 minutes, or it records the day and
            // cancels the alarm. Reversed, scheduleRepeatingAlarm would already see the day as
            // sent and never set a retry.
            case ACTION_SHOW_PUSH_WEATHER_AM:
                scheduleRepeatingAlarm(action);
                showPushWeather(action);
                break;
            case ACTION_SHOW_PUSH_WEATHER_PM:
                scheduleRepeatingAlarm(action);
                showPushWeather(action);
                break;
            // As the push-info job does on API 26 and later: re-arms the morning and evening
            // pushes and shows the one due this hour.
            case ACTION_PUSH_INFO:
                PeriodicRefreshReceiver.scheduleMorningEveningPush(this, true);
                break;
        }
    }

    /**
     * Fills the normal layout in Fahrenheit when getTempUnit() is 1, and with the plain getters
     * otherwise. The current temperature appears twice: as a bitmap drawn in the app font at 28
     * dp, and as text. The int cast drops the fraction toward zero, so 21.8 shows as "21°" and
     * -3.7 as "-3°".
     */
    private void showNormalWeatherNotification(WeatherSetModel weatherSetModel) {
        Analytics.logEvent("推送展示次数");
        WeatherModel model = weatherSetModel.getWeatherModel();
        NotificationCompat.Builder builder = createBuilder(this);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_weather_normal);
        if (Settings2.getTempUnit() == 1) {
            views.setImageViewBitmap(R.id.img_weather_temp, BitmapTextRenderer.render(this,
                    String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTempFah()),
                    FontUtils.getFont(), CommonUtils.dpToPx(this, 28.0F), Color.WHITE));
            builder.setSmallIcon((R.mipmap.icon_weather_notification));
            views.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTempFah()));
            views.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMaxFah(), (int) model.getTempMinFah()));
        } else {
            views.setImageViewBitmap(R.id.img_weather_temp, BitmapTextRenderer.render(this,
                    String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTemp()),
                    FontUtils.getFont(), CommonUtils.dpToPx(this, 28.0F), Color.WHITE));
            builder.setSmallIcon((R.mipmap.icon_weather_notification));
            views.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTemp()));
            views.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMax(), (int) model.getTempMin()));
        }
        builder.setCustomContentView(views);
        views.setTextViewText(R.id.tv_location, model.getCity());
        views.setTextViewText(R.id.tv_weather_text, model.getWeatherDesc());
        Intent mainIntent = MainActivity.createIntent(this, "ACTION_FROM_NOTIFICATION_PUSH");
        // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing MainActivity at the top of the
        // task instead of stacking a new one. NEW_TASK is required because the intent starts from
        // a service.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);
        builder.setFullScreenIntent(pi, false);

        // The notification is posted from the image callback, once the icon bitmap has loaded or
        // failed to load.
        Glide.with(this)
                .load(model.getWeatherNewIcon())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                        views.setImageViewBitmap(R.id.img_weather_icon, bitmap);
                        Notification n = builder.build();
                        // Assigning, rather than OR-ing, replaces every flag the builder set with
                        // FLAG_AUTO_CANCEL alone, so the push disappears once tapped.
                        n.flags = Notification.FLAG_AUTO_CANCEL;
                        notifyNotification(NotificationService.this, ID_NORMAL_WEATHER, n);
                    }

                    // A failed icon load still posts the push, without the icon.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        onResourceReady(null, null);
                    }
                });
    }

    public static Uri getSilenceSoundUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getPackageName() + "/raw/silence");
    }

    private void showSmallWeatherNotification(WeatherSetModel weatherSetModel) {
        NotificationCompat.Builder builder = createBuilder(this);
        Intent mainIntent = MainActivity.createIntent(this, "ACTION_FROM_NOTIFICATION");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setContentIntent(pi);
        builder.setAutoCancel(false);
        builder.setSmallIcon((R.mipmap.icon_weather_notification));
        WeatherModel model = weatherSetModel.getWeatherModel();
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_weather_smail);
        if (Settings2.getTempUnit() == 1) {
            views.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTempFah()));
            views.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMaxFah(), (int) model.getTempMinFah()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTempFah()));
        } else {
            views.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTemp()));
            views.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMax(), (int) model.getTempMin()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTemp()));
        }

        views.setTextViewText(R.id.tv_location, model.getCity());
        views.setTextViewText(R.id.tv_weather_text, model.getWeatherDesc());
        builder.setContent(views);

        Glide.with(this)
                .load(model.getWeatherNewIcon())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                        views.setImageViewBitmap(R.id.img_weather_icon, bitmap);
                        Notification n = builder.build();
                        n.flags = Notification.FLAG_NO_CLEAR;
                        notifyNotification(NotificationService.this, ID_SMALL_WEATHER, n);
                    }
                });
    }

    /**
     * Rebuilds the PendingIntent exactly as scheduleRepeatingAlarm does: the service component,
     * the same action and request code 1. AlarmManager.cancel removes only alarms whose
     * PendingIntent matches these.
     */
    private void cancelRepeatingAlarm(@ActionDef String action) {
        final AlarmManager nm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, new Intent(getApplicationContext(), NotificationService.class).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.cancel(pi);
    }

    /**
     * The style is picked from getWeatherSelectStyle while notifier is null or was built from
     * another selected style, so a style chosen in the picker shows at the next update.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void updateGoRunNotification(Context context, WeatherSetModel weatherSetModel) {
        int selected = Settings2.NotificationSettings.getWeatherSelectStyle();
        if (notifier == null || notifierStyle != selected) {
            notifier = NotificationStyleFactory.createStyle(selected, (context), 1);
            notifierStyle = selected;
        }
        // A style built for the same selection is kept and only refreshed with the new data.
        notifier.updateWeather(weatherSetModel);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * In location mode 1, and when not called for a push, the repository's saved current city is
     * used. If that yields no pager, the mode is reset to 0, so later calls go straight to the
     * location request.
     */
    private Observable<WeatherPager> loadPager(boolean fromNotification) {
        if (Settings2.getLocationMode() == 1 && !fromNotification) {
            final WeatherPager pager = repository.saveCurrentCity();
            if (pager != null) {
                return Observable.just(pager);
            } else {
                Settings2.setLocationMode(0);
            }
        }
        // Errors become empty, so switchIfEmpty can supply the stored pager. A failed location
        // request therefore never reaches a subscriber's error handler.
        return repository.requestLocation(NotificationService.this).map(WeatherPager::new).onErrorResumeNext(Observable.empty()).switchIfEmpty(repository.getCurrentPager());
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context);
        // The channel-less builder is made first and replaced on API 26 and later, where Android
        // does not show a notification that has no channel.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        return builder;
    }

    /**
     * Steps run in order: resolve a pager, store it in currentPager, fetch from the preferred
     * source, fall back to the other when the first is empty, then switch to the main thread and
     * render by mode. Errors end the load silently.
     */
    private void loadAndShow(@ModeDef int mode) {
        addSubscription(loadPager(false)
                .filter(weatherPager -> weatherPager != null)
                .doOnNext(weatherPager -> currentPager = weatherPager)
                .flatMap(new Func1<WeatherPager, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(WeatherPager weatherPager) {
                        // The remote config picks which data source is tried first; the other one is the fallback
                        if (RemoteConfigManager.getInstance().getLong("WEATHER_DATA_SOURCE_ORDER") != 1L) {
                            // defer keeps the fallback's requests from starting until the first
                            // source completes without an item. For example, when the config value
                            // is 1, the lookup in fetchWeatherSetV3 runs first, and the data-set
                            // path is asked only if that one ends empty.
                            return ObservableUtils.orEmpty(fetchWeatherSetV2(weatherPager))
                                    .switchIfEmpty(Observable.defer((Func0<Observable<WeatherSetModel>>) () -> ObservableUtils.orEmpty(fetchWeatherSetV3(weatherPager)))).startWith(Observable.empty());
                        } else {
                            return ObservableUtils.orEmpty(fetchWeatherSetV3(weatherPager))
                                    .switchIfEmpty(Observable.defer((Func0<Observable<WeatherSetModel>>) () -> ObservableUtils.orEmpty(fetchWeatherSetV2(weatherPager)))).startWith(Observable.empty());
                        }
                    }
                })
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(weatherSetModel -> {
                    // MODE_WEATHER goes through handleSetModel, which checks the weather setting
                    // again when the data arrives. MODE_GO_RUN shows the hourly notification.
                    switch (mode) {
                        case MODE_WEATHER:
                            handleSetModel(getApplicationContext(), weatherSetModel);
                            break;
                        case MODE_PUSH:
                            showNormalWeatherNotification(weatherSetModel);
                            break;
                        case MODE_GO_RUN:
                            showHoursNotification(weatherSetModel);
                            break;
                        default:
                            break;
                    }
                }, throwable -> {
                }));
    }

    /**
     * The pager must be non-null, because its coordinates are read while the chain is built,
     * before any subscription; loadAndShow filters out null pagers first. zip waits for location,
     * current conditions, hourly forecast and daily forecast. If any of them completes without an
     * item, the whole result is empty. Any error becomes empty as well, so the caller's fallback
     * takes over.
     */
    private Observable<WeatherSetModel> fetchWeatherSetV3(WeatherPager currentPager) {
        return Observable.just(currentPager)
                .zipWith(this.repository.getLocationByCoords(currentPager.getLat(), currentPager.getLon(), null),
                        (pager, location) -> location != null && pager != null ? new WeatherPresenter.LocationPagerPair(location, pager) : null)
                .filter(locationPagerPair -> locationPagerPair != null)
                .flatMap(new Func1<WeatherPresenter.LocationPagerPair, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(WeatherPresenter.LocationPagerPair locationPagerPair) {
                        return Observable.zip(Observable.just(locationPagerPair.location),
                                repository.getCurrentCondition(locationPagerPair.pager),
                                repository.getHourlyForecast(locationPagerPair.pager),
                                repository.getDailyCast(locationPagerPair.pager),
                                (location, currentConditions, hourlyCastModels, dailyForecasts) -> {
                                    WeatherSetModel result = new WeatherSetModel();
                                    WeatherModelV3Proxy mainModel = WeatherModelV3Proxy.getInstance(currentConditions, dailyForecasts, location);
                                    mainModel.setSourceType(2);
                                    mainModel.setFromNetwork(true);
                                    result.setWeatherModel(mainModel);
                                    result.setHoursModel(WeatherHoursModelV3Proxy.getInstance(hourlyCastModels, location));
                                    result.setDailyModel(WeatherDailyModelV3Proxy.getIntance(dailyForecasts, location));
                                    return result;
                                });
                    }
                }).onErrorResumeNext(Observable.empty());
    }

    /**
     * A null set is ignored. If the go-run setting was turned off before the data arrived, the
     * notification is cancelled instead, and only the hours model is ever shown.
     */
    private void showHoursNotification(WeatherSetModel weatherSetModel) {
        if (weatherSetModel == null) {
            return;
        }
        if (!Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
            GoRunNotification.cancelGoRunNotification(this);
            return;
        } else {
            GoRunNotification.showGoRunNotification(this, weatherSetModel.getHoursModel());
        }
    }

    /**
     * With the weather notification disabled, this cancels ID_SMALL_WEATHER and drops the static
     * notifier. Otherwise it refreshes the notifier or creates one through
     * updateGoRunNotification.
     */
    public static void handleSetModel(Context context, WeatherSetModel weatherSetModel) {
        if (weatherSetModel == null) {
            return;
        }

        if (!Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
            cancelNotification(context, ID_SMALL_WEATHER);
            notifier = null;
        } else {
            updateGoRunNotification(context, weatherSetModel);
        }
    }


    public static void notifyNotification(Context context, int id, Notification notification) {
        // A null manager means nothing is posted.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later, a notification posted to a channel that does not exist is not
            // shown. The channel is ensured before every post so it cannot be missing.
            nm.createNotificationChannel(createChannel());
        }
        nm.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is ensured here too, the same way as in notifyNotification. Cancelling
            // an id that is not shown does nothing.
            nm.createNotificationChannel(createChannel());
        }
        nm.cancel(id);
    }

    /**
     * Checked only by lint at build time; with SOURCE retention it does not exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_WEATHER, MODE_PUSH, MODE_GO_RUN})
    public @interface ModeDef {
    }

    /**
     * Lists the eleven action constants, so lint flags any other string passed where an action is
     * expected, such as in sendAction. Like ModeDef, it is not kept at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ACTION_OPEN_NOTIFICATION, ACTION_OPEN_GORUNNOTIFICATION, ACTION_SHOW_NOTIFICATION,
            ACTION_SHOW_GORUNNOTIFICATION, ACTION_CLOSE_NOTIFICATION, ACTION_CLOSE_GORUNNOTIFICATION,
            ACTION_PUSH_INFO, ACTION_SWITCH_NOTIFICATION_NEXT, ACTION_SWITCH_NOTIFICATION,
            ACTION_SHOW_PUSH_WEATHER_AM, ACTION_SHOW_PUSH_WEATHER_PM})
    public @interface ActionDef {
    }
}
