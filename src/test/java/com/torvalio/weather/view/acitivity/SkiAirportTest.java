/*
 * End-to-end Robolectric test of the ski and airport screens reached from card type 25 on the New
 * York page. pick clicks a button on that card, chooses a state in CheckStateDialogFragment, waits
 * for its list to reload and clicks the first entry, returning the SkiAirPortActivity opened.
 * Expected values are fetched from the same server paths with Screens.get, so the test follows the
 * server's data rather than fixed strings. row and the Jobs.await suppliers poll, returning null
 * until ready, because lists and fragments fill in asynchronously.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.view.dialog.tips.CheckStateDialogFragment;
import com.torvalio.weather.view.fragment.Feture36Fragment;
import com.torvalio.weather.view.fragment.Last24HFragment;
import com.torvalio.weather.view.fragment.WeatherFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.Arrays;

public class SkiAirportTest extends ServerTest {

    private MainActivity activity;

    /** The row's view once the list shows it, laid out (a layout waits for the next frame). */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Up to 100 rounds of scrolling, 50 ms of looper time and 20 ms of real sleep; a row still
        // missing then throws at the return.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card of type 25 on the New York page, once the page shows its weather. */
    private View card() throws InterruptedException {
        RecyclerView list = Jobs.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof WeatherFragment && f.getView() != null) {
                    return f.getView().<RecyclerView>findViewById(R.id.recyclerview);
                }
            }
            return null;
        });
        Integer card = Jobs.await(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Returns the first position holding card type 25.
                if (list.getAdapter().getItemViewType(i) == 25) {
                    return i;
                }
            }
            return null;
        });
        assertNotNull("card 25", card);
        return row(list, card);
    }

    /** Picks the state, then the first resort or airport it lists, and returns the screen opened. */
    private SkiAirPortActivity pick(int button, String state) throws InterruptedException {
        card().findViewById(button).performClick();
        CheckStateDialogFragment picker = Jobs.await(() -> (CheckStateDialogFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CheckStateDialogFragment).findFirst().orElse(null));
        RecyclerView states = picker.getView().findViewById(R.id.recyclerview1);
        String[] names = activity.getResources().getStringArray(
                button == R.id.tv_ski ? R.array.array_state_ski : R.array.array_state_airport);
        row(states, Arrays.asList(names).indexOf(state)).performClick();
        // A gone progress bar means the chosen state's list has loaded; the supplier returns true
        // or null for await.
        Jobs.await(() -> picker.getView().findViewById(R.id.progressbar).getVisibility() == View.GONE ? true : null);
        // Row 0 is now the first resort or airport of that state.
        row(states, 0).performClick();
        return Screens.opened(activity, SkiAirPortActivity.class);
    }

    @Test
    public void usPageCardOpensAResortsPagesAndAnAirportsPeriods() throws Exception {
        // A phone starts in touch mode: no view takes focus, so no list scrolls back to one.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Jobs.saveCity("New York");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        SkiAirPortActivity resort = pick(R.id.tv_ski, "new york");
        // The space is encoded as %20; the first resort's code then fetches its details.
        String code = Screens.get("/weather/skiV2?state=new%20york").getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString();
        JsonObject park = Screens.get("/weather/skiInfo?code=" + code).getAsJsonObject();
        // The resort screen's toolbar shows the park name from skiInfo.
        assertEquals(park.get("park").getAsString(), ((Toolbar) resort.findViewById(R.id.toolbar)).getTitle());
        ViewPager pages = Jobs.await(() -> resort.<ViewPager>findViewById(R.id.viewPager).getAdapter() != null
                ? resort.findViewById(R.id.viewPager) : null);
        // The resort screen has three pages.
        assertEquals(3, pages.getAdapter().getCount());
        View last24 = resort.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Last24HFragment).findFirst().get().getView();
        View runs = row(last24.findViewById(R.id.recyclerView), 0);
        // The first row shows runs_open_blue as its value and runs_open_gray, after a slash, as
        // its total.
        assertEquals(park.getAsJsonObject("ski").get("runs_open_blue").getAsString(), Jobs.text(runs, R.id.tv_run_value));
        assertEquals("/" + park.getAsJsonObject("ski").get("runs_open_gray").getAsString(), Jobs.text(runs, R.id.tv_run_total));
        View hours = resort.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Feture36Fragment).findFirst().get().getView();
        // The first hourly row's temperature is the it field of the first sterm period.
        assertEquals(park.getAsJsonObject("sterm").getAsJsonArray("periods").get(0).getAsJsonObject().get("it").getAsString(),
                Jobs.text(row(hours.findViewById(R.id.recyclerView), 0), R.id.tv_temp));

        SkiAirPortActivity airport = pick(R.id.tv_airport, "new york");
        JsonObject first = Screens.get("/weather/airports?state=new%20york").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(first.get("airport").getAsString(), ((Toolbar) airport.findViewById(R.id.toolbar)).getTitle());
        JsonArray served = Screens.get("/weather/airportInfo?code=" + first.get("code").getAsString()).getAsJsonObject()
                .getAsJsonObject("stermairport").getAsJsonArray("periods");
        RecyclerView periods = airport.findViewById(R.id.recyclerView);
        View period = row(periods, 0);
        // One row per period served in stermairport.
        assertEquals(served.size(), periods.getAdapter().getItemCount());
        // Each period's tstl matches the row's week day and day time joined by a space.
        assertEquals(served.get(0).getAsJsonObject().get("tstl").getAsString(),
                Jobs.text(period, R.id.tv_week_day) + " " + Jobs.text(period, R.id.tv_day_time));
    }
}
