/*
 * Turns the daily briefing on through the settings screen, runs the job the switch scheduled and
 * the briefing service it starts, then checks the briefing screen's location and temperature
 * against Forecast for Berlin. A second test runs the same path with no active network and expects
 * no screen; it then restores the network, fires the retry alarm and expects the briefing to open
 * and that alarm to be gone. Waiting, job runs and alarm lookups go through the Jobs helpers.
 */
package com.torvalio.weather.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.view.acitivity.OtherSettingActivity;
import com.torvalio.weather.view.acitivity.WeatherBriefingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import weatherserver.City;
import weatherserver.Forecast;

public class BriefingJobServiceTest extends ServerTest {

    /** Turns the briefing on in the settings and runs the daily job the switch scheduled. */
    private static void switchOnAndRunTheDailyJob() throws Exception {
        OtherSettingActivity settings = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        // Clicking the briefing row is what schedules the daily job, which is then run directly
        // instead of waiting for its time.
        settings.findViewById(R.id.ly_briefing).performClick();
        Jobs.run(BriefingJobService.class, Jobs.pending(1));
    }

    /** Runs the briefing service the program started with this action. */
    private void runService(String action) throws InterruptedException {
        // Drains started services until one carries the wanted action, skipping unrelated starts;
        // while the lambda returns null the await keeps trying.
        Intent started = Jobs.await(() -> {
            Intent i = shadowOf(app()).getNextStartedService();
            while (i != null && !action.equals(i.getAction())) i = shadowOf(app()).getNextStartedService();
            return i;
        });
        Robolectric.buildService(BriefingService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void dailyJobOpensTheBriefingWithTheCitysWeather() throws Exception {
        City berlin = Jobs.saveCity("Berlin");
        switchOnAndRunTheDailyJob();
        runService(BriefingService.ACTION_SHOW_BRIEFING);

        Intent briefing = Jobs.await(() -> shadowOf(app()).getNextStartedActivity());
        View screen = Robolectric.buildActivity(WeatherBriefingActivity.class, briefing).setup().get()
                .getWindow().getDecorView();
        assertEquals("Berlin", Jobs.text(screen, R.id.tv_location));
        double temp = Forecast.of(berlin).temperature(System.currentTimeMillis() / 1000);
        // The shown integer temperature must lie within one degree of the forecast for this
        // second.
        assertEquals(temp, Integer.parseInt(Jobs.text(screen, R.id.tv_temp)), 1.0);
    }

    @Test
    public void offlineBriefingIsRetriedAndShownOnceOnline() throws Exception {
        Jobs.saveCity("Berlin");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the second half of the test can restore it.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        switchOnAndRunTheDailyJob();
        runService(BriefingService.ACTION_SHOW_BRIEFING);
        // Offline, the briefing service must not open any screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(online);
        ShadowAlarmManager.ScheduledAlarm retry = Jobs.alarm(BriefingService.ACTION_NEXT_RETRY);
        // 30 * 60 * 1000 is 1,800,000 ms, a half-hour repeat interval for the retry.
        assertEquals(30 * 60 * 1000, retry.getIntervalMs());
        // Sending the alarm's PendingIntent makes the program start the service with the retry
        // action, which is then run.
        retry.operation.send();
        runService(BriefingService.ACTION_NEXT_RETRY);
        Intent briefing = Jobs.await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(WeatherBriefingActivity.class.getName(), briefing.getComponent().getClassName());
        // Once the briefing was shown, the retry alarm must no longer be scheduled.
        assertNull(Jobs.alarm(BriefingService.ACTION_NEXT_RETRY));
    }
}
