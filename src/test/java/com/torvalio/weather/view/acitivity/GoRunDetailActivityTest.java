package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GoRunDetailActivityTest extends ServerTest {

    /** The running score of the forecast's first hour: its weather, feels-like °C and rain chance. */
    private static String firstHourScore(Screens page) {
        WeatherModel hour = page.weather.getHoursModel().getHourWeatherList().get(0);
        return String.valueOf(GoRunDataUtils.calculateLocalScore(hour.getWeatherID(),
                Math.round(hour.getRealFeelTemp()), 0, hour.getPrecip()));
    }

    @Test
    public void goRunCardOpensTodaysScoreFromTheForecast() throws Exception {
        Screens page = new Screens("Sydney");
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
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(GoRunDetailActivity.class.getName(), started.getComponent().getClassName());
        View screen = Robolectric.buildActivity(GoRunDetailActivity.class, started).setup().get()
                .getWindow().getDecorView();
        assertEquals(firstHourScore(new Screens("Sydney")), Screens.textOnceSet(screen, R.id.tv_level));
    }
}
