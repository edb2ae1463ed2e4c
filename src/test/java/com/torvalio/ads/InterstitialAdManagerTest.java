package com.torvalio.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.adlib.common.AdTypes.AdProvider;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;

import org.junit.Test;

public class InterstitialAdManagerTest extends ServerTest {

    /** Interstitials shown today by this provider, as the program counts them. */
    static int shownToday(AdProvider provider) {
        SharedPreferences shows = App.getInstance().getSharedPreferences("ADInterstitialManager", Context.MODE_PRIVATE);
        return shows.getInt(provider.name(), 0);
    }

    /** Opens a day's detail page from the daily card, lets its ads load, and leaves it. */
    static void visitADay(Screens page) throws InterruptedException {
        RecyclerView days = page.card(3).findViewById(R.id.daily_recycler_view);
        DailyDetailActivity day = Screens.click(days.getChildAt(1), DailyDetailActivity.class);
        Screens.idle();
        day.finish();
        Screens.idle();
    }

    @Test
    public void aSecondInterstitialInsideTheIntervalIsRefused() throws InterruptedException {
        Screens page = new Screens("Berlin");
        visitADay(page);
        // the preferred provider's ad, shown on leaving and closed
        assertEquals(1, shownToday(AdProvider.FACEBOOK));
        assertEquals(1, Settings2.getInterstitialClosedCount());

        visitADay(page);
        visitADay(page);
        assertEquals(1, shownToday(AdProvider.FACEBOOK) + shownToday(AdProvider.FIREBASE));
        assertEquals(1, Settings2.getInterstitialClosedCount());
    }
}
