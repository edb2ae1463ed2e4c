/*
 * Draws the Christmas-style home-screen weather widget and runs its refresh cycle. An
 * ACTION_UPDATE_CURRENT_WEATHER broadcast carries a WeatherSetModel under "INTENT_KEY_DATA", and
 * onReceive passes it to updateWidget. updateWidget rebuilds the whole layout, binds the tap
 * targets and pushes the result to every placed instance. A tap on the refresh icon goes to
 * WeatherWidgetService. When ACTION_CLICK_REFRESH_CHRISTMAS comes back here, the icon is swapped
 * for a progress bar, and scheduleWidgetReset swaps it back five seconds later. The delete and
 * disable callbacks stop the service and cancel the periodic refresh alarm once Settings2 reports
 * no widget placed.
 */
package com.torvalio.weather.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.torvalio.weather.App;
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

public class WeatherWidgetChristmas extends AppWidgetProvider {
    /**
     * Restores the refresh icon 5000 ms later, whether or not new data arrived, and re-arms the
     * periodic refresh alarm at once. Each call starts its own Timer thread, and the task cancels
     * that Timer after running so the thread ends.
     */
    private void scheduleWidgetReset(final Context context) {
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_christmas);
                final ComponentName comp = new ComponentName(context, WeatherWidgetChristmas.class);
                views.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.progressbar, View.GONE);
                AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
                timer.cancel();
            }
        };
        timer.schedule(task, (long) 5000);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * The service and alarm serve other providers as well, such as the Sense widget, so they are
     * torn down only when hasAnyWidgetAdded reports no widget of any style.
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
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Settings2.setAppWidgetEnabled(false);
        if (!Settings2.hasAnyWidgetAdded()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    /**
     * Runs when the first instance of this provider is placed. It logs an analytics event, marks
     * widgets enabled and arms the periodic refresh alarm; nothing is drawn until weather data is
     * broadcast.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEvent("widget2桌面小部件", "使用情况", "添加小部件");
        Settings2.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A failure while looking up placed instances drops the broadcast without reaching the
        // base class.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidgetChristmas.class));
            // With no placed instance of this provider there is nothing to draw, and the broadcast
            // goes straight to the base class.
            if (widgetIds.length == 0) {
                super.onReceive(context, intent);
                return;
            }
            // Once instances exist, a broadcast with no action is dropped.
            if (action == null) {
                return;
            }
        }
        catch (Exception ex2) {
            return;
        }
        // 65535 means no match. The first switch narrows by hash and the equals check confirms the
        // exact text, so any other action, including one that shares a hash, falls through to
        // super.onReceive.
        char c = 65535;
        switch (action.hashCode()) {
            case -186881539:
                if (action.equals("com.torvalio.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER")) {
                    c = 2;
                }
                break;
            case 1180057058:
                if (action.equals("com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_CHRISTMAS")) {
                    c = 0;
                }
                break;
            default:
        }
        switch (c) {
            // Refresh tap: hides the refresh icon and shows the progress bar until the scheduled
            // reset puts them back.
            case (char)0: {
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_widget_christmas);
                final ComponentName comp = new ComponentName(context, WeatherWidgetChristmas.class);
                views.setViewVisibility(R.id.iv_refresh, View.GONE);
                views.setViewVisibility(R.id.progressbar, View.VISIBLE);
                this.scheduleWidgetReset(context);
                AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
                return;
            }
            case (char)2: {
                try {
                    // If the extra is missing, set is null and updateWidget throws on
                    // set.getWeatherModel() before anything is pushed. The empty catch then leaves
                    // the widget as it was.
                    this.updateWidget(context, -1, intent.getParcelableExtra("INTENT_KEY_DATA"));
                }
                catch (Exception ex) {
                }
                return;
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Draws nothing itself; it only re-arms the periodic refresh alarm and leaves the content to
     * the next weather broadcast.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Builds a fresh RemoteViews from the layout each time, so any view not set here keeps the
     * layout's default. For example, a null WeatherModel leaves the icon, temperature and city as
     * laid out.
     */
    private synchronized void updateWidget(final Context context, final int appWidgetId, final WeatherSetModel set) throws Exception {
        final RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.weather_widget_christmas);
        this.bindClickIntents(context, root);
        final ComponentName springWidget = new ComponentName(context, WeatherWidgetChristmas.class);
        final WeatherModel realTimeWeather = set.getWeatherModel();
        root.setViewVisibility(R.id.relative, View.VISIBLE);
        root.setViewVisibility(R.id.re_backgroud, View.VISIBLE);
        root.setViewVisibility(R.id.ball, View.VISIBLE);
        root.setViewVisibility(R.id.loading_error, View.GONE);
        // The temperature is drawn as a bitmap in a custom typeface rather than as TextView text,
        // so its size is needed in pixels.
        final int tempTextSize = context.getResources().getDimensionPixelSize(R.dimen.widget_sp);
        if (realTimeWeather != null) {
            // Glide loads the icon asynchronously into an AppWidgetTarget. When the bitmap is
            // ready, the target sets it on iv_icon of this same RemoteViews and pushes again.
            Glide.with(context).load(realTimeWeather.getWeatherNewIconWidgetCenter()).asBitmap().fitCenter().into(new com.bumptech.glide.request.target.AppWidgetTarget(context, root, R.id.iv_icon, springWidget));
            // Unit setting 1 selects the Fahrenheit getter; any other value uses getCurrentTemp.
            // The int cast truncates toward zero, so 71.9 gives "71°" and -2.6 gives "-2°".
            // Locale.ENGLISH keeps the digits ASCII.
            if (Settings2.getTempUnit() == 1) {
                root.setImageViewBitmap(R.id.iv_temp, BitmapTextRenderer.renderText(context, String.format(Locale.ENGLISH, "%d°", (int) realTimeWeather.getCurrentTempFah()), FontUtils.getWidgetTempTypeface(), tempTextSize, App.getInstance().getResources().getColor(R.color.temp_color)));
            }
            else {
                root.setImageViewBitmap(R.id.iv_temp, BitmapTextRenderer.renderText(context, String.format(Locale.ENGLISH, "%d°", (int) realTimeWeather.getCurrentTemp()), FontUtils.getWidgetTempTypeface(), tempTextSize, App.getInstance().getResources().getColor(R.color.temp_color)));
            }
            root.setTextViewText(R.id.tv_city, realTimeWeather.getCity());
        }
        WeatherDailyModel dailyWeather = set.getDailyModel();
        if (dailyWeather != null && dailyWeather.getWeathers() != null) {
            List<WeatherDailyModel.WeatherDailyInfo> datas;
            // The list is capped at five days, but only index 0 writes anything. tv_max_min
            // therefore shows the first day as "max°/min°", so 12.7 and 3.2 give "12°/3°". An
            // empty list leaves the layout's text.
            if (dailyWeather.getWeathers().size() > 5) {
                datas = dailyWeather.getWeathers().subList(0, 5);
            }
            else {
                datas = dailyWeather.getWeathers();
            }
            for (int i = 0; i < datas.size(); ++i) {
                WeatherDailyModel.WeatherDailyInfo item = datas.get(i);
                if (i == 0) {
                    if (Settings2.getTempUnit() == 1) {
                        root.setTextViewText(R.id.tv_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) item.getTempMaxFah(), (int) item.getTempMinFah()));
                    }
                    else {
                        root.setTextViewText(R.id.tv_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) item.getTempMax(), (int) item.getTempMin()));
                    }
                }
            }
        }
        AppWidgetManager.getInstance(context).updateAppWidget(springWidget, root);
    }

    private void bindClickIntents(final Context context, final RemoteViews remoteViews) {
        // The refresh tap targets WeatherWidgetService, which re-broadcasts
        // ACTION_CLICK_REFRESH_CHRISTMAS within this package rather than sending it straight here.
        final Intent intentRefresh = new Intent(context, WeatherWidgetService.class);
        intentRefresh.setAction("com.torvalio.weather.appwidget.action.ACTION_CLICK_REFRESH_CHRISTMAS");
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getService(context, 0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // A tap on re_backgroud opens MainActivity with "ACTION_FROM_WIDGET". Both PendingIntents
        // use request code 0, but one is for a service and the other for an activity, so
        // FLAG_UPDATE_CURRENT does not merge them.
        final Intent intentTrend = MainActivity.createIntent(context, "ACTION_FROM_WIDGET");
        intentTrend.addFlags(268435456);
        intentTrend.addFlags(32768);
        remoteViews.setOnClickPendingIntent(R.id.re_backgroud, PendingIntent.getActivity(context, 0, intentTrend, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
