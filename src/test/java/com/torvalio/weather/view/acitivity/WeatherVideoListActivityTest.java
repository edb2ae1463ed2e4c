/*
 * Checks the video card on the Paris page, and the paged video list behind it, against the
 * server's video endpoint for France. The first page of ten videos fills the card title and the
 * list. Scrolling to the tenth row must load a second page of ten. The first entry of that page is
 * then opened in the HTML video player and compared by its title and by the URL its WebView
 * loaded.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;


public class WeatherVideoListActivityTest extends ServerTest {

    /** The server's videos for the country, skip..skip+limit. */
    private static JsonArray videos(String country, int skip, int limit) throws Exception {
        // The parameters go into the query as given, without URL encoding. For example,
        // videos("FR", 10, 10) asks for limit=10&skip=10, which is the second page.
        return Screens.get("/weather/video?country=" + country + "&limit=" + limit + "&skip=" + skip).getAsJsonArray();
    }

    private static String title(RecyclerView list, int position) {
        // Scrolling and then idling give the row at that position a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        Screens.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }

    @Test
    public void videoListLoadsTheNextPageOnScrollAndPlaysAVideo() throws Exception {
        Screens page = new Screens("Paris");
        View card = page.card(14);
        JsonArray first = videos("FR", 0, 10);
        assertEquals(first.get(0).getAsJsonObject().get("title").getAsString(),
                Screens.textOnceSet(card, R.id.tv_big_title));

        WeatherVideoListActivity screen = Screens.click(card.findViewById(R.id.tv_more), WeatherVideoListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(10, Screens.rows(list).getItemCount());
        // Reaching index 9, the last row of the first page, is what triggers the next page. The
        // count must then reach exactly 20, which is 10 plus 10.
        list.scrollToPosition(9);
        assertEquals(Integer.valueOf(20), Jobs.await(() -> list.getAdapter().getItemCount() == 20 ? 20 : null));
        // Index 10, the eleventh video, is the first item of the second page, fetched here with
        // skip 10.
        JsonObject eleventh = videos("FR", 10, 10).get(0).getAsJsonObject();
        assertEquals(eleventh.get("title").getAsString(), title(list, 10));

        HtmlVideoActivity player = Screens.click(list.findViewHolderForAdapterPosition(10).itemView, HtmlVideoActivity.class);
        assertEquals(eleventh.get("title").getAsString(), Jobs.text(player.getWindow().getDecorView(), R.id.tv_title));
        WebView web = (WebView) ((FrameLayout) player.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(eleventh.get("video_url").getAsString(), shadowOf(web).getLastLoadedUrl());
    }
}
