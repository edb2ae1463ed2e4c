/*
 * Compares the news list opened from London's news card with the world news RSS feed that the test
 * server serves. The helper fetches that feed directly and pulls each item's title and link with a
 * regular expression. The test then checks the row count and the first three titles. It also
 * checks that tapping the second row loads that item's link in the story screen's WebView.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherNewsListActivityTest extends ServerTest {

    /** The items' titles and links of the world news feed, in the feed's order. */
    private static List<String[]> feed() throws Exception {
        // The feed is read from the same server the app talks to, so both see the same items.
        try (InputStream in = new URL(server.url() + "/usatodaycomworld-topstories&x=1").openStream()) {
            String rss = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The non-greedy groups stop at the first closing tag. An item matches only when its
            // title comes directly before its link, with nothing but whitespace between them.
            Matcher m = Pattern.compile("<item>\\s*<title>(.*?)</title>\\s*<link>(.*?)</link>").matcher(rss);
            List<String[]> items = new ArrayList<>();
            while (m.find()) items.add(new String[]{m.group(1), m.group(2).replace("&amp;", "&")});
            return items;
        }
    }

    @Test
    public void newsCardOpensTheFeedsTitlesAndAStoryOpensItsPage() throws Exception {
        Screens page = new Screens("London");
        WeatherNewsListActivity screen = Screens.click(page.card(22).findViewById(R.id.tv_more),
                WeatherNewsListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.rows(list);
        List<String[]> feed = feed();
        assertEquals(feed.size(), list.getAdapter().getItemCount());
        // getChildAt indexes the attached child views, not adapter positions. This loop therefore
        // relies on the list sitting at its top with at least three rows laid out.
        for (int i = 0; i < 3; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            assertEquals(feed.get(i)[0], title.getText().toString());
        }

        WeatherSimpleNewsDetailActivity story = Screens.click(list.getChildAt(1), WeatherSimpleNewsDetailActivity.class);
        // The WebView is taken as the first child of the web container rather than found by id.
        WebView web = (WebView) ((FrameLayout) story.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(feed.get(1)[1], shadowOf(web).getLastLoadedUrl());
    }
}
