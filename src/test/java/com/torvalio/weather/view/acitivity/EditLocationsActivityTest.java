/*
 * Drives the location editor from MainActivity as a user would. launch saves cities and opens the
 * main screen with or without location permission, and launchEditor then taps its add-city button.
 * idle advances the main looper, and waitUntil alternates looper time with real sleeps so answers
 * from the server and from other threads can arrive. Results are read from the editor's search and
 * saved lists, from the app's API service, and from the visible WeatherFragment on the main
 * screen. The location tests supply a last known GPS position or a Wi-Fi access point and expect
 * the nearest city.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torvalio.rxkit.subscribe.LocationProvider;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.view.dialog.LocationPermissionsDialog;
import com.torvalio.weather.view.fragment.WeatherFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import weatherserver.Cities;
import weatherserver.City;
import weatherserver.Forecast;

/** The location editor as the main screen opens it: search, add, open and delete cities, locate. */
public class EditLocationsActivityTest extends ServerTest {

    /**
     * Set by launch; later asserts read pages from it after the editor has closed.
     */
    private MainActivity main;
    /**
     * Set by launchEditor, and replaced when a test reopens the editor.
     */
    private EditLocationsActivity edit;

    /** A phone starts in touch mode: no view takes focus, so no list scrolls to one. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Permission is set before the activity is built so MainActivity sees it from its first start;
     * the 2.5 s of looper time lets the first pages load.
     */
    private void launch(boolean permission, String... cities) throws InterruptedException {
        if (permission) {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        for (String city : cities) {
            Jobs.saveCity(city);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2500);
    }

    private void launchEditor(boolean permission, String... cities) throws InterruptedException {
        launch(permission, cities);
        // the weather page's "+ City"
        edit = Screens.click(main.findViewById(R.id.img_add_city), EditLocationsActivity.class);
    }

    /**
     * Sets a GPS fix, stamped with the current time, as the last known location.
     */
    private static void lastKnownPosition(double lat, double lon) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lon);
        position.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for at most about 5 s. */
    private static void waitUntil(Supplier<String> what, BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms looper time plus 50 ms real sleep, about 5 s of wall clock;
        // the sleep gives other threads time and the idle runs what they post back.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        // The message is built only here, so it reports the state at the moment of failure.
        assertTrue(what.get(), condition.getAsBoolean());
    }

    /** Types the query and returns the cities listed once the search has answered. */
    private List<String> search(String query) throws InterruptedException {
        TextView field = edit.findViewById(R.id.et_search);
        field.setText(query);
        // Half a second of looper time lets delayed work that follows the text change run.
        idle(500);
        ListView results = edit.findViewById(R.id.lv_search_result);
        // An empty answer also ends the wait, through the empty label.
        waitUntil(() -> "search answered", () -> results.getAdapter().getCount() > 0
                || edit.findViewById(R.id.tv_search_empty).getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            // Rows are built from the adapter because the ListView is never laid out here; for
            // "Ber" this yields three rows read as Berlin, Bergen, Bern.
            View row = results.getAdapter().getView(i, null, results);
            names.add(((TextView) row.findViewById(R.id.txt_city)).getText().toString());
        }
        return names;
    }

    private static String text(View parent, int id) {
        TextView text = parent.findViewById(id);
        // Missing views read as "", so a page without a temperature gives "Berlin ", which splits
        // into one part and fails the check in showsWeatherOf.
        return text == null ? "" : text.getText().toString();
    }

    /** The main screen's page on screen, as city and temperature. */
    private String pageOnScreen() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a user-visible WeatherFragment that has a view counts; city and temperature are
            // joined by one space, e.g. "Tokyo 21°".
            if (f instanceof WeatherFragment && f.getUserVisibleHint() && f.getView() != null) {
                return text(f.getView(), R.id.tv_location) + " " + text(f.getView(), R.id.tv_temp);
            }
        }
        return "";
    }

    /**
     * Waits for the city's page to be on screen with the server's temperature (within a degree)
     * at one of these places; a city's own by default.
     */
    private void showsWeatherOf(String name, Forecast... there) throws InterruptedException {
        // Without explicit places, the city's own forecast is the only reference.
        Forecast[] places = there.length > 0 ? there : new Forecast[]{Forecast.of(Cities.byName(name))};
        // Taken once, so every check during the wait compares against the same forecast moment.
        long now = System.currentTimeMillis() / 1000;
        BooleanSupplier shown = () -> {
            String[] page = pageOnScreen().split(" ");
            if (page.length != 2 || !page[0].equals(name) || page[1].isEmpty()) return false;
            int degrees = Integer.parseInt(page[1].replace("°", ""));
            // Being within one degree of any reference passes: "14°" shown against a forecast of
            // 14.3 differs by 0.3.
            return Arrays.stream(places).anyMatch(f -> Math.abs(degrees - f.temperature(now)) <= 1);
        };
        waitUntil(() -> name + " on screen, shown: " + pageOnScreen(), shown);
    }

    private String currentRow() {
        // Read from the whole window, giving "" while the row is absent.
        return text(edit.getWindow().getDecorView(), R.id.tv_current_location);
    }

    private List<String> savedCities() {
        List<String> names = new ArrayList<>();
        // The saved cities come from the app's API service, in the order of its pagers.
        for (WeatherPager pager : app().getComponent().getApiService().getPagers()) {
            names.add(pager.getCity());
        }
        return names;
    }

    private RecyclerView savedRows() {
        RecyclerView rows = edit.findViewById(R.id.recycler_cities);
        // The list is measured and laid out at 480 by 800 by hand so it has view holders to find
        // by position; calling it again after a change lays out the new data.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    @Test
    public void searchingAndChoosingACityShowsItsWeather() throws InterruptedException {
        launchEditor(true, "Berlin");
        // Results come in this order, so index 2 below picks Bern.
        assertEquals(List.of("Berlin", "Bergen", "Bern"), search("Ber"));
        ListView results = edit.findViewById(R.id.lv_search_result);
        shadowOf(results).performItemClick(2);
        assertTrue(edit.isFinishing());
        showsWeatherOf("Bern");
        // The chosen city is added after the one already saved.
        assertEquals(List.of("Berlin", "Bern"), savedCities());
    }

    @Test
    public void emptyOrUnknownSearchListsNothing() throws InterruptedException {
        launchEditor(true, "Berlin");
        assertEquals(List.of(), search("Xyz"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_search_empty).getVisibility());
        TextView field = edit.findViewById(R.id.et_search);
        field.setText("   ");
        // A blank query sent with the search key must not count as a search, so the editor falls
        // back to its saved list instead of the empty label.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
        assertEquals(0, ((ListView) edit.findViewById(R.id.lv_search_result)).getAdapter().getCount());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_search_empty).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_saved).getVisibility());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deletingASavedCityRemovesItsPage() throws InterruptedException {
        launchEditor(true, "Berlin", "Tokyo");
        View tokyo = savedRows().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tokyo", text(tokyo, R.id.tv_city));
        // Rows follow the saving order, so position 1 is Tokyo.
        tokyo.findViewById(R.id.btn_delete).performClick();
        idle(500);
        assertEquals(1, savedRows().getAdapter().getItemCount());
        assertEquals(List.of("Berlin"), savedCities());
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals("Berlin and the add-location page", 2, pages.getAdapter().getCount());
    }

    @Test
    public void deletingACityBeforeThePageOnScreenKeepsThatPage() throws InterruptedException {
        launchEditor(true, "Berlin", "Tokyo", "New York", "Moscow");
        // Position 3 is Moscow, the fourth saved city.
        savedRows().findViewHolderForAdapterPosition(3).itemView.performClick();
        showsWeatherOf("Moscow");
        edit = Screens.click(main.findViewById(R.id.img_add_city), EditLocationsActivity.class);
        // Deleting Tokyo moves Moscow from page 3 to page 2. Staying at index 3 would land on the
        // add-location page, which is now last.
        savedRows().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        edit.finish();
        idle(500);
        showsWeatherOf("Moscow");
    }

    @Test
    public void openingASavedCityShowsItsPage() throws InterruptedException {
        launchEditor(true, "Berlin", "Tokyo");
        savedRows().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(edit.isFinishing());
        showsWeatherOf("Tokyo");
    }

    @Test
    public void grantedLocationShowsTheNearestCityFirst() throws InterruptedException {
        lastKnownPosition(48.80, 2.30);
        launchEditor(true, "Berlin");
        // 48.80, 2.30 is nearest to Paris among the cities; the row may carry more text after the
        // name, hence startsWith.
        waitUntil(() -> "current location: " + currentRow(), () -> currentRow().startsWith("Paris"));
        edit.findViewById(R.id.ly_current_location).performClick();
        assertTrue(edit.isFinishing());
        // the weather of the position, or of the city
        showsWeatherOf("Paris", new Forecast(48.80, 2.30, "Europe/Paris"), Forecast.of(Cities.byName("Paris")));
        // The located page is the pager's first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The lookup keeps the context of the first application it served; each test has its own. */
    private static void forgetWifiLookup() throws ReflectiveOperationException {
        Field kept = LocationProvider.class.getDeclaredField("instance");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    @Test
    public void withoutAPositionTheWifiAccessPointLocates() throws Exception {
        // Reset both here and in finally, so no instance from an earlier test is used and this
        // test's instance does not leak.
        forgetWifiLookup();
        try {
            // No last known position is set, so only the access point can locate.
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setBSSID("00:11:22:33:44:55");
            shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
            // The expected place is the server's own answer for this access point, mapped to its
            // nearest city.
            JsonObject place = Screens.get("/geolocation/wifi?bssid=00:11:22:33:44:55&v=1.1")
                    .getAsJsonObject().getAsJsonObject("data");
            City near = Cities.nearest(place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
            // Only the main screen is opened; the located city's page must show without the
            // editor.
            launch(true, "Berlin");
            showsWeatherOf(near.name, new Forecast(place.get("lat").getAsDouble(), place.get("lon").getAsDouble(), near.timeZone),
                    Forecast.of(near));
        } finally {
            forgetWifiLookup();
        }
    }

    @Test
    public void deniedLocationPromptsAndAsksTheSystem() throws InterruptedException {
        launchEditor(false, "Berlin");
        String noPermission = edit.getString(R.string.wearing_have_no_locate_permission);
        assertEquals(noPermission, currentRow());
        edit.findViewById(R.id.btn_locate).performClick();
        // idle(0) runs work already posted without moving the clock, here the dialog's
        // transaction.
        idle(0);
        DialogFragment prompt = (DialogFragment) edit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationPermissionsDialog).findFirst().orElse(null);
        assertNotNull(prompt);
        prompt.getDialog().findViewById(R.id.btn_ok).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric does not answer the request itself, so the denial is delivered straight to
        // the activity.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(500);
        assertEquals(noPermission, currentRow());
        // The progress bar must be hidden again after the denial.
        assertEquals(View.GONE, edit.findViewById(R.id.pb_location).getVisibility());
    }
}
