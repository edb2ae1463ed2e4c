/*
 * Base for the weather notification styles. updateWeather, which subclasses must call through
 * @CallSuper, stores the weather and prepares a fresh builder whose tap opens MainActivity;
 * postNotification later builds and posts it under notificationId. switchStyle moves to the style
 * id returned by getStyle, saves that choice, and hands the cached weather to a new instance from
 * NotificationStyleFactory. The constructor's PendingIntent sends the switch action to
 * NotificationService. ThresholdCounter is a separate helper that fires a hook once a tick count
 * reaches a lazily computed target.
 */
package com.torvalio.weather.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.CallSuper;
import androidx.core.app.NotificationCompat;

import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2.NotificationSettings;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知栏样式
 * <p>
 * 基类
 */
public abstract class NotificationStyle {
    protected final Context context;

    /**
     * Null until updateWeather passes both of its checks, and null again after clearNotification.
     */
    protected NotificationCompat.Builder builder;
    protected final PendingIntent nextPendingIntent;
    protected WeatherSetModel weather;

    protected int notificationId;

    /**
     * 构造通知样式
     */
    public NotificationStyle(Context context, int notificationId) {
        this.context = context.getApplicationContext();
        this.notificationId = notificationId;
        // Request code 0 with FLAG_UPDATE_CURRENT means every style instance gets the same
        // matching PendingIntent, updated in place rather than created anew.
        this.nextPendingIntent = PendingIntent.getService(context, 0, new Intent(context,
                NotificationService.class).setAction("com.torvalio.weather.notification.ACTION_SWITCH_NOTIFICATION_NEXT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 获取通知样式
     * <p>
     * The factory id of the style the next-style button switches to: 1 HourlyStyle, 2 Color,
     * 3 Daily, 4 HourlyChart (NotificationStyleFactory).
     */
    public abstract int getStyle();

    /**
     * 更新天气数据
     */
    @CallSuper
    public void updateWeather(WeatherSetModel weatherSetModel) {
        // Returning here leaves weather and builder as they were, so a null model or a disabled
        // setting keeps the previous data.
        if (weatherSetModel == null) return;
        if (!NotificationSettings.isWeatherNotificationEnabled()) return;

        this.weather = weatherSetModel;

        //初始化通知
        builder = NotificationService.createBuilder(context);
        //设置通知栏点击海意图
        Intent mainIntent = MainActivity.createIntent(context, "ACTION_FROM_NOTIFICATION");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(mainPendingIntent);
        builder.setAutoCancel(false);
    }

    /**
     * 取消通知
     */
    public void cancel() {
        if (context != null)
            NotificationService.cancelNotification(context, notificationId);
    }

    /**
     * 清理通知栏
     */
    public void clearNotification() {
        cancelNotification(context, notificationId);

        if (builder != null) {
            // All three custom views are detached before the builder is dropped, so the next post
            // needs updateWeather to create a new builder.
            builder.setCustomBigContentView((RemoteViews) null);
            builder.setContent((RemoteViews) null);
            builder.setCustomContentView(null);
            builder = null;
        }
    }

    /**
     * 获取包名
     */
    protected final String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    /**
     * 切换通知栏样式
     */
    public final NotificationStyle switchStyle() {
        int style = getStyle();

        // Without cached weather nothing is switched or saved and null is returned, so callers
        // must check the result. Example: getStyle() returns 3, so 3 is stored and a
        // DailyStyleNotification with the same notificationId is created and filled with this
        // weather.
        if (weather != null) {
            Analytics.onEvent("通知栏", "选择通知栏样式", String.valueOf(style));

            //配置缓存
            NotificationSettings.setWeatherSelectStyle(style);

            NotificationStyle notificationStyle = NotificationStyleFactory.createStyle(style, context, notificationId);
            notificationStyle.updateWeather(weather);

            return notificationStyle;
        }

        return null;
    }

    /**
     * 发送通知
     */
    protected final void postNotification() {
        // If updateWeather never prepared a builder, builder.build() throws, and the exception is
        // reported to Analytics instead of propagating.
        try {
            Notification notification = builder.build();
            // Plain assignment replaces every flag build() set, leaving only FLAG_NO_CLEAR.
            notification.flags = Notification.FLAG_NO_CLEAR;
            NotificationService.notifyNotification(context, notificationId, notification);
        } catch (Exception e) {
            Analytics.onEvent("通知栏", "异常", e.getMessage());
        }
    }

    /**
     * 静态方法取消通知
     */
    public static void cancelNotification(Context context, int id) {
        if (context != null)
            NotificationService.cancelNotification(context, id);
    }

    /**
     * 累加器
     */
    public static abstract class ThresholdCounter {
        private AtomicInteger counter = new AtomicInteger(0);

        private int target = 0;

        protected ThresholdCounter() {
        }

        /**
         * The target is cached only once it is positive; a computeTarget result of 0 or less is
         * asked for again on every tick.
         */
        private final int resolveTarget() {
            if (target > 0) return target;

            target = computeTarget();
            return target;
        }

        public void tick() {
            int i = counter.incrementAndGet();
            // The counter never resets, so once the target is met every later tick fires too: with
            // a target of 3, ticks 1 and 2 do nothing and ticks 3, 4 and 5 each call
            // onThresholdReached. A target of 0 or less fires on every tick.
            if (i >= resolveTarget()) {
                onThresholdReached();
            }
        }

        /**
         * 计算
         */
        public abstract int computeTarget();

        /**
         * 执行
         */
        public abstract void onThresholdReached();
    }
}
