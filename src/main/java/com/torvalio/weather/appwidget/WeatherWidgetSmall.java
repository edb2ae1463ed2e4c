/*
 * Home-screen widget provider that shows current weather in a small layout. A weather update
 * broadcast carries a WeatherSetModel extra, and onReceive hands it to updateWidgetWithData. That
 * method fills the text, draws the temperature as a bitmap, starts Glide loads for the background
 * and icon, and pushes the views to every placed instance. A tap on the refresh icon swaps it for
 * a progress view, and a five-second timer swaps it back. The lifecycle callbacks record analytics
 * and keep the enabled flag in Settings2. Once Settings2 reports that no widget of any kind
 * remains, they stop the widget service and cancel the refresh alarm.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherDailyModel.WeatherDailyInfo;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetSmall extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget";

    /**
     * Builds views from the widget_weather layout showing only the empty message. The component
     * name passed on belongs to WeatherWidget, so with an id of -1 the update goes to that
     * provider's instances.
     */
    private void showEmptyWidget(Context context, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName name = new ComponentName(context, WeatherWidget.class);
        rv.setViewVisibility(R.id.ly_empty, View.GONE);
        rv.setViewVisibility(R.id.ly_content, View.GONE);
        rv.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushWidgetUpdate(context, rv, name, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // The service and alarm are shared, so they stop only when Settings2 reports no widget of
        // any kind remains; removing this widget while another type is placed keeps refreshes
        // running.
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The framework calls onDisabled when the last instance of this provider is removed, so
        // the flag is cleared here rather than in onDeleted.
        Settings2.setAppWidgetEnabled(false);

        Analytics.event("widget1桌面小部件", "使用情况", "移除小部件");

        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Analytics.event("widget1桌面小部件", "使用情况", "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        // Adding the first instance schedules the periodic refresh, which is what later leads to
        // data broadcasts reaching onReceive.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Analytics.event("widget1接收数据");

        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // A broadcast is dropped when no instance of this provider is placed (except the
            // disabled and deleted broadcasts) or when it has no action. A failure to query the
            // manager is treated the same way.
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context,
                    WeatherWidgetSmall.class));
            if (appWidgetIds.length == 0
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)
                    && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                return;
            }
            if (action == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Only the two custom actions are handled here; every other action goes to the base class,
        // which dispatches the standard widget broadcasts to onUpdate, onDeleted, onEnabled and
        // onDisabled.
        switch (action) {
            case "com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":

                Analytics.event("widget1更新数据");
                try {
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    // The id -1 makes every push address all instances through the component name.
                    // A missing extra leaves weatherSetModel null, so the first call on it throws;
                    // that and any other failure are only recorded as an analytics event.
                    updateWidgetWithData(context, -1, weatherSetModel);
                } catch (Exception e) {
                    Analytics.event("widget1更新异常");
                }
                break;
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SMALL":
                Analytics.event("widget1点击刷新");
                // A partial update changes only these two visibilities and keeps the rest of the
                // last full layout on screen, so the shown weather stays while the spinner runs.
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout
                        .widget_weather_small);
                ComponentName name = new ComponentName(context, WeatherWidgetSmall.class);
                rv.setViewVisibility(R.id.img_weather_refresh_small, View.INVISIBLE);
                rv.setViewVisibility(R.id.widget_pro_small, View.VISIBLE);
                scheduleRefreshReset(context);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(name), rv);
                break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Each tap creates its own Timer and therefore its own thread. The task cancels the timer
     * first, so the thread ends after its single run. For example, a tap at time t shows the icon
     * again at t + 5000 ms, unless a data update has already shown it.
     */
    private void scheduleRefreshReset(final Context context) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();

                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout
                        .widget_weather_small);
                ComponentName name = new ComponentName(context, WeatherWidgetSmall.class);
                rv.setViewVisibility(R.id.img_weather_refresh_small, View.VISIBLE);
                rv.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);

                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(name), rv);
            }
        };
        timer.schedule(task, 5000);

        // This method only changes what is shown; the request for new data goes through
        // PeriodicRefreshReceiver.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Shows the empty layout with a button that starts WeatherWidgetService with
     * ACTION_REQUEST_ALL_WEATHER_DATA. The fixed request code 0 together with FLAG_UPDATE_CURRENT
     * means repeated calls reuse one PendingIntent.
     */
    private void showEmptyStateWithRefresh(Context context, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName name = new ComponentName(context, WeatherWidget.class);
        rv.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        rv.setViewVisibility(R.id.ly_content, View.GONE);
        rv.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent intent = new Intent(context, WeatherWidgetService.class);
        intent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        rv.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        pushWidgetUpdate(context, rv, name, appWidgetId);
    }

    /**
     * Builds a fresh RemoteViews, pushes it once at the end, and lets the Glide callbacks push it
     * again as images arrive. Those callbacks change the same rvs_small object after this method
     * has returned. Calls are synchronized on the provider instance.
     */
    private synchronized void updateWidgetWithData(final Context context, final int appWidgetId,
                                                   WeatherSetModel weatherSetModel)
            throws Exception {
        final RemoteViews rvs_small = new RemoteViews(context.getPackageName(), R.layout
                .widget_weather_small);
        bindClickIntents(context, rvs_small);

        final ComponentName name = new ComponentName(context, WeatherWidgetSmall.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        rvs_small.setViewVisibility(R.id.ly_empty_small, View.INVISIBLE);
        rvs_small.setViewVisibility(R.id.tv_empty_msg_small, View.INVISIBLE);
        rvs_small.setViewVisibility(R.id.ly_content_small, View.VISIBLE);
        if (weatherModel != null) {

            // AppWidgetTarget puts the loaded bitmap into rvs_small and updates the component by
            // itself, without going through pushWidgetUpdate.
            Glide.with(context)
                    .load(weatherModel.getWeatherWidgetBgSmall())
                    .asBitmap()
                    .fitCenter()
                    .into(new AppWidgetTarget(context, rvs_small, R.id
                            .img_weather_bg_small, name));

            Glide.with(context)
                    .load(weatherModel.getWeatherNewIcon())
                    .asBitmap()
                    .fitCenter()
                    .into(new AppWidgetTarget(context, rvs_small, R.id.img_weather_icon_small,
                            name));

            rvs_small.setTextViewText(R.id.tv_weather_desc_small, weatherModel.getWeatherDesc());

            // temperature unit 1 means Fahrenheit
            if (Settings2.getTempUnit() == 1) {
                // The temperature is drawn into a bitmap with the font from FontUtils at 44 dp
                // converted to pixels. The int cast truncates toward zero, so 23.7 shows as "23°"
                // and -0.5 as "0°".
                Bitmap bitmap = BitmapTextRenderer.renderText(context, String.format(Locale
                                .ENGLISH, "%d°",
                        (int) weatherModel
                                .getCurrentTempFah()), FontUtils.getFont(), CommonUtils.dpToPx
                        (context, 44.0F), Color.WHITE);
                rvs_small.setImageViewBitmap(R.id.tv_temp_value_small, bitmap);
            } else {
                Bitmap bitmap = BitmapTextRenderer.renderText(context, String.format(Locale
                                .ENGLISH, "%d°",
                        (int) weatherModel
                                .getCurrentTemp()), FontUtils.getFont(), CommonUtils.dpToPx
                        (context, 44.0F), Color.WHITE);
                rvs_small.setImageViewBitmap(R.id.tv_temp_value_small, bitmap);
            }


            rvs_small.setTextViewText(R.id.tv_city_small, weatherModel.getCity());
            WeatherDailyModel dailyModel = weatherSetModel.getDailyModel();
            // Only the first daily entry is used, for example "31°/22°". With no daily data this
            // view keeps whatever the layout defines.
            if (dailyModel != null && dailyModel.getWeathers() != null && !dailyModel.getWeathers().isEmpty()) {
                List<WeatherDailyInfo> weatherDailyInfos = dailyModel.getWeathers();
                if (Settings2.getTempUnit() == 1) {
                    rvs_small.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale
                            .ENGLISH, "%d°/%d°", (int) weatherDailyInfos.get(0).getTempMaxFah(),
                            (int) weatherDailyInfos.get(0).getTempMinFah()));
                } else {
                    rvs_small.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale
                            .ENGLISH, "%d°/%d°", (int) weatherDailyInfos.get(0).getTempMax(),
                        (int) weatherDailyInfos.get(0).getTempMin()));

                }
            }
            // A second load of the same icon; its callback sets the bitmap and pushes through
            // pushWidgetUpdate, which catches failures there.
            Glide.with(context).load(weatherModel.getWeatherNewIcon()).asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super
                                Bitmap> glideAnimation) {
                            rvs_small.setImageViewBitmap(R.id.img_weather_icon_small, resource);

                            pushWidgetUpdate(context, rvs_small, name, appWidgetId);
                        }
                    });
            }

        // Runs after the image loads have started and even when weatherModel is null. It restores
        // the refresh icon, so a data update ends a tap's spinner before the five-second timer
        // does.
        rvs_small.setViewVisibility(R.id.img_weather_refresh_small, View
                .VISIBLE);
        rvs_small.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(name, rvs_small);

        Analytics.event("widget1更新成功次数");
    }

    /**
     * An id of -1 addresses every instance of the component; any other id updates that instance
     * only. Any Exception or OutOfMemoryError is caught, followed by a GC request and a new
     * refresh schedule.
     */
    private void pushWidgetUpdate(Context context, RemoteViews rvs, ComponentName name, int
            appWidgetId) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (appWidgetId == -1) {
                manager.updateAppWidget(name, rvs);
            } else {
                manager.updateAppWidget(appWidgetId, rvs);
            }
        } catch (OutOfMemoryError | Exception e) {
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    /**
     * The refresh broadcast is explicit to this class, so only this provider's onReceive handles
     * the tap.
     */
    private void bindClickIntents(Context context, RemoteViews rvs) {
        // Bind refresh action
        Intent refreshIntent = new Intent(context, WeatherWidgetSmall.class).setAction(
                "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SMALL");
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvs.setOnClickPendingIntent(R.id.img_weather_refresh_small, refreshPendingIntent);

        // NEW_TASK is needed because the activity is started from outside an activity, and
        // CLEAR_TASK replaces any existing task of the app with a fresh MainActivity.
        Intent clickIntent = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvs.setOnClickPendingIntent(R.id.view_widget_root_small, clickPendingIntent);


    }
}
