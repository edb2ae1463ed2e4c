package com.torvalio.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvano.adlib.common.AdTypes.AdProvider;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;

import org.junit.Test;

public class InterstitialAdManagerTest extends ServerTest {

    /** Interstitials shown today by this provider, as the program counts them. */
    static int shownToday(AdProvider provider) {
        SharedPreferences shows = App.getInstance().getSharedPreferences("ADInterstitialManager", Context.MODE_PRIVATE);
        return shows.getInt(provider.name(), 0);
    }

    /** Opens the long forecast from the daily card, lets its ads load, and leaves it. */
    static void visitTheForecast(Screens page) throws InterruptedException {
        WeatherDailyAcitivty forecast = Screens.click(page.card(3).findViewById(R.id.tv_16d), WeatherDailyAcitivty.class);
        Screens.idle();
        forecast.finish();
        Screens.idle();
    }

    @Test
    public void aSecondInterstitialInsideTheIntervalIsRefused() throws InterruptedException {
        Screens page = new Screens("Berlin");
        visitTheForecast(page);
        // the preferred provider's ad, shown on leaving and closed
        assertEquals(1, shownToday(AdProvider.FACEBOOK));
        assertEquals(1, Settings2.getInterstitialClosedCount());

        visitTheForecast(page);
        visitTheForecast(page);
        assertEquals(1, shownToday(AdProvider.FACEBOOK) + shownToday(AdProvider.FIREBASE));
        assertEquals(1, Settings2.getInterstitialClosedCount());
    }
}
