/*
 * Drives the transparent home-screen weather widget from broadcasts. onReceive ignores most
 * broadcasts while no instance of this provider exists. It draws the WeatherSetModel carried by
 * ACTION_UPDATE_CURRENT_WEATHER into the transparent layout. A tap on refresh swaps the refresh
 * icon for a progress view, and a timer swaps it back after five seconds. The lifecycle callbacks
 * record the enabled flag in Settings2, log analytics events, and schedule or cancel the periodic
 * refresh alarm and the widget service. Pushes to the widget go through updateWidgetSafely, which
 * swallows failures and reschedules a refresh.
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
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.BitmapTextRenderer;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetTransparent extends AppWidgetProvider {

    private static final String    TAG = "WeatherWidget";


    /**
     * Uses the plain widget_weather layout with only the empty message visible. It pushes to
     * WeatherWidget's component, or to one id; -1 targets every WeatherWidget instance.
     */
    private void showEmptyState(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        updateWidgetSafely(context, remoteViews, componentName, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and the alarm stop only when Settings2.hasAnyWidgetAdded reports false.
        // Otherwise both keep running after these ids are removed.
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // AppWidgetProvider calls this when the last instance of this provider is removed. The
        // flag is cleared before the same stop check as in onDeleted.
        Settings2.setAppWidgetEnabled(false);
        Analytics.logEvent("widget transparent1桌面小部件", "使用情况", "移除小部件");
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first instance is placed. It marks widgets enabled and starts the
        // periodic refresh.
        super.onEnabled(context);
        Analytics.logEvent("widget transparent1桌面小部件", "使用情况", "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            int[] ids = gm.getAppWidgetIds(new ComponentName(context, WeatherWidgetTransparent.class));
            // Broadcasts other than deleted/disabled are dropped while no instance of this provider
            // exists; all are dropped when the action is null, and also if the id lookup throws.
            if (action == null || (ids.length == 0
                    && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // action is non-null here because of the early return above; a switch on a null String
        // would throw.
        switch (action) {
            case WidgetActions.ACTION_UPDATE_CURRENT_WEATHER:
                try {
                    // If the extra is missing, weatherSetModel is null and getWeatherModel throws
                    // inside updateWeatherWidget. The catch below absorbs that.
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    updateWeatherWidget(context, -1, weatherSetModel);
                } catch (Exception e) {
                    // a failed update leaves the widget unchanged
                }
                break;
            case WidgetActions.ACTION_CLICK_REFRESH_TRANSPARENT:
                // Hides the refresh icon and shows the progress view on every instance.
                // partiallyUpdateAppWidget leaves all other views as they were.
                // showRefreshProgress restores the icon 5000 ms later.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.VISIBLE);
                showRefreshProgress(context);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
                break;
            default:
                // Lets AppWidgetProvider turn system widget broadcasts into onUpdate, onDeleted,
                // onEnabled and onDisabled.
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Draws nothing; it only reschedules the refresh alarm.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Runs a one-shot Timer. The task cancels the timer first, which ends its thread once the task
     * finishes. It then shows the refresh icon and hides the progress view on all instances. The
     * alarm is rescheduled at once, not after the delay.
     */
    private void showRefreshProgress(final Context context) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(componentName), remoteViews);
            }
        };
        timer.schedule(task, 5000);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    private void showEmptyWithRefreshButton(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent i = new Intent(context, WeatherWidgetService.class);
        i.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        // A tap on btn_refresh starts WeatherWidgetService with action
        // "ACTION_REQUEST_ALL_WEATHER_DATA". Request code 0 with FLAG_UPDATE_CURRENT reuses a
        // single PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent);
        updateWidgetSafely(context, remoteViews, componentName, appWidgetId);
    }

    /**
     * Throws if weatherSetModel is null. Callers in this class pass -1, so every push reaches all
     * instances of the provider.
     */
    private synchronized void updateWeatherWidget(final Context context, int appWidgetId, final WeatherSetModel weatherSetModel) throws Exception {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);


        // Bound first, so both the immediate push and the later icon push carry the tap handlers.
        bindClickIntents(context, remoteViews);

        final ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);

        WeatherModel weatherModel = weatherSetModel.getWeatherModel();


        // Content is shown even when weatherModel is null. In that case only the click handlers
        // and the refresh-button state change.
        remoteViews.setViewVisibility(R.id.ly_empty_transparent, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg_transparent, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content_transparent, View.VISIBLE);
        if (weatherModel != null) {
            // A unit of 1 picks getCurrentTempFah; any other value uses getCurrentTemp. The (int)
            // cast truncates toward zero: 21.9 gives "21°" and -3.7 gives "-3°". The text is drawn
            // as a white 28 dp bitmap in the app font.
            if (Settings2.getTempUnit() == 1) {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_transparent, (BitmapTextRenderer.renderText(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                        FontUtils.getTypeface(),
                        CommonUtils.dpToPx(context, 28.0F),
                        Color.WHITE)));
            } else {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_transparent, (BitmapTextRenderer.renderText(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                        FontUtils.getTypeface(),
                        CommonUtils.dpToPx(context, 28.0F),
                        Color.WHITE)));
            }

            remoteViews.setTextViewText(R.id.tv_city_transparent, weatherModel.getCity());

            // Glide loads the icon apart from this method. Its callback sets the bitmap on the
            // same RemoteViews object and pushes again. That push therefore carries whatever state
            // has been set on the object by then.
            Glide.with(context)
                    .load(weatherModel.getWeatherNewIcon())
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            remoteViews.setImageViewBitmap(R.id.img_weather_icon_transparent, resource);
                            updateWidgetSafely(context, remoteViews, componentName, appWidgetId);
                        }
                    });
        }

        // Also ends the progress view left by a refresh tap, before the five-second timer fires.
        remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE);
        // Pushes by component, so every instance updates whatever appWidgetId was passed.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    private void updateWidgetSafely(Context context, RemoteViews views, ComponentName componentName, int appWidgetId) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // -1 updates every instance of the provider
            if (appWidgetId == -1) {
                manager.updateAppWidget(componentName, views);
            } else {
                manager.updateAppWidget(appWidgetId, views);
            }
        } catch (OutOfMemoryError | Exception e) {
            // Any Exception or OutOfMemoryError is swallowed here. The code requests garbage
            // collection and reschedules the alarm so a later cycle retries. Other Errors still
            // propagate.
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    /**
     * Binds two taps. The refresh icon sends a broadcast to this provider, and the root view opens
     * MainActivity with "ACTION_FROM_WIDGET". Both use request code 0, but a broadcast
     * PendingIntent and an activity PendingIntent are kept apart.
     */
    private void bindClickIntents(Context context, RemoteViews views) {
        Intent intent = new Intent(context, WeatherWidgetTransparent.class);
        intent.setAction(WidgetActions.ACTION_CLICK_REFRESH_TRANSPARENT);
        // The intent names this provider, so the tap reaches it on any SDK. Request
        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.img_weather_refresh_transparent, pendingIntent);
        intent = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK, which
        // requires it, replaces the app's existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.view_widget_root_transparent, pendingIntent);
    }

}
