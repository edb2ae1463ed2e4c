/*
 * Exercises the repository against the local weather server: city search, location lookup by
 * coordinates, current, hourly and daily reads, the data set cache, and how HTTP failures reach
 * callers. Expected temperatures are computed with Forecast for the same city at the current time.
 * All tests share the static server from ServerTest, so its request counter and failWith setting
 * are shared state.
 */
package com.torvalio.weather.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvalio.weather.ServerTest;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSearchResult;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.current.CurrentConditionModel;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.forecast.HourlyModel;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import org.junit.Test;

import java.util.List;

import rx.observers.TestSubscriber;
import weatherserver.Cities;
import weatherserver.City;
import weatherserver.Forecast;

public class WeatherRepositoryTest extends ServerTest {

    private WeatherRepository repository() {
        return app().getComponent().getApiService();
    }

    @Test
    public void findsCityByNameAndLoadsItsWeather() {
        // single() requires the search to emit exactly one result; the loop ORs over every entry,
        // so Berlin may sit anywhere in the list.
        WeatherSearchResult found = repository().searchCities("Ber").toBlocking().single();
        boolean berlin = false;
        for (WeatherSearchResult.SearchCityModel city : found.getList()) {
            berlin |= "Berlin".equals(city.getCity());
        }
        assertTrue(berlin);

        City city = Cities.byName("Berlin");
        LocationModel location = repository().getLocationByCoords((float) city.lat, (float) city.lon, null)
                .toBlocking().first();
        // The key found from the coordinates must equal the key the city table holds for Berlin.
        assertEquals(city.key, location.getKey());
        WeatherPager pager = new WeatherPager("Berlin", "DE", (float) city.lat, (float) city.lon);
        pager.setLocationKey(location.getKey());

        CurrentConditionModel now = repository().getCurrentCondition(pager).toBlocking().single();
        // Seconds since the epoch, as Forecast takes them; the reading must lie within 0.6 degrees
        // of that value.
        double expected = Forecast.of(city).temperature(System.currentTimeMillis() / 1000);
        assertEquals(expected, now.getTemperature().getMetric().getValue(), 0.6);

        List<HourlyModel> hours = repository().getHourlyForecast(pager).toBlocking().single();
        assertEquals(24, hours.size());
        DailyCastModel days = repository().getDailyCast(pager).toBlocking().single();
        assertEquals(10, days.getDailyForecasts().size());
    }

    @Test
    public void cacheKeepsEachCitysOwnWeather() {
        City berlin = Cities.byName("Berlin");
        City tokyo = Cities.byName("Tokyo");
        // last() blocks until the stream completes and takes its final value.
        WeatherDataSet first = repository().getDataSet((float) berlin.lat, (float) berlin.lon,
                CacheState.createStale()).toBlocking().last();
        assertEquals("Berlin", first.getCity());

        // The server's request counter is read before and after a call, so a change shows the
        // network was used.
        int before = server.requests.get();
        WeatherDataSet second = repository().getDataSet((float) tokyo.lat, (float) tokyo.lon,
                CacheState.createStale()).toBlocking().last();
        assertEquals("Tokyo", second.getCity());
        assertTrue(server.requests.get() > before);

        // Asked cache first, Berlin comes from the cache, without a request.
        before = server.requests.get();
        CacheState cacheFirst = new CacheState.CacheStateBuilder().setCached(false).build();
        assertEquals("Berlin", repository().getDataSet((float) berlin.lat, (float) berlin.lon,
                cacheFirst).toBlocking().last().getCity());
        // An unchanged count proves Berlin's earlier answer was kept apart from Tokyo's, which was
        // fetched in between.
        assertEquals(before, server.requests.get());
    }

    @Test
    public void failedRequestsReachCallersAsTheCodeExpects() {
        // The finally block puts failWith back to 0 even when an assertion fails, so other tests
        // get normal answers.
        server.failWith = 500;
        try {
            // A failed search ends empty, without an error.
            TestSubscriber<WeatherSearchResult> search = new TestSubscriber<>();
            repository().searchCities("Ber").subscribe(search);
            // The TestSubscriber records each event, so completion with neither values nor errors
            // can be checked separately.
            search.assertNoErrors();
            search.assertNoValues();
            search.assertCompleted();

            // A failed forecast read reaches its subscriber as an error.
            WeatherPager pager = new WeatherPager("Berlin", "DE", 52.52f, 13.405f);
            pager.setLocationKey(Cities.byName("Berlin").key);
            TestSubscriber<CurrentConditionModel> current = new TestSubscriber<>();
            repository().getCurrentCondition(pager).subscribe(current);
            assertFalse(current.getOnErrorEvents().isEmpty());
        } finally {
            server.failWith = 0;
        }
    }
}
