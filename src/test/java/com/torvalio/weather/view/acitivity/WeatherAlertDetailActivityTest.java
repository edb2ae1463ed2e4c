/*
 * Checks the alert banner on a city page and the detail screen it opens. The test asks the app's
 * own API service for each known city's alerts, keeps a city that has any, and hands those alerts
 * to the page's adapter. It then compares the banner text, and the detail screen's title, area
 * text and location line, with the first alert. If no city has an alert, Berlin is used and only
 * the hidden banner is checked.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.App;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.apiv3.AlertModelNew;

import org.junit.Test;

import java.util.List;

import weatherserver.Cities;
import weatherserver.City;

public class WeatherAlertDetailActivityTest extends ServerTest {

    /** The alerts of the city as the city page asks for them. */
    private static List<AlertModelNew> alerts(City city) {
        // Blocking on the first emission turns the observable into a plain list. The third
        // argument is passed as null.
        return App.getInstance().getComponent().getApiService().getAlerts(city.key, ApiKeys.getApiKey(), null)
                .toBlocking().first();
    }

    @Test
    public void alertBannerShowsTheAlertAndOpensItsDetail() throws Exception {
        // A city under an alert today (thunderstorms or snow); on the rare day without one the
        // banner must stay hidden.
        City city = Cities.byName("Berlin");
        // The last city in Cities.ALL with any alerts wins, not the first. Berlin is kept only if
        // no city has alerts.
        for (City c : Cities.ALL) {
            if (!alerts(c).isEmpty()) city = c;
        }
        List<AlertModelNew> alerts = alerts(city);
        Screens page = new Screens(city.name);
        // The alerts are passed straight to the adapter, so the banner shows exactly the list the
        // test compares against.
        page.adapter.notifyAlert(alerts);
        View banner = page.card(0).findViewById(R.id.ly_alert);
        if (alerts.isEmpty()) {
            assertEquals(View.GONE, banner.getVisibility());
            return;
        }
        String title = alerts.get(0).getDescription().getLocalized();
        assertEquals(title, Jobs.text(banner, R.id.tv_alert));

        View screen = Screens.click(banner, WeatherAlertDetailActivity.class).getWindow().getDecorView();
        assertEquals(title, Jobs.text(screen, R.id.tv_title));
        assertEquals(alerts.get(0).getArea().get(0).getText(), Jobs.text(screen, R.id.tv_alert_desc));
        // The location is expected as the name and the country id joined by a comma with no space,
        // for example "Berlin," followed by that city's countryId.
        assertEquals(city.name + "," + city.countryId, Jobs.text(screen, R.id.tv_location));
    }
}
