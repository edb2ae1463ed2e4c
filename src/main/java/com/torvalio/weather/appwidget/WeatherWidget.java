/*
 * Shows current weather and a short daily forecast in every instance of this widget, using data
 * that arrives as a WeatherSetModel extra on a broadcast. renderWeather fills a RemoteViews layout
 * synchronously with text and a rendered temperature bitmap. Glide then loads the background, the
 * current icon and the forecast icons asynchronously, and each arrival pushes the same RemoteViews
 * again, while a strip of the background is cropped and blurred through an RxJava chain. Lifecycle
 * callbacks schedule the periodic refresh through PeriodicRefreshReceiver, and they stop
 * WeatherWidgetService and cancel the alarm once Settings2 reports no widget. Clicks route to
 * WeatherWidgetService for a refresh and to MainActivity to open the app.
 */
package com.torvalio.weather.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import app.rxutil.SchedulerTransformers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapBlurUtils;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class WeatherWidget extends AppWidgetProvider {

    private static final String TAG = "WeatherWidget";

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and alarm keep running while Settings2 still reports a widget, so deleting
        // one of several instances does not stop refreshes.
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs after the last instance of this provider is removed. The enabled flag is cleared
        // here, then the same shutdown check as in onDeleted follows.
        Settings2.setAppWidgetEnabled(false);
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEvent("widget2桌面小部件", "使用情况", "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        // Scheduling here starts periodic refreshes as soon as the first instance is placed.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // The app's own broadcasts are handled only while at least one instance of this provider
        // exists. A failure while querying the instances counts as none, and the broadcast is dropped.
        try {
            if (action != null && action.startsWith("com.torvalio.weather.appwidget.action.")
                    && AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, WeatherWidget.class)).length == 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // A switch on a null string would throw a NullPointerException, so a broadcast without an
        // action is dropped first.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    // An id of -1 makes every push go to all instances through the component name.
                    // A missing extra makes renderWeather throw on the null model, and that
                    // failure, like any other during rendering, is swallowed so the broadcast
                    // still completes.
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    renderWeather(context, -1, weatherSetModel);
                } catch (Exception ignored) {
                }
                break;
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH":
                // Hides the refresh icon and shows the progress view across all instances;
                // showRefreshProgress swaps them back five seconds later.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_weather);
                ComponentName watchWidget = new ComponentName(context, WeatherWidget.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro, View.VISIBLE);
                showRefreshProgress(context);
                AppWidgetManager.getInstance(context).updateAppWidget(watchWidget, remoteViews);
                break;
            default:
                // Only unrecognised actions reach the base class, which dispatches the standard
                // widget broadcasts to onUpdate, onEnabled and the other callbacks. The two custom
                // actions above bypass it.
                super.onReceive(context, intent);
                break;
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // No drawing happens here, because the widget is drawn only when weather data arrives. An
        // update only makes sure the refresh is scheduled.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    private void showRefreshProgress(final Context context) {
        // A Timer runs its task on its own background thread. The task cancels the timer after its
        // single run so that the thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_weather);
                ComponentName watchWidget = new ComponentName(context, WeatherWidget.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro, View.INVISIBLE);
                AppWidgetManager.getInstance(context).updateAppWidget(watchWidget, remoteViews);
                timer.cancel();
            }
        };
        // 5 * 1000 ms is a five-second delay, after which the refresh icon returns whether or not
        // new data has arrived.
        timer.schedule(task, 5 * 1000);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Puts the layout into its loading state and binds the refresh button to the service with the
     * request-all action. pushUpdate then sends the result to one instance, or to all of them when
     * the id is -1.
     */
    private void showLoadingState(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName watchWidget = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent toService = new Intent(context, WeatherWidgetService.class);
        toService.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, toService,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent);
        pushUpdate(context, remoteViews, watchWidget, appWidgetId);
    }

    /**
     * Hides the loading and content areas so that only the empty message remains.
     */
    private void showEmptyMessage(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName watchWidget = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushUpdate(context, remoteViews, watchWidget, appWidgetId);
    }

    /**
     * Synchronized on the provider object, so two calls do not interleave their synchronous part.
     * The Glide and RxJava callbacks it starts run later, outside this lock.
     */
    private synchronized void renderWeather(final Context context, final int appWidgetId,
                                            WeatherSetModel weatherSetModel) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        // Each render binds the click intents again, because the new RemoteViews replaces the
        // whole layout, including earlier click bindings.
        bindClickIntents(context, remoteViews);

        final ComponentName watchWidget = new ComponentName(context, WeatherWidget.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        remoteViews.setViewVisibility(R.id.ly_empty, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.VISIBLE);
        // Without a current model, the content area is still shown, but the background, icons,
        // temperature and city are left unset.
        if (weatherModel != null) {
            Glide
                    .with(context)
                    .load(weatherModel.getWeatherWidgetBg())
                    .asBitmap()
                    .fitCenter()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            applyBlurBackground(remoteViews, watchWidget, appWidgetId, context, resource);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into((new AppWidgetTarget(context, remoteViews, R.id.img_weather_bg, watchWidget)));
            Glide
                    .with(context)
                    .load(weatherModel.getWeatherNewIcon())
                    .asBitmap()
                    .fitCenter()
                    .into((new AppWidgetTarget(context, remoteViews,
                            R.id.img_weather_icon, watchWidget)));
            remoteViews.setTextViewText(R.id.tv_weather_desc, weatherModel.getWeatherDesc());
            // Unit 1 selects the Fahrenheit getters, and any other value selects Celsius. The
            // (int) cast truncates toward zero, so 21.7 shows as "21°" and -3.6 as "-3°". The
            // number is drawn as a 64 dp white bitmap in the app font rather than as text.
            if (Settings2.getTempUnit() == 1) {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value, BitmapTextRenderer.render(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                        FontUtils.getFont(), CommonUtils.dp2px(context, 64f), Color.WHITE));
            } else {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value, BitmapTextRenderer.render(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                        FontUtils.getFont(), CommonUtils.dp2px(context, 64f), Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city, weatherModel.getCity());
        }

        WeatherDailyModel weatherDailyModels = weatherSetModel.getDailyModel();
        if (weatherDailyModels != null && weatherDailyModels.getWeathers() != null) {
            List<WeatherDailyModel.WeatherDailyInfo> weatherDailys;
            // At most five daily entries are used. Entry 0 fills today's max/min label and entries
            // 1 to 4 become forecast cells, so a list of seven entries yields four cells.
            if (weatherDailyModels.getWeathers().size() > 5) {
                weatherDailys = weatherDailyModels.getWeathers().subList(0, 5);
            } else {
                weatherDailys = weatherDailyModels.getWeathers();
            }
            // Clearing the container first means only the cells added below appear in it.
            remoteViews.removeAllViews(R.id.grid_daily_weather);
            for (int i = 0; i < weatherDailys.size(); i++) {
                WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = weatherDailys.get(i);
                if (i == 0) {
                    if (Settings2.getTempUnit() == 1) {
                        remoteViews.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                    }
                } else {
                    final RemoteViews itemRemoteView = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item);
                    itemRemoteView.setTextViewText(R.id.tv_week_day, TimeUtils.formatWeekDay(weatherDailyInfo.getDt()));
                    if (Settings2.getTempUnit() == 1) {
                        itemRemoteView.setTextViewText(R.id.tv_item_temp, String.format(Locale.ENGLISH, "%d°", (int) weatherDailyInfo.getTempDayFah()));
                    } else {
                        itemRemoteView.setTextViewText(R.id.tv_item_temp, String.format(Locale.ENGLISH, "%d°", (int) weatherDailyInfo.getTempDay()));
                    }
                    remoteViews.addView(R.id.grid_daily_weather, itemRemoteView);
                    // Each forecast icon loads on its own. When one arrives, the whole layout is
                    // pushed again, so the widget is redrawn once per icon.
                    Glide.with(context).load(weatherDailyInfo.getWeatherNewIcon())
                            .asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    itemRemoteView.setImageViewBitmap(R.id.img_weather_item_icon, resource);
                                    pushUpdate(context, remoteViews, watchWidget, appWidgetId);
                                }
                            });
                }
            }
        }
        // This push happens before any image has loaded. The images and the blur arrive through
        // later pushes that reuse the same RemoteViews.
        remoteViews.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro, View.INVISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(watchWidget, remoteViews);
    }

    /**
     * Does nothing when the bitmap is missing or already recycled, which leaves the blur view
     * unset.
     */
    private void applyBlurBackground(RemoteViews remoteViews, ComponentName watchWidget, int appWidgetId, Context context, Bitmap resource) {
        if (resource != null && !resource.isRecycled()) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    Bitmap bitmap = resource;
                    // Worked crop: if bgSize were 300 px and labelBgHeight 100 px, a 600-px-tall
                    // bitmap gives y = 200 * 600 / 300 = 400 and height = 100 * 600 / 300 = 200,
                    // which is the bottom third. Truncating both values keeps the strip within the
                    // bitmap.
                    final int bgSize = CommonUtils.dp2px(context, 117.6f);
                    final int labelBgHeight = CommonUtils.dp2px(context, 40f);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Cut out the bottom strip of the background that lies under the label area
                    Bitmap subBitMap = Bitmap.createBitmap(bitmap, 0,
                            (int) ((bgSize - labelBgHeight) * (float) height / bgSize), width,
                            (int) (labelBgHeight * (float) height / bgSize));
                    // If the crop fails this check, the stream completes without an item, so
                    // nothing is blurred or pushed.
                    if (subBitMap != null && !subBitMap.isRecycled()) {
                        subscriber.onNext(subBitMap);
                    }
                    subscriber.onCompleted();
                }
            }).map(new Func1<Bitmap, Bitmap>() {
                @Override
                public Bitmap call(Bitmap bitmap) {
                    // Blurs with radius 19. The cropped strip is recycled once blurred, because
                    // only the blurred copy is kept.
                    Bitmap bitmapBlured = BitmapBlurUtils.blur(context, bitmap, 19);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return bitmapBlured;
                }
            }).compose(SchedulerTransformers.ioToMain()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap resource) {
                    // The blurred strip is set on the RemoteViews shared with renderWeather, and
                    // the whole layout is pushed again.
                    remoteViews.setImageViewBitmap(R.id.img_blur, resource);
                    pushUpdate(context, remoteViews, watchWidget, appWidgetId);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Push the update to AppWidgetManager.
     */
    private void pushUpdate(Context context, RemoteViews views, ComponentName widget, int appWidgetId) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // -1 pushes to all instances through the component name; any other id targets that one
            // instance.
            if (appWidgetId != -1) {
                manager.updateAppWidget(appWidgetId, views);
            } else {
                manager.updateAppWidget(widget, views);
            }
        } catch (OutOfMemoryError | Exception error) {
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    private void bindClickIntents(Context context, RemoteViews rv) {
        // Click for service to refresh data
        Intent toService = new Intent(context, WeatherWidgetService.class);
        toService.setAction("com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH");
        // Request code 0 is also used for the activity intent below. PendingIntent.getService and
        // getActivity still yield separate PendingIntents, so the two bindings do not replace each
        // other.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, toService, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.img_weather_refresh, pendingIntent);

        // Click body for open app
        Intent intent = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        // Together with CLEAR_TASK, NEW_TASK makes the activity start in a task whose earlier
        // activities are cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.view_widget_root, openPendingIntent);
    }

}
