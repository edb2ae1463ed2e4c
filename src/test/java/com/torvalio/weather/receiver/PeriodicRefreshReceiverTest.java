/*
 * Checks that the periodic widget alarm leads to a full refresh. The alarm starts
 * WeatherWidgetService with the all-weather action, and running that service writes the saved city
 * into the placed widget. A shadow of AppWidgetManager applies provider-wide updates to each
 * widget id, so the widget's views can be read by id afterwards.
 */
package com.torvalio.weather.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.appwidget.WeatherWidget;
import com.torvalio.weather.appwidget.WeatherWidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Config(shadows = PeriodicRefreshReceiverTest.ProviderWideUpdates.class)
public class PeriodicRefreshReceiverTest extends ServerTest {

    /** Providers update all their widgets at once; Robolectric's shadow keeps per-id updates. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Without this, updates sent to the provider would not reach getViewFor(id).
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetAlarmRefreshesTheWidgets() throws Exception {
        Jobs.saveCity("Berlin");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // The id is kept to read this widget's views at the end.
        int id = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(app());
        // Placing the widget and scheduling each ask for a refresh at once; the alarm's comes next.
        while (shadowOf(app()).getNextStartedService() != null) {
            continue;
        }

        Jobs.alarm("com.torvalio.weather.receiver.action.widget.PERIODIC_ALARM").operation.send();
        Intent refresh = Jobs.await(() -> shadowOf(app()).getNextStartedService());
        assertEquals(WeatherWidgetService.REQUEST_ALL_WEATHER_ACTION, refresh.getAction());
        // Robolectric only records started services, so the service is built and started by hand
        // with the captured intent.
        Robolectric.buildService(WeatherWidgetService.class, refresh).create().startCommand(0, 1);
        assertEquals("Berlin", Jobs.await(() -> {
            String city = Jobs.text(widgets.getViewFor(id), R.id.tv_city);
            return "Berlin".equals(city) ? city : null;
        }));
    }
}
