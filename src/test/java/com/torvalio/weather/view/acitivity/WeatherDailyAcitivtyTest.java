/*
 * Opens the full daily forecast from the "more" link of Tokyo's daily card and checks how many
 * days it lists, with and without an extended-forecast key. A Robolectric shadow replaces
 * ApiKeys.getPlusApiKey only in the test whose Config names it. Both tests share the opening
 * helper, which also checks that the screen's title is formatted with the row count.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


public class WeatherDailyAcitivtyTest extends ServerTest {

    /** A build that ships the extended-forecast key. */
    @Implements(ApiKeys.class)
    public static class WithPlusKey {
        @Implementation
        protected static String getPlusApiKey() {
            return "plus";
        }
    }

    /** Opens the full list from the daily card's "more" link and waits for its rows. */
    private static RecyclerView openFromTheDailyCard() throws Exception {
        Screens page = new Screens("Tokyo");
        WeatherDailyAcitivty screen = Screens.click(page.card(3).findViewById(R.id.tv_16d), WeatherDailyAcitivty.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.rows(list);
        // The title is built from the same count the list holds. For example, 25 rows give
        // daily_16d_format formatted with 25.
        assertEquals(screen.getString(R.string.daily_16d_format, list.getAdapter().getItemCount()),
                Jobs.text(screen.getWindow().getDecorView(), R.id.tv_daily_title));
        return list;
    }

    @Test
    public void withoutThePlusKeyTheCardsDaysShow() throws Exception {
        // Without the key, the list holds the 10 days the card itself has.
        assertEquals(10, openFromTheDailyCard().getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = WithPlusKey.class)
    public void withThePlusKeyTwentyFiveDaysAreFetched() throws Exception {
        // When the shadow returns a key, 25 days are expected.
        assertEquals(25, openFromTheDailyCard().getAdapter().getItemCount());
    }
}
