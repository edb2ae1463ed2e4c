/*
 * Checks that Tokyo's weather page carries a typhoon card and that its entry opens the warning
 * screen with the server's texts. The test first moves the test server's clock forward until the
 * typhoon area has an image. It then launches the main screen for a saved city, waits for the
 * visible weather page to show a temperature, scrolls its card list to the typhoon card and clicks
 * the entry. The expected strings are read back from the same endpoint the app reads, so they
 * match whatever time the loop settled on.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.view.adapter.AbsWeatherListAdapterManager;
import com.torvalio.weather.view.adapter.WeatherPagerAdapter;
import com.torvalio.weather.view.fragment.WeatherFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TyPhoonTsunamiActivityTest extends ServerTest {

    @Test
    public void tokyosPageShowsTheTyphoonCardWhoseEntryOpensTheWarning() throws Exception {
        // The server's clock moved to the next typhoon near Tokyo, so that both warnings are there.
        long offset = 0;
        // Each round adds three hours. For example, after two rounds with no image, clockOffset is
        // 21600 seconds. The loop has no upper bound while the area's img stays null.
        while (Screens.get("/weather/typhoon").getAsJsonObject().getAsJsonObject("area").get("img").isJsonNull()) {
            server.clockOffset = offset += 3 * 3600;
        }
        // The grant is made before MainActivity is built, so it is already in place during the
        // activity's setup.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Jobs.saveCity("Tokyo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The page's cards, once its weather (and with it the page's country) is there.
        RecyclerView cards = Jobs.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the page marked visible counts. A non-empty tv_temp is the sign that its
                // weather has loaded; until then the lambda yields null.
                if (f instanceof WeatherFragment && f.getUserVisibleHint() && f.getView() != null
                        && !Jobs.text(f.getView(), R.id.tv_temp).isEmpty()) {
                    return f.getView().findViewById(R.id.recyclerview);
                }
            }
            return null;
        });
        // The position is looked up by view type in the pager adapter, so the test does not depend
        // on where the typhoon card sits among the other cards.
        int card = ((WeatherPagerAdapter) cards.getAdapter())
                .getItemPosition(AbsWeatherListAdapterManager.VIEW_TYPE_TYPHOON_TSUNAMI);
        View typhoon = Jobs.await(() -> {
            // The list is scrolled again on every attempt so that it lays the card out. The entry
            // counts only once it is both found and shown.
            cards.scrollToPosition(card);
            View entry = cards.findViewById(R.id.ll_typoon);
            return entry != null && entry.isShown() ? entry : null;
        });
        View screen = Screens.click(typhoon, TyPhoonTsunamiActivity.class).getWindow().getDecorView();
        assertEquals(app().getString(R.string.japan_typhoon), Jobs.text(screen, R.id.tv_typhoon));
        JsonElement area = Screens.get("/weather/typhoon").getAsJsonObject().get("area");
        // The area's "test" field holds the warning text that the screen must show in
        // tv_alert_dec.
        assertEquals(area.getAsJsonObject().get("test").getAsString(), Jobs.text(screen, R.id.tv_alert_dec));
    }
}
