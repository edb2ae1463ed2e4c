/*
 * Home-screen widget provider that shows current weather together with a row of daily forecast
 * items. An update broadcast carries a WeatherSetModel extra, and updateWidgetWithData turns it
 * into one RemoteViews. That view holds the current icon, description, city, a temperature bitmap,
 * today's max/min from the first daily entry, and up to four forecast items. Each item gets its
 * own Glide icon load, which pushes the whole widget again when it finishes. A tap on the refresh
 * icon shows a progress view, and a five-second timer restores the icon. The lifecycle callbacks
 * manage the Settings2 flag, analytics, and the shared service and alarm.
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
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetTouming extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget";

    /**
     * Builds views from the widget_weather layout showing only the empty message, and addresses
     * them through WeatherWidget's component name, so an id of -1 reaches that provider's
     * instances.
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

        // Stops the shared service and alarm only when Settings2 reports that no widget of any
        // kind is left.
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last instance of this provider is gone, so the enabled flag is cleared
        // here and not per deletion.
        Settings2.setAppWidgetEnabled(false);

        Analytics.event("widget tran桌面小部件", "使用情况",
                "移除小部件");

        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Analytics.event("widget tran桌面小部件", "使用情况",
                "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        // Adding the first instance starts the periodic refresh that later produces data
        // broadcasts.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // A broadcast other than the disabled and deleted broadcasts is dropped when no
            // instance of this provider is placed, and any broadcast is dropped when it has no
            // action. A failure to query the manager counts the same.
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context,
                    WeatherWidgetTouming.class));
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

        // Unlike the custom actions, standard widget broadcasts fall to the base class, which
        // calls onUpdate, onDeleted, onEnabled or onDisabled.
        switch (action) {
            case "com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    // The id -1 updates all instances. A missing extra gives a null model, and the
                    // resulting exception, like any other, is dropped without a record.
                    updateWidgetWithData(context, -1, weatherSetModel);
                } catch (Exception e) {
                }
                break;
            case "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_TOUMING":
                // A partial update changes only the refresh icon and progress view, so the weather
                // already shown stays in place during the spinner.
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout
                        .widget_weather_touming);
                ComponentName name = new ComponentName(context, WeatherWidgetTouming.class);
                rv.setViewVisibility(R.id.img_weather_refresh_touming, View.INVISIBLE);
                rv.setViewVisibility(R.id.widget_pro_touming, View.VISIBLE);
                scheduleRefreshReset(context);
                AppWidgetManager refreshManager = AppWidgetManager.getInstance(context);
                refreshManager.partiallyUpdateAppWidget(refreshManager.getAppWidgetIds(name), rv);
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
     * Uses a new Timer per tap. The task cancels it after its partial update, so the timer thread
     * ends after one run, five seconds after the tap.
     */
    private void scheduleRefreshReset(final Context context) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout
                        .widget_weather_touming);
                ComponentName name = new ComponentName(context, WeatherWidgetTouming.class);
                rv.setViewVisibility(R.id.img_weather_refresh_touming, View.VISIBLE);
                rv.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE);

                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(name), rv);
                timer.cancel();
            }
        };
        timer.schedule(task, 5000);

        // The visual state is handled here, while the request for data goes through
        // PeriodicRefreshReceiver.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Shows the empty layout with a button that starts WeatherWidgetService for all weather data.
     * Request code 0 with FLAG_UPDATE_CURRENT keeps one shared PendingIntent across calls.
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
     * Fills one RemoteViews, pushes it at the end, and leaves Glide callbacks to push it again
     * later. Synchronized on the provider instance. Throws when weatherSetModel is null; onReceive
     * catches that.
     */
    private synchronized void updateWidgetWithData(final Context context, final int appWidgetId,
                                                   WeatherSetModel weatherSetModel)
            throws Exception {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout
                .widget_weather_touming);
        bindClickIntents(context, rvs);

        final ComponentName name = new ComponentName(context, WeatherWidgetTouming.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        rvs.setViewVisibility(R.id.ly_empty_touming, View.INVISIBLE);
        rvs.setViewVisibility(R.id.tv_empty_msg_touming, View.INVISIBLE);
        rvs.setViewVisibility(R.id.ly_content_touming, View.VISIBLE);
        if (weatherModel != null) {

            // AppWidgetTarget sets the center icon into rvs and updates the component itself once
            // the bitmap is loaded.
            Glide.with(context)
                    .load(weatherModel.getWeatherNewIconWidgetCenter())
                    .asBitmap()
                    .fitCenter()
                    .into(new AppWidgetTarget(context, rvs, R.id.img_weather_icon_touming,
                            name));

            rvs.setTextViewText(R.id.tv_weather_desc_touming, weatherModel.getWeatherDesc());
            // Text size in pixels for the temperature bitmap comes from a dimension resource, so
            // it follows the screen density.
            int tempWidthSize = context.getResources().getDimensionPixelSize(R.dimen
                    .weather_widget_transparent_temp_font_size);
            // temperature unit 1 means Fahrenheit
            if (Settings2.getTempUnit() == 1) {
                // The int cast truncates, so 72.9 °F shows as "72°". The result is drawn into an
                // image view with the FontUtils font.
                Bitmap bitmap = BitmapTextRenderer.renderText(context, String.format(Locale
                                .ENGLISH, "%d°",
                        (int) weatherModel
                                .getCurrentTempFah()), FontUtils.getFont(), tempWidthSize, Color
                        .WHITE);
                rvs.setImageViewBitmap(R.id.tv_temp_value_touming, bitmap);
            } else {
                Bitmap bitmap = BitmapTextRenderer.renderText(context, String.format(Locale
                        .ENGLISH, "%d°", (int) weatherModel
                        .getCurrentTemp()), FontUtils.getFont(), tempWidthSize, Color.WHITE);
                rvs.setImageViewBitmap(R.id.tv_temp_value_touming, bitmap);
            }

            rvs.setTextViewText(R.id.tv_city_touming, weatherModel.getCity());
        }
        WeatherDailyModel dailyModel = weatherSetModel.getDailyModel();
        // Runs even when weatherModel is null, so daily data can show without current data. An
        // empty list clears the grid and adds nothing.
        if (dailyModel != null && dailyModel.getWeathers() != null) {
            List<WeatherDailyInfo> weatherDailyInfos = dailyModel.getWeathers();
            // Caps the list at five entries: entry 0 fills today's max/min and entries 1 to 4
            // become grid items. For example, seven entries give subList(0, 5) and four items.
            if (weatherDailyInfos.size() > 5) {
                weatherDailyInfos = weatherDailyInfos.subList(0, 5);
            }
            RemoteViews rvs_item;

            // Clears the grid before the items are appended, so the host shows only this update's
            // items and not ones added by an earlier update.
            rvs.removeAllViews(R.id.grid_daily_weather_touming);


            for (int index = 0; index < weatherDailyInfos.size(); index++) {
                final WeatherDailyInfo weatherDailyInfo = weatherDailyInfos.get(index);

                //排除第一条数据，第一条为最高最低气温数据
                if (index == 0) {
                    if (Settings2.getTempUnit() == 1) {
                        rvs.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale
                            .ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(),
                            (int)weatherDailyInfo.getTempMinFah()));
                    } else {
                        rvs.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale
                        .ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(),
                        (int)weatherDailyInfo.getTempMin()));
                    }




                    continue;
                }
                rvs_item = new RemoteViews(context.getPackageName(), R.layout
                        .widget_weather_item_touming);
                // The day label comes from the entry's dt through TimeUtils.getWeekDay.
                rvs_item.setTextViewText(R.id.tv_week_day_touming, TimeUtils
                        .getWeekDay(weatherDailyInfo.getDt()));
                if (Settings2.getTempUnit() == 1) {
                    rvs_item.setTextViewText(R.id.tv_item_temp_touming, String.format
                            (Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(),
                                    (int) weatherDailyInfo.getTempMinFah()));
                } else {
                    rvs_item.setTextViewText(R.id.tv_item_temp_touming, String.format
                            (Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(),
                                    (int) weatherDailyInfo.getTempMin()));
                }
                // rvs keeps a reference to the item's RemoteViews. The icon the callback later
                // sets on finalRvs_item is therefore carried by the next push of rvs.
                rvs.addView(R.id.grid_daily_weather_touming, rvs_item);

                // A final copy is needed for the anonymous callback because rvs_item is reassigned
                // on each pass. Each callback pushes the whole widget, so four items can trigger
                // four extra pushes.
                final RemoteViews finalRvs_item = rvs_item;
                Glide.with(context).load(weatherDailyInfo.getWeatherNewIconWidget()).asBitmap()
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super
                                    Bitmap> glideAnimation) {
                                finalRvs_item.setImageViewBitmap(R.id.img_weather_item_icon_touming,
                                        resource);
                                pushWidgetUpdate(context, rvs, name, appWidgetId);
                            }
                        });
            }

        }
        // Set after all loads have started and whatever the data contained, which ends a tap's
        // spinner before the five-second timer does.
        rvs.setViewVisibility(R.id.img_weather_refresh_touming, View
                .VISIBLE);
        rvs.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(name, rvs);
    }

    /**
     * An id of -1 updates every instance of the component; any other id updates only that one. A
     * failure, including OutOfMemoryError, leads to a GC request and a new refresh schedule.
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
     * The refresh broadcast names this class explicitly, so the tap reaches only this provider's
     * onReceive.
     */
    private void bindClickIntents(Context context, RemoteViews rvs) {
        // Bind refresh action
        Intent refreshIntent = new Intent(context, WeatherWidgetTouming.class).setAction(
                "com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_TOUMING");
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvs.setOnClickPendingIntent(R.id.img_weather_refresh_touming, refreshPendingIntent);

        // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK opens MainActivity
        // in a fresh task.
        Intent clickIntent = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvs.setOnClickPendingIntent(R.id.view_widget_root_touming, clickPendingIntent);


    }
}
