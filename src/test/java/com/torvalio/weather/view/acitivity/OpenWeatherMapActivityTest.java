/*
 * Opens the New York page through Screens, clicks the web container on the card Screens returns
 * for 5, and checks that the map screen opened shows the city's name and loads a temperature map
 * URL built from the page's coordinates.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

public class OpenWeatherMapActivityTest extends ServerTest {

    @Test
    public void radarCardOpensTheMapOfTheCity() throws Exception {
        Screens page = new Screens("New York");
        OpenWeatherMapActivity screen = Screens.click(page.card(5).findViewById(R.id.web_container),
                OpenWeatherMapActivity.class);
        assertEquals("New York", Jobs.text(screen.getWindow().getDecorView(), R.id.tv_map_title));
        WebView map = (WebView) ((FrameLayout) screen.findViewById(R.id.map_container)).getChildAt(0);
        // The float coordinates are widened to double, so the expected URL carries the digits a
        // widened float prints, as the activity's URL does.
        assertEquals("https://maps.darksky.net/@temperature," + (double) page.pager.getLat() + "," + (double) page.pager.getLon() + ",10",
                shadowOf(map).getLastLoadedUrl());
    }
}
