/*
 * Covers the ongoing weather notification: switching it on and off from the main screen's drawer,
 * cycling its four layouts with the next-style button, and applying a style picked elsewhere. Each
 * test saves a city, runs the show-notification job through runShowJob and inspects the
 * notification's views or layout id. Style changes go through NotificationService, either started
 * from the button's intent or through sendAction, before the notification is drawn again.
 */
package com.torvalio.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weatherserver.City;
import weatherserver.Forecast;

public class WeatherNotificationTest extends ServerTest {

    /** Runs the show-notification job the program scheduled and returns notification 1. */
    private static Notification runShowJob() throws Exception {
        NotificationJobService job = Jobs.run(NotificationJobService.class, Jobs.pending(1756));
        Notification n = Jobs.posted(1);
        // Checks that the service reports the job finished, not only that something was posted.
        assertTrue("the job tells the system it is done", shadowOf(job).getIsJobFinished());
        return n;
    }

    @Test
    public void drawerSwitchPostsTheServersTemperatureAndTakesItAway() throws Exception {
        City berlin = Jobs.saveCity("Berlin");
        // Starts with the setting off, so the drawer item's first action turns the notification
        // on.
        Settings2.NotificationSettings.setWeatherNotificationEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.item_notification, 0);

        View shown = Jobs.shown(runShowJob());
        assertEquals("Berlin", Jobs.text(shown, R.id.tv_location));
        double temp = Forecast.of(berlin).temperature(System.currentTimeMillis() / 1000);
        assertEquals(temp, Integer.parseInt(Jobs.text(shown, R.id.tv_temp).replace("°", "")), 1.5);

        // The second action turns the setting back off; running the job it leaves pending must
        // cancel notification 1.
        drawer.getMenu().performIdentifierAction(R.id.item_notification, 0);
        Jobs.run(NotificationJobService.class, Jobs.pending(1755));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void nextStyleButtonGoesThroughTheFourStyles() throws Exception {
        Jobs.saveCity("Berlin");
        NotificationJobService.scheduleNotifyJob(app(), NotificationService.ACTION_SHOW_NOTIFICATION, true);
        Notification n = runShowJob();
        List<Integer> layouts = new ArrayList<>();
        // Each round records the layout shown and taps next. It then hands the service intent that
        // tap started to a newly built NotificationService, the way the system would deliver it.
        for (int i = 0; i < 4; i++) {
            layouts.add(n.contentView.getLayoutId());
            Jobs.shown(n).findViewById(R.id.btn_notification_switch_next).performClick();
            Intent next = shadowOf(app()).getNextStartedService();
            Robolectric.buildService(NotificationService.class, next).create().startCommand(0, 1);
            // Reads the notification posted after n, so each round sees the newly drawn layout.
            n = Jobs.postedAfter(1, n);
        }
        assertEquals(Arrays.asList(R.layout.notification_weather_smail, R.layout.notification_color_weather,
                R.layout.notification_black_weather, R.layout.notification_hourly_chart), layouts);
        // After four taps the cycle wraps back to the first layout and the stored style is 1, so
        // style 1 is the smail layout.
        assertEquals(R.layout.notification_weather_smail, n.contentView.getLayoutId());
        assertEquals(1, Settings2.NotificationSettings.getWeatherSelectStyle());
    }

    @Test
    public void styleChosenInThePickerIsUsedAtTheNextUpdate() throws Exception {
        Jobs.saveCity("Berlin");
        NotificationJobService.scheduleNotifyJob(app(), NotificationService.ACTION_SHOW_NOTIFICATION, true);
        Notification first = runShowJob();

        // What the picker's confirm does while the notification is on.
        Settings2.NotificationSettings.setWeatherSelectStyle(3);
        NotificationService.sendAction(app(), NotificationService.ACTION_SWITCH_NOTIFICATION);
        // The new layout shows once the pending show job runs.
        Jobs.run(NotificationJobService.class, Jobs.pending(1756));
        assertEquals(R.layout.notification_black_weather, Jobs.postedAfter(1, first).contentView.getLayoutId());
    }
}
