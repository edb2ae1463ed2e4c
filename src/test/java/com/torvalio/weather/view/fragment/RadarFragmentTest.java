package com.torvalio.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.view.acitivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import weatherserver.Cities;
import weatherserver.City;

public class RadarFragmentTest extends ServerTest {

    @Test
    public void radarPageGetsThePlaceOfThePageAndTheLayerOfTheRadarButton() {
        City tokyo = Cities.byName("Tokyo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment radar = main.getSupportFragmentManager().findFragmentByTag("page_radar");

        // The city page on screen hands its place to the radar page.
        RxBus.getInstance().post(new Command(520, Screens.pager(tokyo)));
        Screens.idle();
        WebView map = (WebView) ((FrameLayout) radar.getView().findViewById(R.id.map_container)).getChildAt(0);
        assertEquals("file:///android_asset/windytv/index.html?lat=" + (double) (float) tokyo.lat + "&lon="
                + (double) (float) tokyo.lon + "&overlay=wind", shadowOf(map).getLastLoadedUrl());

        // The current-conditions card's radar button names the layer and brings the page up.
        RxBus.getInstance().post(new Command(535, "rain"));
        Screens.idle();
        assertFalse(radar.isHidden());
        assertEquals("javascript:setOverLays('rain');", shadowOf(map).getLastLoadedUrl());
    }
}
