/*
 * Maps a stored style id to a new NotificationStyle bound to the given context and notification
 * id: 2 gives ColorWeatherNotification, 3 DailyStyleNotification and 4 HourlyNotification. Every
 * other value, including 1, 0 and unknown ids, falls back to HourlyStyleNotification. Each call
 * creates a new instance.
 */
package com.torvalio.weather.notification;

import android.content.Context;

import com.torvalio.weather.notification.colorstyle.ColorWeatherNotification;
import com.torvalio.weather.notification.colorstyle.DailyStyleNotification;
import com.torvalio.weather.notification.colorstyle.HourlyNotification;
import com.torvalio.weather.notification.colorstyle.HourlyStyleNotification;

/**
 * 通知栏样式
 */
public class NotificationStyleFactory {

    public static NotificationStyle createStyle(int style, Context context, int notificationId) {
        switch (style) {
            case 2:
                return new ColorWeatherNotification(context, notificationId);
            case 3:
                return new DailyStyleNotification(context, notificationId);
            case 4:
                return new HourlyNotification(context, notificationId);
            default:
                return new HourlyStyleNotification(context, notificationId);
        }
    }
}
