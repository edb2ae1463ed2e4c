/*
 * Checks that the radar page learns the place of the first city page and loads its map, and that a
 * radar-button command then shows the page and switches the map's overlay layer. The test saves
 * one city, records every command with what 520 from RxBus, and starts MainActivity. It then finds
 * the fragment tagged "page_radar" and waits for the map to appear. Finally it posts the layer
 * command and checks the page and the WebView's last loaded URL.
 */
package com.torvalio.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import weatherserver.City;

public class RadarFragmentTest extends ServerTest {

    @Test
    public void radarPageGetsThePlaceOfThePageAndTheLayerOfTheRadarButton() throws InterruptedException {
        // Granted before MainActivity is built, so the permission is already in place while the
        // activity sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        City tokyo = Jobs.saveCity("Tokyo");
        List<WeatherPager> places = new ArrayList<>();
        // Subscribed before the activity starts, so a command posted during setup is still caught;
        // each one's obj is cast to WeatherPager and kept in order.
        RxBus.getInstance().observe(Command.class).filter(c -> c.what == 520)
                .subscribe(c -> places.add((WeatherPager) c.obj));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment radar = main.getSupportFragmentManager().findFragmentByTag("page_radar");

        // The first city page on screen hands its place to the radar page, which loads its map.
        FrameLayout container = radar.getView().findViewById(R.id.map_container);
        // Jobs.await waits for the container's first child instead of reading it at once; the cast
        // requires that child to be the map's WebView.
        WebView map = (WebView) Jobs.await(() -> container.getChildAt(0));
        assertEquals(tokyo.name, places.get(0).getCity());
        // A tolerance of 1e-4 lets the latitude pass through float rounding.
        assertEquals(tokyo.lat, places.get(0).getLat(), 1e-4);

        // The current-conditions card's radar button names the layer and brings the page up.
        RxBus.getInstance().post(new Command(535, "rain"));
        // Idling first lets the posted command be handled before the page and URL are checked.
        Screens.idle();
        assertFalse(radar.isHidden());
        // getLastLoadedUrl reports the most recent load, so the layer script must have run after
        // the map's own page.
        assertEquals("javascript:setOverLays('rain');", shadowOf(map).getLastLoadedUrl());
    }
}
