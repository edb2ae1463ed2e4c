/*
 * Fills the collapsed and expanded custom views of a weather notification with the current
 * conditions. The expanded view also gets up to six hourly cells, each showing a time, a
 * temperature and an icon. Text is written immediately, while the current icon and each hourly
 * icon load asynchronously through Glide as bitmaps. All of those callbacks tick one shared
 * ThresholdCounter whose target is the number of loads started. postNotification is called from
 * onThresholdReached, so the notification goes out only after every icon attempt has finished.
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
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TemperatureIcons;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationStyle;

import java.util.List;
import java.util.Locale;

public class HourlyStyleNotification extends NotificationStyle {

    public HourlyStyleNotification(Context context, int cityId) {
        super(context, cityId);
    }

    @Override
    public void updateWeather(final WeatherSetModel weatherSetModelParam) {
        super.updateWeather(weatherSetModelParam);
        // The parent updateWeather prepares builder; when it leaves builder null, this update
        // builds and posts nothing.
        if (builder == null) return;
        // Records one display of this style in analytics each time the views are rebuilt.
        Analytics.logEvent("通知栏", "样式展示次数", String.valueOf(1));
        // New RemoteViews are created on each update, so the hourly cells and icons are written
        // from scratch every time.
        final RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.notification_weather_smail);
        final RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.notification_weather_big);
        builder.setCustomContentView(smallViews);
        builder.setCustomBigContentView(bigViews);
        final WeatherModel weatherModel = weatherSetModelParam.getWeatherModel();
        // One counter serves the current-icon load and every hourly-cell load. Each Glide callback
        // ticks it once, whether the bitmap arrived or the load failed.
        final NotificationStyle.ThresholdCounter threshold = new NotificationStyle.ThresholdCounter() {
            @Override
            public void onThresholdReached() {
                //此处需注意必须在添加 视图完毕之后调用通知
                postNotification();
            }
            /*
                计算此次通知需要等待的数据的多少
             */
            @Override
            public int computeTarget() {
                // The count is one for the current icon plus one per hourly cell, capped at six.
                // With 24 hourly entries the target is 1 + 6 = 7, with 4 entries it is 1 + 4 = 5,
                // and with no hours model or an empty list it is 1.
                int threshold = 0;
                if (null != weatherModel) {
                    threshold += 1;
                }

                WeatherHoursModel weatherHoursModel = weatherSetModelParam.getHoursModel();

                if(weatherHoursModel != null){

                    List<WeatherModel> weatherModels = weatherHoursModel.getHourWeatherList();

                    if(weatherModels != null && !weatherModels.isEmpty()){
                        // Unlike the daily style, index 0 is counted, matching the loop below,
                        // which starts at 0.
                        int min = Math.min(6, weatherModels.size());
                        threshold += min;
                    }
                }

                return threshold;
            }
        };

        // A temperature unit of 1 selects the Fahrenheit getters and any other value the plain
        // ones. The (int) casts truncate toward zero, so 23.8 shows as 23° and -2.6 as -2°.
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

        // The integer current temperature in the chosen unit also selects the status-bar icon
        // through TemperatureIcons and becomes the ticker text.
        int smallIcontemp = 0;
        if (Settings2.getTempUnit() == 1) {
            smallIcontemp = (int) weatherModel.getCurrentTempFah();
            bigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
            bigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
        }else {
            smallIcontemp = (int) weatherModel.getCurrentTemp();
            bigViews.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            bigViews.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
        }

        builder.setSmallIcon(TemperatureIcons.getTemperatureIcon(smallIcontemp));
        bigViews.setTextViewText(R.id.tv_location, weatherModel.getCity());

        bigViews.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());

        // The current-conditions icon is written into both layouts once loaded. A failed load
        // still ticks, so the notification is posted without the image rather than never.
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

        final WeatherHoursModel weatherHoursModel = weatherSetModelParam.getHoursModel();
        if (weatherHoursModel != null) {

            List<WeatherModel> weatherModels = weatherHoursModel.getHourWeatherList();
            if (weatherModels != null && !weatherModels.isEmpty()) {

                // This cap must match the min(6, size) in computeTarget so that one tick arrives
                // for every counted load.
                final int min = Math.min(6, weatherModels.size());

                bigViews.removeAllViews(R.id.notification_linear);  //先把原来显示过的视图清理掉
                for (int i = 0; i < min; i++) {

                    final WeatherModel weatherModel1 = weatherModels.get(i);
                    // Each hourly cell is a separate RemoteViews added to the expanded container.
                    // Its icon is set later in the Glide callback before that callback ticks, so
                    // the bitmap is in place by the time the last tick posts.
                    final RemoteViews views2 = new RemoteViews(getPackageName(), R.layout.item_nociyifation);

                    if (Settings2.getTempUnit() == 1) {
                        views2.setTextViewText(R.id.tv_noti_hours_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel1.getCurrentTempFah()));
                    } else {

                        views2.setTextViewText(R.id.tv_noti_hours_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel1.getCurrentTemp()));
                    }

                    // The pattern follows the 12- or 24-hour choice reported by TimeUtils: h:mm a
                    // renders like 3:05 PM, and HH:mm renders like 15:05.
                    boolean timeFormat = TimeUtils.is12HourFormat();
                    String format;
                    if (timeFormat) {

                        format = "h:mm a";
                    } else {

                        format = "HH:mm";
                    }

                    // The time is formatted from the entry's timestamp using that entry's own
                    // time-zone model.
                    views2.setTextViewText(R.id.tv_noti_hours_time, TimeUtils.formatTime(weatherModel1.getDt(), format, weatherModel1.getTimeZoneModel()));
                    bigViews.addView(R.id.notification_linear, views2);
                    // The expanded layout's next-button intent is set only here, inside the loop.
                    // It is therefore attached only when at least one hourly cell is built, and
                    // each iteration sets the same intent again.
                    bigViews.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);

                    Glide.with(context)
                            .load(weatherModel1.getWeatherIcon())
                            .asBitmap()
                            .dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    views2.setImageViewBitmap(R.id.img_noti_hours_icon, resource);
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
        return 2;
    }
}
