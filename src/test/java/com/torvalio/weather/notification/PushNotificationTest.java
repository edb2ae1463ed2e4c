/*
 * Drives the morning and evening push notifications end to end through the Jobs helpers, then
 * reads the posted notification's views. Each push round runs the hourly push-info job and then
 * the AM or PM push job. A test moves the local clock between rounds, and the default time zone is
 * put back after it.
 */
package com.torvalio.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

import weatherserver.City;
import weatherserver.Forecast;

public class PushNotificationTest extends ServerTest {
    /**
     * Job ids passed to Jobs.pending; the AM or PM id picks which push job of the pair runs.
     */
    private static final int PUSH_INFO_JOB = 1759, AM_JOB = 1757, PM_JOB = 1758;
    /**
     * Holds what the first Jobs.localTime call returned, for restoreZone; it stays null in a test
     * that never calls it, and then nothing is restored.
     */
    private TimeZone zone;

    @After
    public void restoreZone() {
        if (zone != null) TimeZone.setDefault(zone);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The hourly push-info job runs, and the push job it hands on for this hour runs. */
    private static void runPushJobs(int pushJob) throws Exception {
        Jobs.run(NotificationJobService.class, Jobs.pending(PUSH_INFO_JOB));
        Jobs.run(NotificationJobService.class, Jobs.pending(pushJob));
    }

    @Test
    public void morningAlarmPostsThePushAndTheEveningOneStillFiresThatDay() throws Exception {
        City berlin = Jobs.saveCity("Berlin");
        zone = Jobs.localTime(8, 30);
        PeriodicRefreshReceiver.schedulePushInfoAlarm(app(), Settings2.getInfoPushTime(), false);
        Jobs.alarm("com.torvalio.weather.receiver.action.push_info.PERIODIC_ALARM").operation.send();
        runPushJobs(AM_JOB);
        View shown = Jobs.shown(Jobs.posted(2));
        assertEquals("Berlin", Jobs.text(shown, R.id.tv_location));
        double temp = Forecast.of(berlin).temperature(System.currentTimeMillis() / 1000);
        // The view shows a whole number such as "18°" while the server's value has a fraction,
        // e.g. 17.6; the 1.5 margin covers that rounding.
        assertEquals(temp, Integer.parseInt(Jobs.text(shown, R.id.tv_temp).replace("°", "")), 1.5);
        // Cleared so that what posted(2) finds next comes from the evening run.
        notifications().cancelAll();

        // The return value is not kept, so zone still holds what the 8:30 call returned.
        Jobs.localTime(20, 30);
        runPushJobs(PM_JOB);
        Notification evening = Jobs.posted(2);
        assertNotNull(evening);

        // Once a day: the evening push run again posts nothing new.
        Jobs.run(NotificationJobService.class, Jobs.pending(PM_JOB));
        // Null here means no notification newer than the evening one was posted.
        assertNull(Jobs.postedAfter(2, evening));
    }

    @Test
    public void pushBlockedByTheUserDoesNotUseUpTheDay() throws Exception {
        Jobs.saveCity("Berlin");
        zone = Jobs.localTime(8, 30);
        PeriodicRefreshReceiver.scheduleMorningEveningPush(app(), false);
        shadowOf(notifications()).setNotificationsEnabled(false);
        runPushJobs(AM_JOB);
        assertNull(Jobs.posted(2));

        shadowOf(notifications()).setNotificationsEnabled(true);
        // The same AM job runs again in the same hour; it posts only because the blocked run did
        // not count as the day's push.
        Jobs.run(NotificationJobService.class, Jobs.pending(AM_JOB));
        assertNotNull(Jobs.posted(2));
    }
}
