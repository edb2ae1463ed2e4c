/*
 * Runs the app's recurring weather work. Each schedule method starts a widget, notification or
 * go-run refresh at once, then arms an inexact hourly alarm that broadcasts back to this receiver.
 * onReceive turns each alarm action into a direct service start below Oreo, or into a
 * widget-service start or notification job on later versions. Morning and evening pushes are timed
 * for 8:00 and 20:00 local time: below API 26 they use daily wall-clock alarms, and from API 26 a
 * push-info job. Every PendingIntent uses request code 0 and differs only by action, so a cancel
 * matches only if it builds the same intent as the schedule call.
 */
package com.torvalio.weather.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.torvalio.weather.ActivityLifecycleTracker;
import com.torvalio.weather.appwidget.WeatherWidgetService;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.notification.PushTime;
import com.torvalio.weather.util.Logger;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PeriodicRefreshReceiver extends BroadcastReceiver {

    public static final long DEFAULT_DELAY = 1000000;
    public static final int SECOND_MS = 1000;
    public static final int MINUTE_MS = SECOND_MS * 60;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms. It is both the first delay and the repeat interval of the
     * widget, notification and go-run alarms.
     */
    public static final int HOUR_MS = MINUTE_MS * 60;
    public static final String KEY_NUMS = "NUMS";
    /**
     * onReceive switches on these alarm actions. Because every PendingIntent here shares request
     * code 0, each action must stay distinct, or one alarm would replace or cancel another.
     */
    private static final String WIDGET_ALARM_ACTION = "com.torvalio.weather.receiver.action.widget.PERIODIC_ALARM";
    private static final String NOTIFICATION_ALARM_ACTION = "com.torvalio.weather.receiver.action.notification.PERIODIC_ALARM";
    private static final String GORUN_NOTIFICATION_ALARM_ACTION = "com.torvalio.weather.receiver.action.gorunnotification.PERIODIC_ALARM";

    private static final String PUSH_INFO_ALARM_ACTION = "com.torvalio.weather.receiver.action.push_info.PERIODIC_ALARM";
    /**
     * Public because it also names the push-info job. scheduleMorningEveningPush uses it to
     * schedule that job from API 26, and cancelMorningEveningAlarms uses it to cancel it.
     */
    public static final String PUSH_INFO_UPDATE_ACTION = "com.torvalio.weather.receiver.action.push_info.UPDATE";

    /**
     * updateReason goes into the intent as an extra; scheduleWidgetRefresh passes 6 and the widget
     * alarm in onReceive passes 2.
     */
    private static Intent buildWeatherDataIntent(Context context, int updateReason) {
        return new Intent(context, WeatherWidgetService.class)
                .setAction("ACTION_REQUEST_ALL_WEATHER_DATA")
                .putExtra("EXTRA_UPDATE_REASON", updateReason);
    }

    public static void scheduleWidgetRefresh(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The widget data is requested right away; the alarm alone gives the first refresh about
        // an hour later. On Oreo and later a refused background start is dropped.
        if (ActivityLifecycleTracker.isBelowOreo()) {
            context.startService(buildWeatherDataIntent(context, 6));
        } else {
            WeatherWidgetService.startWidgetService(context, WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION);
        }
        // FLAG_UPDATE_CURRENT with the same action returns the one existing PendingIntent, so the
        // cancel below removes any alarm armed before. Calling this again, as each reconnect can,
        // restarts the hourly count instead of adding a second alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class)
                        .setAction(WIDGET_ALARM_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
        // Elapsed-realtime time counts from boot and ignores wall-clock changes, and the WAKEUP
        // type wakes the device. For example, at elapsedRealtime 10,000,000 the first firing is
        // near 13,600,000, and the system may batch it.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HOUR_MS,
                HOUR_MS, pi);
    }

    private static Intent buildGoRunIntent(Context context) {
        return new Intent(context, NotificationService.class)
                .setAction("com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION");
    }

    /**
     * Unlike scheduleWidgetRefresh, everything here is inside a try block. An exception from the
     * immediate start is printed and means the alarm is not armed on this call.
     */
    public static void scheduleGoRunRefresh(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The setting gates only the immediate show. The alarm below is armed either way, and
            // onReceive does not check the setting again when it fires.
            if (Settings2.NotificationSettings.isGoRunNotificationEnabled()) {
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildGoRunIntent(context));
                } else {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION", true);
                }
            }
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, PeriodicRefreshReceiver.class)
                            .setAction(GORUN_NOTIFICATION_ALARM_ACTION),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pi);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + HOUR_MS,
                    HOUR_MS, pi);
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, so callers cannot tell whether the alarm was
            // armed.
            ex.printStackTrace();
        }
    }

    private static Intent buildGoRunServiceIntent(Context context) {
        return new Intent(context, NotificationService.class)
                .setAction("com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION");
    }

    private static Intent buildShowNotificationIntent(Context context) {
        return new Intent(context, NotificationService.class)
                .setAction("com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION");
    }

    public static Intent buildPushInfoIntent(Context context) {
        return new Intent(context, NotificationService.class)
                .setAction("com.torvalio.weather.notification.ACTION_PUSH_INFO");
    }

    public static void scheduleNotificationRefresh(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The same pattern as scheduleGoRunRefresh: the setting gates only the immediate show,
            // the hourly alarm is always re-armed, and a thrown exception skips it.
            if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildShowNotificationIntent(context));
                } else {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", true);
                }
            }
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, PeriodicRefreshReceiver.class)
                            .setAction(NOTIFICATION_ALARM_ACTION),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pi);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + HOUR_MS,
                    HOUR_MS, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same component, action and request code as scheduleWidgetRefresh so the alarm
     * matches. The next two methods follow the same pattern for the notification and go-run
     * alarms.
     */
    public static void cancelWidgetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class)
                        .setAction(WIDGET_ALARM_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
    }

    public static void cancelNotificationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class)
                        .setAction(NOTIFICATION_ALARM_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
    }

    public static void cancelGoRunAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class)
                        .setAction(GORUN_NOTIFICATION_ALARM_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
    }

    /**
     * Each intent must match the one built in scheduleMorningEveningPush, or the cancel finds no
     * alarm. On API 26 and later the pushes run as the push-info job, which is cancelled instead;
     * the push-info alarm of schedulePushInfoAlarm, which re-arms them, goes too.
     */
    public static void cancelMorningEveningAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The job is cancelled on every API level; on older ones it is never scheduled by
        // scheduleMorningEveningPush.
        NotificationJobService.cancelNotifyJob(context, PUSH_INFO_UPDATE_ACTION);
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class).setAction(PUSH_INFO_ALARM_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        PendingIntent morningPi = PendingIntent.getService(context, 0,
                new Intent(context, NotificationService.class)
                        .setAction("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(morningPi);

        PendingIntent nightPi = PendingIntent.getService(context, 0,
                new Intent(context, NotificationService.class)
                        .setAction("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(nightPi);
    }

    /**
     * Re-arms only the morning and evening push, with showNow true, so a boot during the 8 or 20
     * o'clock hour shows that push at once. The hourly widget, notification and go-run alarms are
     * not re-armed here.
     */
    public static void rescheduleAllAlarms(Context context) {
        scheduleMorningEveningPush(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When isReady is false the broadcast is ignored. A repeating alarm is not queued again;
        // it simply fires at its next interval.
        if (!CommonUtils.isReady(context)) return;

        if (intent == null) return;

        String action = intent.getAction();
        if (action == null) return;

        Logger.log("PeriodicRefreshReceiver", "onReceive " + action);

        // Any other action, including ones with no case here, falls through without doing
        // anything.
        switch (action) {
            // On Oreo and later the widget refresh goes through startWidgetService, which drops a
            // refused background start, and the go-run refresh through a job.
            case WIDGET_ALARM_ACTION:
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildWeatherDataIntent(context, 2));
                } else {
                    WeatherWidgetService.startWidgetService(context, WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION);
                }
                break;
            case NOTIFICATION_ALARM_ACTION:
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildShowNotificationIntent(context));
                } else {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", true);
                }
                break;
            case GORUN_NOTIFICATION_ALARM_ACTION:
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildGoRunServiceIntent(context));
                } else {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_GORUNNOTIFICATION", true);
                }
                break;
            case PUSH_INFO_ALARM_ACTION:
                if (ActivityLifecycleTracker.isBelowOreo()) {
                    context.startService(buildPushInfoIntent(context));
                } else {
                    NotificationJobService.scheduleNotifyJob(context, PUSH_INFO_UPDATE_ACTION, true);
                }
                break;
            // Alarms do not survive a reboot.
            case Intent.ACTION_BOOT_COMPLETED:
                rescheduleAllAlarms(context);
                break;
        }
    }

    /**
     * Works out the next 8:00 and 20:00 times in local time. Below API 26 it arms a daily alarm
     * for each; from API 26 it schedules the push-info job, and the computed times go unused. With
     * showNow set, a call made during hour 8 or 20 also shows that push at once.
     */
    public static void scheduleMorningEveningPush(Context context, boolean showNow) {
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getDefault());
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        final int MORNING_HOUR = 8;
        final int EVENING_HOUR = 20;

        long morningStartTime = 5000, eveningStartTime = 5000;

        // The five branches cover hours 0 to 23. For example, at 14:30 the second branch gives
        // tomorrow 08:00 for the morning push and today 20:00 for the evening push. At 22:10 both
        // times fall tomorrow.
        if (currentHour < MORNING_HOUR) {
            morningStartTime = todayAtHour(MORNING_HOUR).getTimeInMillis();
            eveningStartTime = todayAtHour(EVENING_HOUR).getTimeInMillis();
        } else if (currentHour > MORNING_HOUR && currentHour < EVENING_HOUR) {
            Calendar calendar = todayAtHour(MORNING_HOUR);
            calendar.add(Calendar.DATE, 1);
            morningStartTime = calendar.getTimeInMillis();
            eveningStartTime = todayAtHour(EVENING_HOUR).getTimeInMillis();
        } else if (currentHour > EVENING_HOUR) {
            Calendar calendar = todayAtHour(MORNING_HOUR);
            calendar.add(Calendar.DATE, 1);
            morningStartTime = calendar.getTimeInMillis();
            calendar = todayAtHour(EVENING_HOUR);
            calendar.add(Calendar.DATE, 1);
            eveningStartTime = calendar.getTimeInMillis();
        } else if (currentHour == MORNING_HOUR) {
            if (showNow) {
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM", true);
                } else {
                    NotificationService.sendAction(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM");
                }
            }
            Calendar calendar = todayAtHour(MORNING_HOUR);
            calendar.add(Calendar.DATE, 1);
            morningStartTime = calendar.getTimeInMillis();
            eveningStartTime = todayAtHour(EVENING_HOUR).getTimeInMillis();
        } else if (currentHour == EVENING_HOUR) {
            if (showNow) {
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    NotificationJobService.scheduleNotifyJob(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM", true);
                } else {
                    NotificationService.sendAction(context,
                            "com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM");
                }
            }
            Calendar calendar = todayAtHour(MORNING_HOUR);
            calendar.add(Calendar.DATE, 1);
            morningStartTime = calendar.getTimeInMillis();
            calendar = todayAtHour(EVENING_HOUR);
            calendar.add(Calendar.DATE, 1);
            eveningStartTime = calendar.getTimeInMillis();
        }
        if (morningStartTime < 5000) morningStartTime = 5000;
        if (eveningStartTime < 5000) eveningStartTime = 5000;

        // From API 26 both times are unused: the push-info job is scheduled through a two-argument
        // overload instead of the three-argument form used elsewhere.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationJobService.scheduleNotifyJob(context, PUSH_INFO_UPDATE_ACTION);
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent morningPi = PendingIntent.getService(context, 0,
                    new Intent(context, NotificationService.class)
                            .setAction("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_AM"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Cancelling the matching PendingIntent first makes a repeated call replace the
            // earlier daily alarm instead of stacking another.
            alarmManager.cancel(morningPi);
            // RTC_WAKEUP follows wall-clock time, so the push stays at 8:00 local even after
            // reboots of the elapsed clock. TimeUnit.DAYS.toMillis(1) = 86,400,000 ms repeats it
            // daily.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    morningStartTime, TimeUnit.DAYS.toMillis(1), morningPi);

            PendingIntent eveningPi = PendingIntent.getService(context, 0,
                    new Intent(context, NotificationService.class)
                            .setAction("com.torvalio.weather.notification.ACTION_SHOW_PUSH_WEATHER_PM"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(eveningPi);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    eveningStartTime, TimeUnit.DAYS.toMillis(1), eveningPi);
        }
    }

    /**
     * Returns the current date in the default time zone with the clock set to hour:00:00.000. The
     * date is never moved here; callers add a day when that time has passed.
     */
    private static Calendar todayAtHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Arms one daily wall-clock alarm at the user's chosen PushTime that broadcasts
     * PUSH_INFO_ALARM_ACTION back to onReceive. A null time returns at once, and then even showNow
     * has no effect.
     */
    public static void schedulePushInfoAlarm(Context context, PushTime time, boolean showNow) {
        if (time == null) return;
        if (showNow) {
            // The immediate show starts NotificationService directly on every API level, before
            // any time is worked out.
            context.startService(buildPushInfoIntent(context));
        }
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, with time 07:30 and now 09:00, the 07:30 time has passed today, so the
        // branch below moves it to tomorrow 07:30. If now equals alarmTime exactly, the alarm
        // stays today.
        long alarmTime = calendar.getTimeInMillis();
        // Time already passed today: start tomorrow
        if (now > alarmTime) {
            calendar.add(Calendar.DATE, 1);
            alarmTime = calendar.getTimeInMillis();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PeriodicRefreshReceiver.class)
                        .setAction(PUSH_INFO_ALARM_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The cancel before setRepeating makes the new time replace any earlier push-info alarm,
        // since the action and request code match.
        alarmManager.cancel(pi);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                alarmTime, TimeUnit.DAYS.toMillis(1), pi);
    }

}
