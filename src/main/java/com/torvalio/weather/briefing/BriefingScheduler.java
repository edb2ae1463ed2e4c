/*
 * Picks the daily briefing timer by API level: JobScheduler through BriefingJobService from
 * Lollipop on, otherwise a repeating AlarmManager alarm that sends the show action straight to
 * BriefingService. Cancelling also tells the service to drop its retry alarm, and rescheduling
 * always cancels first, so an earlier timer does not stay pending alongside the new one.
 */
package com.torvalio.weather.briefing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.torvalio.weather.helper.Settings2;

import java.util.concurrent.TimeUnit;

public class BriefingScheduler {

  public static final long dayMillis = TimeUnit.DAYS.toMillis(1);

  public static void cancelBriefing(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BriefingJobService.cancelSchedule(context);
    } else {
      cancelLegacyAlarm(context);
    }
    BriefingService.startWithAction(context, BriefingService.ACTION_CANCEL_SCHEDULE);
  }

  public static void rescheduleBriefing(Context context) {
    cancelBriefing(context);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BriefingJobService.schedule(context);
    } else {
      scheduleLegacyAlarm(context);
    }
  }

  public static boolean isEnabled() {
    return Settings2.isWeatherBriefingEnabled();
  }

  private static void cancelLegacyAlarm(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Built exactly like the one in scheduleLegacyAlarm (request code 0, same component and
    // action), because AlarmManager.cancel only matches an equal PendingIntent.
    final PendingIntent alarmIntent = PendingIntent.getService(context.getApplicationContext(), 0,
        new Intent(context.getApplicationContext(), BriefingService.class).setAction(
            BriefingService.ACTION_SHOW_BRIEFING),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    alarmManager.cancel(alarmIntent);
  }

  private static void scheduleLegacyAlarm(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    final PendingIntent alarmIntent = PendingIntent.getService(context.getApplicationContext(), 0,
        new Intent(context.getApplicationContext(), BriefingService.class).setAction(
            BriefingService.ACTION_SHOW_BRIEFING), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    alarmManager.cancel(alarmIntent);

    // Uses the elapsed-realtime clock, so the first briefing comes one day after scheduling and
    // then every day, waking the device and unaffected by wall-clock changes.
    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        SystemClock.elapsedRealtime() + dayMillis, dayMillis, alarmIntent);
  }
}
