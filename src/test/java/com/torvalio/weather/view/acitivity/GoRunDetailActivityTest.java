/*
 * Checks the Go-Run score and details against the server's forecast. The main screen's Go-Run
 * card, and the detail screen it opens, must show the score GoRunDataUtils computes from the first
 * forecast hour. The same detail screen is also reached when MainActivity is launched from a
 * notification. The detail's today and weekly lists must show the wind and UV the server sends,
 * read through firstRow.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.view.fragment.GoRunTodayFragment;
import com.torvalio.weather.view.fragment.GoRunWeeklyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GoRunDetailActivityTest extends ServerTest {

    /** The running score of the forecast's first hour: its weather, feels-like °C and rain chance. */
    private static String firstHourScore(Screens page) {
        WeatherModel hour = page.weather.getHoursModel().getHourWeatherList().get(0);
        // The feels-like temperature is rounded to whole degrees before scoring; 17.6 becomes 18,
        // for example.
        return String.valueOf(GoRunDataUtils.calculateLocalScore(hour.getWeatherID(),
                Math.round(hour.getRealFeelTemp()), 0, hour.getPrecip()));
    }

    @Test
    public void goRunCardOpensTodaysScoreFromTheForecast() throws Exception {
        Screens page = new Screens("Sydney");
        // Card 13 is the Go-Run card on Sydney's page.
        View card = page.card(13);
        String score = firstHourScore(page);
        assertEquals(score, Jobs.text(card, R.id.tv_gorun_value));

        GoRunDetailActivity screen = Screens.click(card, GoRunDetailActivity.class);
        assertEquals(score, Screens.textOnceSet(screen.getWindow().getDecorView(), R.id.tv_level));
    }

    @Test
    public void goRunNotificationOpensTheScoreOfTheCitysPageOnceLoaded() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Jobs.saveCity("Sydney");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app(), MainActivity.ACTION_FROM_NOTIFICATION3)).setup().get();
        Intent started = null;
        // Up to 100 rounds of 50 ms looper time and 50 ms real sleep, about 5 s, waiting for the
        // notification launch to start the detail screen.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(GoRunDetailActivity.class.getName(), started.getComponent().getClassName());
        View screen = Robolectric.buildActivity(GoRunDetailActivity.class, started).setup().get()
                .getWindow().getDecorView();
        // The expected score comes from a new Screens for Sydney, so it is taken from the same
        // server forecast.
        assertEquals(firstHourScore(new Screens("Sydney")), Screens.textOnceSet(screen, R.id.tv_level));
    }

    /** The first data row (below the header) of the list on the Go-Run page of this kind. */
    private static View firstRow(GoRunDetailActivity screen, Class<? extends Fragment> kind) throws Exception {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!kind.isInstance(f)) continue;
            RecyclerView list = f.getView().findViewById(R.id.recycler_view);
            Screens.rows(list);
            Screens.idle();
            // A 4000-pixel-tall layout lets the list create holders past the header, so the holder
            // at position 1, the first data row, exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.findViewHolderForAdapterPosition(1).itemView;
        }
        return null;
    }

    @Test
    public void goRunPagesShowTheServersWindAndUv() throws Exception {
        Screens page = new Screens("Sydney");
        GoRunDetailActivity screen = Screens.click(page.card(13), GoRunDetailActivity.class);
        // The first entry of the server's metric 24-hour list is what the today list's first row
        // is compared against.
        JsonObject hour = Screens.get("/forecasts/v1/hourly/24hour/" + page.city.key + "?metric=true")
                .getAsJsonArray().get(0).getAsJsonObject();
        float kmh = hour.getAsJsonObject("Wind").getAsJsonObject("Speed").get("Value").getAsFloat();
        String wind = Jobs.text(firstRow(screen, GoRunTodayFragment.class), R.id.tv_wind);
        assertTrue(wind, wind.endsWith(" km/h"));
        // whole km/h; a half may round down after the app's km/h to m/s and back
        assertEquals(kmh, Integer.parseInt(wind.split(" ")[0]), 0.501f);

        JsonObject today = Screens.get("/forecasts/v1/daily/10day/" + page.city.key + "?metric=true")
                .getAsJsonObject().getAsJsonArray("DailyForecasts").get(0).getAsJsonObject();
        // The UV value is the second AirAndPollen entry of the first day, compared as text with
        // the weekly list's first row.
        String uv = today.getAsJsonArray("AirAndPollen").get(1).getAsJsonObject().get("Value").getAsString();
        assertEquals(uv, Jobs.text(firstRow(screen, GoRunWeeklyFragment.class), R.id.tv_uv));
    }
}
