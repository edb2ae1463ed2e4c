/*
 * Checks the three-day severe-weather outlook card on the Denver page against the server's outlook
 * for that city. The test waits for the card's tabs to reach three and matches each tab's label to
 * that day's day_of_week. It then selects the second tab and checks that the wind, snowfall and
 * thunderstorm risk texts switch to that day's values.
 */
package com.torvalio.weather.view.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

public class WeatherThreeDaySevereHolderTest extends ServerTest {

    @Test
    public void outlookCardShowsEachDayAndItsRisks() throws Exception {
        Screens page = new Screens("Denver");
        View card = page.card(26);
        TabLayout tabs = card.findViewById(R.id.tab_layout);
        JsonArray outlook = Screens.get("/weather/outlook?state=Colorado&city=Denver").getAsJsonArray();
        // The tabs are filled after the data arrives, so the test waits for exactly three instead
        // of counting once.
        assertEquals(Integer.valueOf(3), Jobs.await(() -> tabs.getTabCount() == 3 ? 3 : null));
        for (int i = 0; i < 3; i++) {
            assertEquals(outlook.get(i).getAsJsonObject().get("day_of_week").getAsString(), tabs.getTabAt(i).getText());
        }
        // Selecting tab 1 picks the second day, outlook index 1, and the risk texts below must
        // follow that selection.
        tabs.getTabAt(1).select();
        JsonObject second = outlook.get(1).getAsJsonObject();
        assertEquals(second.get("wind_risk").getAsString(), Jobs.text(card, R.id.tv_wind_risk));
        assertEquals(second.get("snowfall_risk").getAsString(), Jobs.text(card, R.id.tv_snowfall_risk));
        assertEquals(second.get("thunderstorm_risk").getAsString(), Jobs.text(card, R.id.tv_thunderstorm_risk));
    }
}
