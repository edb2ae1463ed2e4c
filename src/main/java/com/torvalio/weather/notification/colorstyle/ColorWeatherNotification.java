/*
 * Builds a colored weather notification: a compact view with current temperature, high/low, city,
 * description and a background picked from the weather id, and an expanded view that adds one row
 * per upcoming forecast day. updateWeather lets the base class prepare the shared builder, fills
 * both RemoteViews, then starts one asynchronous icon load per forecast row. Every load callback,
 * on success or failure, ticks a counter whose target is the row count, and the counter's
 * threshold callback posts the notification. With no rows it is posted at once.
 */
package com.torvalio.weather.notification.colorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TemperatureIcons;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationStyle;

import java.util.List;
import java.util.Locale;

/**
 * A NotificationStyle whose content is built by updateWeather and posted only after the forecast
 * icons have loaded.
 */
public class ColorWeatherNotification extends NotificationStyle {

    public ColorWeatherNotification(Context context, int notificationId) {
        super(context, notificationId);
    }

    @Override
    public int getStyle() {
        // The same style number is sent as the value of the analytics event in updateWeather.
        return 3;
    }

    @Override
    public void updateWeather(final WeatherSetModel weatherSetModel) {
        super.updateWeather(weatherSetModel);
        // A null builder after the base call means nothing can be shown, so the method returns
        // before logging or building views.
        if (builder == null) return;

        Analytics.logEvent("\u901a\u77e5\u680f", "\u6837\u5f0f\u5c55\u793a\u6b21\u6570", String.valueOf(3));

        // Separate RemoteViews objects back the normal and expanded layouts, so each must get its
        // own text, background and click intent.
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_color_weather);
        final RemoteViews remoteBigViews = new RemoteViews(getPackageName(), R.layout.notification_color_weather_big);
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteBigViews);

        final WeatherModel mWeatherModel = weatherSetModel.getWeatherModel();

        // The target is recomputed from the same daily list the row loop below uses, so it equals
        // the number of rows added. For example, 10 forecast days give min(7, 10) - 1 = 6 rows,
        // skipping index 0.
        final ThresholdCounter thresholdCounter = new ThresholdCounter() {
            @Override
            public int computeTarget() {
                int target = 0;
                WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
                if (weatherDailyModel != null) {
                    List<WeatherDailyModel.WeatherDailyInfo> weathers = weatherDailyModel.getWeathers();
                    if (weathers != null && !weathers.isEmpty()) {
                        // 计算使用几条数据
                        target += Math.min(7, weathers.size()) - 1;
                    }
                }
                return target;
            }

            @Override
            public void onThresholdReached() {
                // Reached from a Glide callback, after the icon bitmaps have been set on the row
                // views.
                postNotification();
            }
        };

        // A unit setting of 1 selects the Fahrenheit getters; any other value uses the plain
        // getters. The int casts drop the fraction toward zero, so 23.7 shows as 23° and -2.5 as
        // -2°.
        if (Settings2.getTempUnit() == 1) {
            remoteViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) mWeatherModel.getCurrentTempFah()));
            remoteViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) mWeatherModel.getTempMaxFah(), (int) mWeatherModel.getTempMinFah()));
        } else {
            remoteViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) mWeatherModel.getCurrentTemp()));
            remoteViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) mWeatherModel.getTempMax(), (int) mWeatherModel.getTempMin()));
        }
        remoteViews.setTextViewText(R.id.tv_location, mWeatherModel.getCity());
        remoteViews.setTextViewText(R.id.tv_weather_text, mWeatherModel.getWeatherDesc());
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);
        // Sets the compact view again through the builder's older content setter.
        builder.setContent(remoteViews);

        // Kept as an int so the same truncated value picks the status bar icon below.
        int temp;
        if (Settings2.getTempUnit() == 1) {
            temp = (int) mWeatherModel.getCurrentTempFah();
            remoteBigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", temp));
            remoteBigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) mWeatherModel.getTempMaxFah(), (int) mWeatherModel.getTempMinFah()));
            builder.setTicker((CharSequence) String.format(Locale.getDefault(), "%d°", (int) mWeatherModel.getCurrentTempFah()));
        } else {
            temp = (int) mWeatherModel.getCurrentTemp();
            remoteBigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) mWeatherModel.getCurrentTemp()));
            remoteBigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) mWeatherModel.getTempMax(), (int) mWeatherModel.getTempMin()));
            builder.setTicker((CharSequence) String.format(Locale.getDefault(), "%d°", (int) mWeatherModel.getCurrentTemp()));
        }
        // The small icon follows the truncated current temperature in whichever unit is active.
        builder.setSmallIcon(TemperatureIcons.getTemperatureIcon(temp));
        remoteBigViews.setTextViewText(R.id.tv_location, mWeatherModel.getCity());
        remoteBigViews.setTextViewText(R.id.tv_weather_text, mWeatherModel.getWeatherDesc());
        remoteBigViews.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);
        // Both layouts get the same background, chosen by getBackgroundRes from the current
        // weather id.
        remoteBigViews.setImageViewResource(R.id.img_bg, getBackgroundRes(mWeatherModel.getWeatherID()));
        remoteViews.setImageViewResource(R.id.img_bg, getBackgroundRes(mWeatherModel.getWeatherID()));

        WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
        if (weatherDailyModel != null) {
            List<WeatherDailyModel.WeatherDailyInfo> weathers = weatherDailyModel.getWeathers();
            if (weathers != null && !weathers.isEmpty()) {
                // Caps the forecast at seven entries. Index 0 is skipped by the loop, so at most
                // six rows appear. A one-item list gives no rows and a target of 0.
                int totalSize = Math.min(7, weathers.size());
                // Clearing first keeps rows from piling up when the same expanded view is filled
                // again.
                remoteBigViews.removeAllViews(R.id.notification_linear); // 先移除所有的数据

                for (int index = 1; index < totalSize; index++) {
                    final WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = weathers.get(index);

                    // Each forecast day inflates its own item layout, and the final reference lets
                    // the Glide callback set that row's icon later.
                    final RemoteViews remoteViews2 = new RemoteViews(getPackageName(), R.layout.notification_black_item);
                    if (Settings2.getTempUnit() == 1) {
                        remoteViews2.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°",
                                (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                    } else {
                        remoteViews2.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°",
                                (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                    }

                    // The weekday is formatted from the entry's timestamp in the entry's own time
                    // zone.
                    remoteViews2.setTextViewText(R.id.tv_week_day, TimeUtils.formatWeekDay(weatherDailyInfo.getDt(), weatherDailyInfo.getTimeZoneModel()));
                    // The row is added before its icon exists, so the bitmap set in the callback
                    // only reaches the screen because posting waits for the counter.
                    remoteBigViews.addView(R.id.notification_linear, remoteViews2);

                    SimpleTarget<Bitmap> bitmapSimpleTarget = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            // Sets the icon, then ticks, so the row is complete by the time the
                            // last tick can post.
                            remoteViews2.setImageViewBitmap(R.id.img_weekly_icon, resource);
                            thresholdCounter.tick();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load still ticks, so one missing icon cannot hold back the
                            // notification. That row simply has no icon.
                            super.onLoadFailed(e, errorDrawable);
                            thresholdCounter.tick();
                        }
                    };

                    // Loads as a bitmap without animation, because RemoteViews can only carry a
                    // bitmap, not an animated drawable.
                    Glide.with(context)
                            .load(weatherDailyInfo.getWeatherIcon())
                            .asBitmap()
                            .dontAnimate()
                            .into(bitmapSimpleTarget);
                }

            }
        }
        // With no rows to wait for, nothing ticks: post now.
        if (thresholdCounter.computeTarget() <= 0) postNotification();
    }

    @DrawableRes
    public int getBackgroundRes(int weatherId) {
        // Ids 2 to 7 share the cloudy image and 8 to 9 the fog image.
        switch (weatherId) {
            case 1:
                return R.mipmap.notify_color_bg_n_clear;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return R.mipmap.notify_color_bg_cloudy;
            case 8:
            case 9:
                return R.mipmap.notify_color_bg_fog;
            case 10:
                return R.mipmap.notify_color_bg_haze;
            case 11:
                return R.mipmap.notify_color_bg_rain;
            case 12:
                return R.mipmap.notify_color_bg_snow;
            case 0:
                return R.mipmap.notify_color_bg_clear;
            // Id 13 shares the rain background with id 11.
            case 13:
                return R.mipmap.notify_color_bg_rain;
            // Any id outside 0 to 13 falls back to the same background as id 0.
            default:
                return R.mipmap.notify_color_bg_clear;
        }
    }

}
