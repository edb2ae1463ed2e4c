/*
 * Builds the collapsed and expanded custom views of a weather notification from a WeatherSetModel.
 * Both views show the current temperature, the max/min range, the city and the description, and
 * the expanded view also gets up to six daily forecast rows. Text is filled in at once, while
 * every weather icon is fetched as a bitmap through Glide. One ThresholdCounter is shared by all
 * Glide callbacks, and each finished load ticks it whether it succeeded or failed. Its target is
 * the number of loads started, so postNotification runs from onThresholdReached only after every
 * icon attempt has ended.
 */
package com.torvalio.weather.notification.colorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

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

public class DailyStyleNotification extends NotificationStyle {


    public DailyStyleNotification(Context context, int cityId) {
        super(context, cityId);
    }

    @Override
    public void updateWeather(final WeatherSetModel weatherSetModelParam) {
        super.updateWeather(weatherSetModelParam);
        // The parent updateWeather prepares builder; when it leaves builder null, nothing is built
        // or posted for this update.
        if (builder == null) return;
        // Records one display of this style in analytics each time the views are rebuilt.
        Analytics.logEvent("通知栏", "样式展示次数", String.valueOf(2));
        // New RemoteViews are created on every update, so all text, icons and forecast rows below
        // are written again from scratch each time.
        final RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.notification_black_weather);
        final RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.notification_black_weather_big);
        builder.setCustomContentView(smallViews);
        builder.setCustomBigContentView(bigViews);
        final WeatherModel weatherModel = weatherSetModelParam.getWeatherModel();
        // Shared by the current-icon load and every forecast-row load. Each Glide callback below
        // calls tick once, on success and on failure alike.
        final NotificationStyle.ThresholdCounter threshold = new NotificationStyle.ThresholdCounter() {
            @Override
            public void onThresholdReached() {
                postNotification();
            }

            @Override
            public int computeTarget() {
                // The target equals the number of Glide loads this method starts: one for the
                // current icon plus one per forecast row. With 10 daily entries, min(7, 10) = 7,
                // minus 1 gives 6 rows, so the target is 7. With 3 entries it is 1 + 2 = 3, and
                // with no daily model or an empty list it is 1.
                int threshold = 0;
                if (null != weatherModel) {
                    threshold += 1;
                }
                WeatherDailyModel dailyModel = weatherSetModelParam.getDailyModel();
                if (dailyModel != null) {
                    List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList = dailyModel.getWeathers();
                    if (weatherDailyInfoList != null && !weatherDailyInfoList.isEmpty()) {
                        int weatherDailyInfoSize = weatherDailyInfoList.size();
                        int remain = Math.min(7, weatherDailyInfoSize);
                        // The first daily entry is not shown as a row because the loop below
                        // starts at index 1, so it is not counted here either.
                        remain--;
                        threshold += remain;

                    }
                }

                return threshold;
            }
        };
        // A temperature unit of 1 selects the Fahrenheit getters and any other value uses the
        // plain ones. The (int) casts truncate toward zero, so 23.8 shows as 23° and -2.6 as -2°.
        if (Settings2.getTempUnit() == 1) {
        smallViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
        smallViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));

        }else{

            smallViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            smallViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
        }

        smallViews.setTextViewText(R.id.tv_location, weatherModel.getCity());
        smallViews.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());      //小通知栏天气描述
        smallViews.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);
        builder.setContent(smallViews);
        // The integer current temperature, in whichever unit was chosen, also selects the
        // status-bar icon through TemperatureIcons, and the same value becomes the ticker text.
        int smallIconTemp = 0;
        if (Settings2.getTempUnit() == 1) {
            smallIconTemp = (int) weatherModel.getCurrentTempFah();
            bigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", smallIconTemp));
            bigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));

            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
        } else {
            smallIconTemp = (int) weatherModel.getCurrentTemp();
            bigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            bigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
        }
        builder.setSmallIcon(TemperatureIcons.getTemperatureIcon(smallIconTemp));
        bigViews.setTextViewText(R.id.tv_location, weatherModel.getCity());      //大通知栏城市名
        bigViews.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());
        bigViews.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);

        // The current-conditions icon is written into both layouts once it loads. A failed load
        // leaves the image unset but still ticks, so the count can still reach its target and the
        // notification is still posted.
        Glide.with(context)
                .load(weatherModel.getWeatherNewIcon())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bigViews.setImageViewBitmap(R.id.img_weather_icon, resource);
                        smallViews.setImageViewBitmap(R.id.img_weather_icon, resource);

                        threshold.tick();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        threshold.tick();
                    }
                });

        WeatherDailyModel dailyModel = weatherSetModelParam.getDailyModel();
        if (dailyModel != null) {
            List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList = dailyModel.getWeathers();
            if (weatherDailyInfoList != null && !weatherDailyInfoList.isEmpty()) {
                int weatherDailyInfoSize = weatherDailyInfoList.size();
                // At most seven entries are considered and index 0 is skipped, which gives up to
                // six rows. The number of loads started here must equal the count in
                // computeTarget; otherwise the ticks and the target disagree.
                int remain = Math.min(7, weatherDailyInfoSize);

                bigViews.removeAllViews(R.id.notification_linear);  //先把原来显示过的视图清理掉
                for (int i = 1; i < remain; i++) {
                    WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = weatherDailyInfoList.get(i);
                    // Each row is its own RemoteViews added to the expanded layout's container.
                    // Its icon is set into views2 later from the Glide callback, and the bitmap is
                    // set before that callback ticks, so it is in place when the last tick posts.
                    final RemoteViews views2 = new RemoteViews(getPackageName(), R.layout.notification_black_item);
                    if (Settings2.getTempUnit() == 1) {
                        views2.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                    } else {

                        views2.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                    }
                    // The row label is the weekday of the entry's timestamp, formatted with the
                    // entry's own time-zone model.
                    views2.setTextViewText(R.id.tv_week_day, TimeUtils.formatWeekDay(weatherDailyInfo.getDt(), weatherDailyInfo.getTimeZoneModel()));
                    bigViews.addView(R.id.notification_linear, views2);
                    Glide.with(context)
                            .load(weatherDailyInfo.getWeatherIcon())
                            .asBitmap()
                            .dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    views2.setImageViewBitmap(R.id.img_weekly_icon, resource);
                                    threshold.tick();

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    threshold.tick();
                                }
                            });

                }
            }

        }


    }

    @Override
    public int getStyle() {

        return 4;
    }
}
