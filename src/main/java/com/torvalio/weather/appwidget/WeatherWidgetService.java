/*
 * Backs the home-screen widgets by turning their intents into weather requests and relaying the
 * results. handleIntent serves started intents. REQUEST_ALL_WEATHER_ACTION announces loading and
 * asks the injected WeatherDataLoader to refresh daily data. The widget refresh-click actions are
 * re-sent as broadcasts limited to this package. An RxBus subscription made in onCreate converts
 * Command events into an ACTION_UPDATE_CURRENT_WEATHER broadcast carrying a WeatherSetModel, or
 * into an error broadcast. onDestroy releases the loader, then re-arms or cancels the periodic
 * refresh depending on whether a widget remains.
 */
package com.torvalio.weather.appwidget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.torvalio.weather.api.WeatherDataLoader;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.BaseService;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;

import rx.Subscription;

import javax.inject.Inject;

/**
 * file name WeatherWidgetService
 */
public class WeatherWidgetService extends BaseService {

    private static final String LOG_TAG = "WeatherWidgetService";
    private static final int MAX_FORECAST_DAYS = 5;
    public static final String REQUEST_ALL_WEATHER_ACTION = "ACTION_REQUEST_ALL_WEATHER_DATA";

    public static final int UPDATE_REASON_0 = 0;
    public static final int UPDATE_REASON_1 = 1;
    public static final int UPDATE_REASON_2 = 2;
    public static final int UPDATE_REASON_3 = 3;
    public static final int UPDATE_REASON_4 = 4;
    public static final int UPDATE_REASON_5 = 5;
    public static final int UPDATE_REASON_6 = 6;

    public static final String UPDATE_REASON_EXTRA_KEY = "EXTRA_UPDATE_REASON";

    @Inject
    WeatherDataLoader weatherRepository;

    // flags
    private boolean requestInProgress = false;

    @Inject
    RxBus eventBus;
    private Subscription subscription;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * service. Any message it receives clears the flag; the message content is not read.
     */
    @SuppressLint("HandlerLeak")
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestInProgress = false;
        }
    };

    /**
     * The subscription lasts until onDestroy. For what 35, obj must be a WeatherSetModel; any
     * other type fails the cast, and the catch drops the event. Both broadcasts are limited to
     * this package.
     */
    private void subscribeToEvents() {
        subscription = eventBus.observe(Command.class)
                .subscribe((event) -> {
                    switch (event.what) {
                        case 35:
                            try {
                                WeatherSetModel weatherSetModel = (WeatherSetModel) event.obj;
                                Intent updateCurrentWeather = new Intent();
                                updateCurrentWeather.setAction("com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER").setPackage(getPackageName());
                                updateCurrentWeather.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                updateCurrentWeather.putExtra("INTENT_KEY_DATA", weatherSetModel);
                                sendBroadcast(updateCurrentWeather);
                            }
                            catch (Exception Ignore) {
                            }
                            break;
                        // The error broadcast carries no data. Neither provider in this document
                        // matches its action, so both pass it to their base class.
                        case 41:
                            Intent updateCurrentWeatherError = new Intent();
                            updateCurrentWeatherError.setAction("com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_ERROR").setPackage(getPackageName());
                            sendBroadcast(updateCurrentWeatherError);
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    protected void injectComponent() {
        getServiceComponent().inject(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void checkSdkVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

    }

    /**
     * Arms the periodic refresh alarm, then starts relaying bus events to the widgets.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        subscribeToEvents();
    }

    /**
     * Stops relaying events and releases the loader. The alarm is kept armed only if some widget
     * is still placed.
     */
    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        weatherRepository.release();
        weatherRepository = null;
        if (Settings2.hasAnyWidgetAdded()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        }
        else {
            PeriodicRefreshReceiver.cancelWidgetAlarm(this);
        }
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent == null || intent.getAction() == null) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        }
        else {
            this.handleIntent(intent);
        }
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Starts the widget service with the given action.
     *
     * @param context widget's context
     * @param action  widget's action
     */
    public static void startWidgetService(final Context context, final String action) {
        // Any exception from startService is swallowed, so the caller gets no sign that the
        // service did not start.
        try {
            Intent intent = new Intent(context, WeatherWidgetService.class);
            intent.setAction(action);
            context.startService(intent);
        }
        catch (Exception ignore) {
        }
    }

    public static void stopWidgetService(Context context) {
        // Exceptions from stopService are swallowed as well.
        try {
            context.stopService(new Intent(context, WeatherWidgetService.class));
        }
        catch (Exception ignore) {
        }
    }

    private void handleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        // isReady returns true, so requestInProgress is the only gate.
        if (this.requestInProgress || !this.isReady()) {
            return;
        }

        switch (action) {
            // Accepted but does nothing.
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_WIDGET":
                break;

            case REQUEST_ALL_WEATHER_ACTION:
                // The loading broadcast goes out first, then the 3000 ms gate is set, and only
                // then is the loader asked for data.
                Intent refreshLoadingIntent = new Intent();
                refreshLoadingIntent.setAction("com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_LOADING").setPackage(getPackageName());
                sendBroadcast(refreshLoadingIntent);
                requestInProgress = true;
                timeoutHandler.sendEmptyMessageDelayed(0, 3000);
                weatherRepository.refreshDailyData();
                break;

            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SMALL":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SEARCH":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SENSE":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_TOUMING":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_TRANSPARENT":
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_CHRISTMAS":
                // Re-sent with the same action and no extras. The Christmas provider matches
                // ACTION_CLICK_REFRESH_CHRISTMAS in its onReceive and shows its progress state.
                sendBroadcast(new Intent(action).setPackage(getPackageName()));
                break;
            default:
                break;
        }
    }

    private boolean isReady() {
        return true;
    }
}
