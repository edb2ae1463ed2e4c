/*
 * Exercises the cell lookup with a faked phone: it grants location, sets the network operator
 * 26201 and the cell 4321/12345, and asks for the position twice. The operator string is split
 * into mcc 262 and mnc 1, which is the query used to read the expected coordinates from the test
 * server. The server's request counter is compared across the second call to show it was answered
 * from memory.
 */
package com.torvalio.rxkit.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.JsonObject;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.location.LocationProviders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** The cell and Wi-Fi lookup, the last of the sources the program asks for the device's position. */
public class LocationProviderTest extends ServerTest {

    /** The lookup keeps the context of the first application it served; each test has its own. */
    @Before
    @After
    public void forgetLookup() throws ReflectiveOperationException {
        Field kept = LocationProvider.class.getDeclaredField("instance");
        kept.setAccessible(true);
        // The target is null because the field is static, and clearing it forces the next test to
        // build a fresh lookup.
        kept.set(null, null);
    }

    /** The position the program's location request finds, as the pages ask for it. */
    private static Location locate() throws InterruptedException {
        AtomicReference<Location> found = new AtomicReference<>();
        WeatherRepository repository = app().getComponent().getApiService();
        // Errors are swallowed, so a failed lookup leaves found empty. await then returns null
        // after about 5 s, and the test fails on first.getProvider().
        repository.requestLocation(app()).subscribe(found::set, error -> { });
        return Jobs.await(found::get);
    }

    @Test
    public void aCellIsLookedUpOnceThenRemembered() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkOperator("26201");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4321, 12345);
        shadowOf(phone).setCellLocation(cell);
        // The expected answer is fetched before the counter is read, so this request cannot affect
        // the comparison below.
        JsonObject place = Screens.get("/geolocation/cell?mcc=262&mnc=1&lac=4321&cellid=12345&v=1.1")
                .getAsJsonObject().getAsJsonObject("data");

        Location first = locate();
        // Snapshot taken after the first lookup, so only requests made by the second locate can
        // change it.
        int asked = server.requests.get();
        Location again = locate();

        // The first fix must carry the cell lookup's provider name, which shows the position came
        // from that source.
        assertEquals(LocationProviders.mylnikovProvider, first.getProvider());
        assertEquals(place.get("lat").getAsDouble(), first.getLatitude(), 1e-6);
        assertEquals(place.get("lon").getAsDouble(), first.getLongitude(), 1e-6);
        assertEquals(first.getLatitude(), again.getLatitude(), 1e-6);
        assertEquals("no second request for the same cell", asked, server.requests.get());
    }
}
