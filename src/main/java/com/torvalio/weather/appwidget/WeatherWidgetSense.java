/*
 * Draws the "sense" style weather widget: current temperature, city, description, icon, and the
 * first forecast day's high and low. onReceive turns an ACTION_UPDATE_CURRENT_WEATHER broadcast
 * into a call to updateWeather. It turns ACTION_CLICK_REFRESH_SENSE, sent by the widget's own
 * refresh icon, into a progress view that scheduleWidgetReset hides again after five seconds.
 * updateWeather pushes its views right away, and pushes them a second time from the Glide callback
 * once the weather icon has loaded; both pushes use the same RemoteViews. The lifecycle callbacks
 * log usage, set the Settings2 enabled flag, and arm or tear down the periodic refresh alarm and
 * WeatherWidgetService.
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * file name WeatherWidgetSense
 */
public class WeatherWidgetSense extends AppWidgetProvider {

    private static final String TAG = "WeatherWidget";


    private void showEmptyMessage(final Context context, int appWidgetId) {
        RemoteViews viewContainer = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName comp = new ComponentName(context, WeatherWidget.class);

        viewContainer.setViewVisibility(R.id.ly_empty, View.GONE);
        viewContainer.setViewVisibility(R.id.ly_content, View.GONE);
        viewContainer.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        WeatherWidgetSense.this.pushWidgetUpdate(context, viewContainer, comp, appWidgetId);
    }

    /**
     * Content appears only with the next weather broadcast; this only logs the add event, marks
     * widgets enabled and arms the periodic refresh alarm.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEvent("widget sense桌面小部件", "使用情况", "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Logs a removal event too. The shared service and alarm are torn down only when no widget of
     * any style remains.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Settings2.setAppWidgetEnabled(false);
        Analytics.logEvent("widget sense桌面小部件", "使用情况", "移除小部件");
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    /**
     * The same shared check as onDisabled, because other widget styles may still depend on the
     * service and alarm.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A failure while looking up placed instances drops the broadcast silently.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidgetSense.class));
            // With no placed instance of this provider, the broadcast goes straight to the base
            // class, so the deletion and disable callbacks still run.
            if (widgetIds.length == 0) {
                super.onReceive(context, intent);
                return;
            }
            // Once instances exist, a broadcast with no action is dropped without reaching the
            // base class.
            if (action == null) {
                return;
            }
        }
        catch (Exception ignore) {
            return;
        }

        // 65535 means no match. The hash switch narrows the candidates and equals confirms the
        // exact text, so any other action reaches super.onReceive.
        char c = 65535;
        switch (action.hashCode()) {
            case -1387117042:
                if (action.equals("com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SENSE")) {
                    c = 0;
                }
                break;
            case -186881539:
                if (action.equals("com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER")) {
                    c = 1;
                }
                break;
            default:
        }

        switch (c) {
            // The refresh icon becomes INVISIBLE rather than GONE, so it keeps its space in the
            // layout while the progress view shows.
            case (char)0: {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                ComponentName comp = new ComponentName(context, WeatherWidgetSense.class);
                views.setViewVisibility(R.id.img_weather_refresh_sense, View.INVISIBLE);
                views.setViewVisibility(R.id.widget_pro_sense, View.VISIBLE);
                this.scheduleWidgetReset(context);
                AppWidgetManager.getInstance(context).updateAppWidget(comp, views);

                return;
            }
            case (char)1: {
                try {
                    // A missing extra makes set null, so updateWeather throws on
                    // set.getWeatherModel() before any push. The catch leaves the widget
                    // unchanged.
                    this.updateWeather(context, -1, intent.getParcelableExtra("INTENT_KEY_DATA"));
                }
                catch (Exception ignore) {
                }
                return;
            }
        }

        super.onReceive(context, intent);
    }

    /**
     * Draws nothing itself; it only re-arms the periodic refresh alarm.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Puts the refresh icon back 5000 ms later and re-arms the alarm at once. The task cancels its
     * own Timer so the thread ends. INVISIBLE keeps the progress view's space reserved.
     */
    private void scheduleWidgetReset(final Context context) {
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                ComponentName comp = new ComponentName(context, WeatherWidgetSense.class);
                views.setViewVisibility(R.id.img_weather_refresh_sense, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pro_sense, View.INVISIBLE);
                AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
                timer.cancel();
            }
        };
        timer.schedule(task, (long) 5000);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    private void showEmptyWithRefresh(Context context, int appWidgetId) {
        RemoteViews viewContainer = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName comp = new ComponentName(context, WeatherWidget.class);

        viewContainer.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        viewContainer.setViewVisibility(R.id.ly_content, View.GONE);
        viewContainer.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent intent = new Intent(context, WeatherWidgetService.class);
        intent.setAction(WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION);
        viewContainer.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        WeatherWidgetSense.this.pushWidgetUpdate(context, viewContainer, comp, appWidgetId);
    }

    /**
     * When weather is null, the only output is the visibility changes pushed at the end. The
     * forecast high and low are read only inside the weather branch, so a forecast without current
     * weather shows nothing.
     */
    private synchronized void updateWeather(final Context context, final int appWidgetId, final WeatherSetModel set) throws Exception {
        final RemoteViews viewContainer = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
        this.bindClickIntents(context, viewContainer);
        ComponentName comp = new ComponentName(context, WeatherWidgetSense.class);
        final WeatherModel weather = set.getWeatherModel();
        viewContainer.setViewVisibility(R.id.ly_empty_sense, View.INVISIBLE);
        viewContainer.setViewVisibility(R.id.tv_empty_msg_sense, View.INVISIBLE);
        viewContainer.setViewVisibility(R.id.ly_content_sense, View.VISIBLE);

        if (weather != null) {
            WeatherDailyModel forecast = set.getDailyModel();
            // Entry 0 is read only when the list holds at least one day.
            if (forecast != null && forecast.getWeathers() != null && !forecast.getWeathers().isEmpty()) {
                List<WeatherDailyModel.WeatherDailyInfo> datas = forecast.getWeathers();
                if (Settings2.getTempUnit() == 1) {
                    viewContainer.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH, "%d°/%d°", (int) datas.get(0).getTempMaxFah(), (int) datas.get(0).getTempMinFah()));
                }
                else {
                    viewContainer.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH, "%d°/%d°", (int) datas.get(0).getTempMax(), (int) datas.get(0).getTempMin()));
                }
            }

            // The temperature is drawn as a white bitmap in the transparent-widget typeface, so
            // its text size is needed in pixels.
            final int mTempTextSize = context.getResources().getDimensionPixelSize(R.dimen.weather_widget_transparent_temp_font_size);
            // Unit setting 1 selects the Fahrenheit getter. The int cast truncates toward zero, so
            // 68.9 gives "68°" and -0.5 gives "0°".
            if (Settings2.getTempUnit() == 1) {
                viewContainer.setImageViewBitmap(R.id.tv_temp_value_sense, BitmapTextRenderer.renderText(context, String.format(Locale.ENGLISH, "%d°", (int) weather.getCurrentTempFah()), FontUtils.getTransparentTempTypeface(), mTempTextSize, Color.WHITE));
            }
            else {
                viewContainer.setImageViewBitmap(R.id.tv_temp_value_sense, BitmapTextRenderer.renderText(context, String.format(Locale.ENGLISH, "%d°", (int) weather.getCurrentTemp()), FontUtils.getTransparentTempTypeface(), mTempTextSize, Color.WHITE));
            }

            viewContainer.setTextViewText(R.id.tv_city_sense, weather.getCity());
            viewContainer.setTextViewText(R.id.widget_sense_tem_value, weather.getWeatherDesc());
            // The icon loads asynchronously without animation. When the bitmap is ready, it is set
            // on this same viewContainer and pushed through pushWidgetUpdate, with -1 meaning
            // every instance. If the load fails, onResourceReady does not run and only the push
            // below reaches the widget.
            Glide.with(context).load(weather.getWeatherNewIconWidgetCenter()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    viewContainer.setImageViewBitmap(R.id.img_weather_icon_sense, resource);
                    WeatherWidgetSense.this.pushWidgetUpdate(context, viewContainer, comp, appWidgetId);
                }
            });
        }
        // Ends any refresh spinner in the immediate push, whether or not weather was present.
        viewContainer.setViewVisibility(R.id.img_weather_refresh_sense, View.VISIBLE);
        viewContainer.setViewVisibility(R.id.widget_pro_sense, View.INVISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(comp, viewContainer);
    }

    /**
     * Targets a single widget id, or the whole provider when the id is -1. Any Exception or
     * OutOfMemoryError is swallowed after asking for a garbage collection and re-arming the
     * periodic refresh, so a later cycle can draw again.
     */
    private void pushWidgetUpdate(final Context context, final RemoteViews remoteViews, final ComponentName componentName, final int appWidgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // -1 updates every instance of the provider
            if (appWidgetId == -1) {
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
            else {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
        catch (OutOfMemoryError | Exception e2) {
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    private void bindClickIntents(final Context context, final RemoteViews remoteViews) {
        // The refresh tap is an explicit broadcast to this class, so it reaches onReceive directly
        // rather than going through WeatherWidgetService. The tap on view_widget_root_sense opens
        // MainActivity; request code 0 is shared, but the broadcast and the activity intents are
        // kept apart.
        remoteViews.setOnClickPendingIntent(R.id.img_weather_refresh_sense, PendingIntent.getBroadcast(context, 0, new Intent(context, WeatherWidgetSense.class).setAction("com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_SENSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent intent = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        intent.addFlags(268435456);
        intent.addFlags(32768);
        remoteViews.setOnClickPendingIntent(R.id.view_widget_root_sense, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
