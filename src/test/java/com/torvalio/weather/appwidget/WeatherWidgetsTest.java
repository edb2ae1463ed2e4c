/*
 * Places six weather widget providers with Robolectric's widget shadow, runs the widget service
 * they start, and checks that each widget shows the city name and the max/min temperatures the
 * local server gives for a saved Berlin. A second test taps refresh, follows the service starts
 * the tap causes, checks that the progress view shows and then hides once the update broadcast is
 * sent, and taps the widget body to open the main activity. The service is driven by hand: each
 * started-service intent is read from the application shadow and handed to the ServiceController
 * with a rising start id.
 */
package com.torvalio.weather.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weatherserver.Cities;
import weatherserver.City;
import weatherserver.Forecast;

@Config(shadows = WeatherWidgetsTest.ProviderWideUpdates.class)
public class WeatherWidgetsTest extends ServerTest {

    /** The providers update all their widgets at once; Robolectric's shadow keeps per-id updates. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // A provider-wide update is applied to every widget id of that provider, so
            // getViewFor(id) reflects it.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static String text(View widget, int id) {
        // Reads the text of a TextView found by id inside the widget's view.
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    private static City saveBerlin() {
        City berlin = Cities.byName("Berlin");
        // Same page as Screens.pager builds, with a fixed country of DE, saved before any widget
        // is placed.
        WeatherPager pager = new WeatherPager("Berlin", "DE", (float) berlin.lat, (float) berlin.lon,
                WeatherPager.TYPE_USER_SEARCH_CITY);
        pager.setLocationKey(berlin.key);
        app().getComponent().getApiService().addPager(pager);
        return berlin;
    }

    /** Idles the main looper until the condition holds, for at most about 20 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds with 50 ms sleeps, about 20 s; the method never fails on timeout, so
        // callers assert afterwards, and the last idle runs what was posted during the final
        // sleep.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemUpdateOfEachWidgetDrawsTheServersWeather() throws Exception {
        City berlin = saveBerlin();

        // Placing the widgets: each provider's onUpdate asks the widget service for data.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Parallel arrays: index i pairs a provider with its layout, and cityIds and maxMinIds
        // below follow the same order.
        Class<?>[] providers = {WeatherWidget.class, WeatherWidgetSmall.class, WeatherWidgetTransparent.class,
                WeatherWidgetTouming.class, WeatherWidgetSense.class, WeatherWidgetChristmas.class};
        int[] layouts = {R.layout.widget_weather, R.layout.widget_weather_small, R.layout.widget_weather_transparent,
                R.layout.widget_weather_touming, R.layout.widget_weather_sense, R.layout.weather_widget_christmas};
        int[] ids = new int[providers.length];
        Intent start = null;
        for (int i = 0; i < providers.length; i++) {
            ids[i] = widgets.createWidget(providers[i].asSubclass(AppWidgetProvider.class), layouts[i]);
            // Placing each widget must start the service with the all-weather action; only the
            // last intent is kept, since every one carries that same action.
            start = shadowOf(app()).getNextStartedService();
            assertNotNull(providers[i].getSimpleName() + " started no refresh", start);
            assertEquals(WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION, start.getAction());
        }
        ServiceController<WeatherWidgetService> service =
                Robolectric.buildService(WeatherWidgetService.class, start).create().startCommand(0, 1);
        int[] cityIds = {R.id.tv_city, R.id.tv_city_small, R.id.tv_city_transparent, R.id.tv_city_touming,
                R.id.tv_city_sense, R.id.tv_city};
        // The wait is on the last widget placed, the one at index 5, which reuses tv_city.
        await(() -> "Berlin".equals(text(widgets.getViewFor(ids[5]), R.id.tv_city)));

        double[] range = Forecast.of(berlin).dayRange(System.currentTimeMillis() / 1000);
        // dayRange is read as minimum at index 0 and maximum at index 1; the int casts truncate,
        // so 18.7 and 9.2 give 18°/9°, and Locale.ENGLISH fixes the digit form.
        String maxMin = String.format(Locale.ENGLISH, "%d°/%d°", (int) range[1], (int) range[0]);
        // A 0 marks the transparent widget, which has no max/min view, so the loop skips that
        // check.
        int[] maxMinIds = {R.id.tv_temp_max_min, R.id.tv_temp_max_min_small, 0, R.id.tv_temp_max_min_touming,
                R.id.tv_temp_max_min_sense, R.id.tv_max_min};
        for (int i = 0; i < providers.length; i++) {
            View widget = widgets.getViewFor(ids[i]);
            assertEquals(providers[i].getSimpleName(), "Berlin", text(widget, cityIds[i]));
            if (maxMinIds[i] != 0) {
                assertEquals(providers[i].getSimpleName(), maxMin, text(widget, maxMinIds[i]));
            }
        }
        // The transparent widget has no max/min line; its temperature is an image of the text.
        assertNotNull(((ImageView) widgets.getViewFor(ids[2]).findViewById(R.id.tv_temp_value_transparent))
                .getDrawable());
        service.destroy();
    }

    @Test
    public void refreshTapFetchesAgainAndATapOnTheWidgetOpensTheApp() throws Exception {
        saveBerlin();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // A single widget here, whose placement starts the service read on the next line.
        int id = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather);
        ServiceController<WeatherWidgetService> service =
                Robolectric.buildService(WeatherWidgetService.class, shadowOf(app()).getNextStartedService())
                        .create().startCommand(0, 1);
        await(() -> "Berlin".equals(text(widgets.getViewFor(id), R.id.tv_city)));
        // The first data must have landed, or it would end the progress that the tap shows.
        assertEquals("Berlin", text(widgets.getViewFor(id), R.id.tv_city));
        // Past the 3 s in which the service ignores further requests.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        // Idling after the clock jump runs anything that was waiting on the advanced time.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier starts and broadcasts, so the reads below only see what the tap causes.
        shadowOf(app()).clearStartedServices();
        shadowOf(app()).clearBroadcastIntents();

        widgets.getViewFor(id).findViewById(R.id.img_weather_refresh).performClick();
        // The tap's intent is served with start id 2; the progress view must then be visible.
        service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_pro).getVisibility());
        // Serving the tap must lead to another service start with the all-weather action, run with
        // start id 3.
        Intent refresh = shadowOf(app()).getNextStartedService();
        assertEquals(WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION, refresh.getAction());
        service.withIntent(refresh).startCommand(0, 3);
        // New data reaches the widget, which ends the progress.
        await(() -> shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> WidgetActions.ACTION_UPDATE_CURRENT_WEATHER.equals(i.getAction())));
        // After the update broadcast the refresh icon is back and the progress view is hidden
        // again.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.img_weather_refresh).getVisibility());
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_pro).getVisibility());

        widgets.getViewFor(id).findViewById(R.id.view_widget_root).performClick();
        // The body tap must start MainActivity with its widget action.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_FROM_WIDGET, open.getAction());
        service.destroy();
    }
}
