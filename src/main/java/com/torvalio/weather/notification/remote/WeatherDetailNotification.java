/*
 * Builds and posts a sticky current-weather notification with collapsed and expanded custom
 * layouts. It shows the city, wind direction, speed in the chosen unit and Beaufort level, a rain
 * or snow outlook for the next three hours, temperatures, UV, humidity, pressure, and sunrise and
 * sunset. All text is set on both layouts first. The notification is then built and posted under
 * id 4 only from the success callback of the Glide load for the weather icon. pickRainHour
 * supplies the outlook hour, and cancelWeatherDetailNotification removes id 4.
 */
package com.torvalio.weather.notification.remote;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.List;

public class WeatherDetailNotification {
    /**
     * A null set returns early, but set.getWeatherModel() is dereferenced without a check, so the
     * set must carry a current model.
     */
    public static void showWeatherDetailNotification(Context context, WeatherSetModel set) {
        if (context == null || set == null) {
            return;
        }

        final WeatherModel weatherModel = set.getWeatherModel();

        final NotificationCompat.Builder builder = NotificationService.createBuilder(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_weather_detail);
        RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.notification_weather_detail_big);

        builder.setCustomContentView(views);
        builder.setCustomBigContentView(bigViews);

        builder.setPriority(1);
        // This action string differs from the go-run one, so the two PendingIntents with request
        // code 0 stay separate.
        final Intent mainIntent = MainActivity.createIntent(context, "ACTION_FROM_NOTIFICATION2");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);

        builder.setSmallIcon(R.mipmap.icon_weather_notification);

        views.setTextViewText(R.id.tv_local, weatherModel.getCity());
        views.setTextViewText(R.id.tv_wind_des, weatherModel.getWindDegrees());

        bigViews.setTextViewText(R.id.tv_local, weatherModel.getCity());
        bigViews.setTextViewText(R.id.tv_wind_des, weatherModel.getWindDegrees());

        float windValue = weatherModel.getWindSpeed();
        String windValueStr = "";
        String windUnitStr = "";

        // Unit setting 0 gives km/h, 1 gives mph and 2 gives m/s; any other value falls back to
        // km/h, the same as 0.
        switch (Settings2.getWeedUnit()) {
            case 0:
                windValueStr = "" + Math.round(WindUtils.msToKmh(windValue));
                windUnitStr = context.getString(R.string.kmh);
                break;
            case 1:
                windValueStr = "" + Math.round(WindUtils.msToMph(windValue));
                windUnitStr = context.getString(R.string.mph);
                break;
            case 2:
                // The inner round already yields an integer, so the outer one leaves it unchanged;
                // for example, 4.6 becomes "5".
                windValueStr = "" + Math.round(Math.round(windValue));
                windUnitStr = context.getString(R.string.ms);
                break;
            default:
                windValueStr = "" + Math.round(WindUtils.msToKmh(windValue));
                windUnitStr = context.getString(R.string.kmh);
                break;
        }
        views.setTextViewText(R.id.tv_wind_value, windValueStr);
        views.setTextViewText(R.id.tv_wind_unit, windUnitStr);
        // The Beaufort level uses the raw speed, so it does not change with the unit setting.
        views.setTextViewText(R.id.tv_wind_beaufort, "" + WindUtils.getBeaufortLevel(weatherModel.getWindSpeed()));

        bigViews.setTextViewText(R.id.tv_wind_value, windValueStr);
        bigViews.setTextViewText(R.id.tv_wind_unit, windUnitStr);
        bigViews.setTextViewText(R.id.tv_wind_beaufort, "" + WindUtils.getBeaufortLevel(weatherModel.getWindSpeed()));


        // Null when there are no hours or none of the first three is a rain or snow id.
        final WeatherModel rainHour = pickRainHour(set.getHoursModel());
        String typeStr = null;
        String str = null;
        if (rainHour == null) {
            views.setImageViewResource(R.id.img_rain, R.mipmap.icon_norain_n);
            // The lowercased rain word fills the "none expected" template; if formatting fails,
            // the text is empty instead of throwing.
            typeStr = context.getString(R.string.rain2).toLowerCase();
            try {
                str = String.format(context.getString(R.string.no_expected_weather_in_hours), typeStr);
            } catch (Exception e) {
                str = "";
                e.printStackTrace();
            }
            views.setTextViewText(R.id.tv_desc, str);
            bigViews.setTextViewText(R.id.tv_expected_weather, str);
            bigViews.setImageViewResource(R.id.img_rain, R.mipmap.icon_norain_n);
        } else {
            views.setImageViewResource(R.id.img_rain, R.mipmap.icon_rain_n);
            String timeStr = "";
            // In 12-hour mode only the hour is shown, for example "03 PM"; in 24-hour mode it
            // shows "15:00".
            if (TimeUtils.is12HourFormat()) {
                timeStr = TimeUtils.formatTime(rainHour.getDt(), "hh a", weatherModel.getTimeZoneModel());
            } else {
                timeStr = TimeUtils.formatTime(rainHour.getDt(), "HH:mm", weatherModel.getTimeZoneModel());
            }
            // Ids 11 and 13 read as rain and 12 as snow; pickRainHour returns only these three
            // ids, so typeStr is always set here.
            switch (rainHour.getWeatherID()) {
                case 13:
                case 11:
                    typeStr = context.getString(R.string.rain2);
                    break;
                case 12:
                    typeStr = context.getString(R.string.snow);
                    break;

            }

            str = String.format(context.getString(R.string.likely_special_weathe), typeStr, timeStr);
            views.setTextViewText(R.id.tv_desc, str);
            bigViews.setTextViewText(R.id.tv_expected_weather, str);
            bigViews.setImageViewResource(R.id.img_rain, R.mipmap.icon_rain_n);
        }

        // Unit 1 selects the Fahrenheit getters and any other value the plain ones; a value of
        // 21.5 shows as "22°".
        if (Settings2.getTempUnit() == 1) {
            views.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTempFah()) + "°");
            bigViews.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTempFah()) + "°");
            bigViews.setTextViewText(R.id.tv_feel_temp, Math.round(weatherModel.getRealFeelTempFah()) + "°");
        } else {
            views.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTemp()) + "°");
            bigViews.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTemp()) + "°");
            bigViews.setTextViewText(R.id.tv_feel_temp, Math.round(weatherModel.getRealFeelTemp()) + "°");
        }

        bigViews.setTextViewText(R.id.tv_uv, "" + Math.round(weatherModel.getUvIndexValue()));
        bigViews.setTextViewText(R.id.tv_humidity, weatherModel.getHumidity() + "%");
        // The int cast truncates, so a pressure of 1013.8 shows as 1013 followed by the unit
        // string.
        bigViews.setTextViewText(R.id.tv_pressure, String.valueOf((int) weatherModel.getPressure()) + context.getString(R.string.hpa));

        // Unlike the rain hour, sunrise and sunset keep the minutes in 12-hour mode, for example
        // "6:42 AM".
        String timeStr = "";
        if (TimeUtils.is12HourFormat()) {
            timeStr = "h:mm a";
        } else {
            timeStr = "HH:mm";

        }

        // Times are formatted in the weather location's time zone, not the device's.
        String sunriseStr = TimeUtils.formatTime(weatherModel.getSunrise(), timeStr, weatherModel.getTimeZoneModel());
        String sunsetStr = TimeUtils.formatTime(weatherModel.getSunset(), timeStr, weatherModel.getTimeZoneModel());
        bigViews.setTextViewText(R.id.tv_sunrise, sunriseStr);
        bigViews.setTextViewText(R.id.tv_sunset, sunsetStr);

        // Posting happens only in onResourceReady; with no failure override, a failed icon load
        // posts nothing, and any earlier notification with id 4 stays as it was.
        Glide.with(context).load(weatherModel.getWeatherIcon())
                .asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                views.setImageViewBitmap(R.id.img_weather, resource);
                bigViews.setImageViewBitmap(R.id.img_weather, resource);

                Notification notification = builder.build();
                // Assigned rather than combined, so FLAG_NO_CLEAR replaces any flags the builder
                // set and keeps the entry through a clear-all.
                notification.flags = Notification.FLAG_NO_CLEAR;

                // Reusing id 4 replaces the previous detail notification in place.
                NotificationService.notifyNotification(context, 4, notification);
            }
        });

    }

    /**
     * Returns the first of the first three hours whose weather id is 11, 12 or 13; for example,
     * ids [1, 12, 11] return the second hour (snow).
     */
    private static WeatherModel pickRainHour(WeatherHoursModel model) {
        if (model == null)
            return null;
        List<WeatherModel> hours = model.getHourWeatherList();
        if (hours == null || hours.isEmpty())
            return null;

        // Lists shorter than three are scanned in full; later hours are never considered.
        int count = Math.min(3, hours.size());
        for (int i = 0; i < count; i++) {
            WeatherModel hour = hours.get(i);
            if (hour.getWeatherID() == 11
                    || hour.getWeatherID() == 12
                    || hour.getWeatherID() == 13) {
                return hour;
            }
        }
        return null;
    }

    /**
     * Removes the notification posted under id 4; any exception is printed and swallowed.
     */
    public static void cancelWeatherDetailNotification(Context context) {
        if (context == null)
            return;
        try {
            NotificationService.cancelNotification(context, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
