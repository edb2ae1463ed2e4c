/*
 * Checks the UV card on the Los Angeles page against the server's UV answer for that city. It
 * checks the day count, and the date and value of the first two days. It also checks that a tapped
 * day opens the UV detail screen and that the screen's back button finishes it.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

public class WeatherUVDetailActivityTest extends ServerTest {

    @Test
    public void uvCardShowsTheDaysUvAndOpensTheUvScreenThatBackCloses() throws Exception {
        Screens page = new Screens("Los Angeles");
        RecyclerView days = page.card(23).findViewById(R.id.recycler_view);
        // The query names the state and the city, with the space in the city name encoded as %20.
        JsonArray uv = Screens.get("/weather/uv?state=California&city=Los%20Angeles").getAsJsonArray();
        assertEquals(uv.size(), Screens.rows(days).getItemCount());
        page.card(23);
        for (int i = 0; i < 2; i++) {
            JsonObject day = uv.get(i).getAsJsonObject();
            // Child views are read by index, which matches adapter positions only while the list
            // is scrolled to its start.
            View row = days.getChildAt(i);
            assertEquals(day.get("day").getAsString(), Jobs.text(row, R.id.tv_date));
            assertEquals(day.get("uv").getAsString(), Jobs.text(row, R.id.tv_value));
        }
        WeatherUVDetailActivity detail = Screens.click(days.getChildAt(0), WeatherUVDetailActivity.class);
        View back = detail.findViewById(R.id.btn_back);
        assertTrue(back.isShown());
        back.performClick();
        // isFinishing is true as soon as finish() has run, so the back button must call it.
        assertTrue(detail.isFinishing());
    }
}
