package com.torvalio.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.apiv3.proxy.WeatherDailyModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherHoursModelV3Proxy;
import com.torvalio.weather.apiv3.proxy.WeatherModelV3Proxy;
import com.torvalio.weather.view.adapter.WeatherListAdapterManagerForMain;
import com.torvalio.weather.view.adapter.WeatherPagerAdapter;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import weatherserver.Cities;
import weatherserver.City;
import weatherserver.LocalWeatherServer;

/** A city page with its cards, loaded from the local server, and the screens its cards open. */
public final class Screens {

    public final City city;
    public final WeatherPager pager;
    public final WeatherSetModel weather = new WeatherSetModel();
    public final AppCompatActivity host;
    public final WeatherPagerAdapter adapter;
    private final RecyclerView list;

    /** The page of the city as the city page shows it: its list of cards with the AccuWeather data. */
    public Screens(String name) {
        city = Cities.byName(name);
        pager = pager(city);
        WeatherRepository repository = App.getInstance().getComponent().getApiService();
        LocationModel location = repository.getLocationByCoords(pager.getLat(), pager.getLon(), null)
                .toBlocking().first();
        DailyCastModel days = repository.getDailyCast(pager).toBlocking().first();
        weather.setWeatherModel(WeatherModelV3Proxy.getInstance(
                repository.getCurrentCondition(pager).toBlocking().first(), days, location));
        weather.setHoursModel(WeatherHoursModelV3Proxy.getInstance(
                repository.getHourlyForecast(pager).toBlocking().first(), location));
        weather.setDailyModel(WeatherDailyModelV3Proxy.getIntance(days, location));

        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        adapter = new WeatherPagerAdapter(host, new WeatherListAdapterManagerForMain(""));
        list.setAdapter(adapter);
        // Tall enough to hold every card, so that no card is recycled while it loads.
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        adapter.setWeatherData(weather);
        adapter.setMapModel(pager);
    }

    /** The city's page as the location editor saves it. */
    public static WeatherPager pager(City city) {
        WeatherPager pager = new WeatherPager(city.name, city.countryId, (float) city.lat, (float) city.lon,
                WeatherPager.TYPE_USER_SEARCH_CITY);
        pager.setLocationKey(city.key);
        return pager;
    }

    /** The card of this view type. */
    public View card(int viewType) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(adapter.getItemPosition(viewType)).itemView;
    }

    /** The local server's answer to a GET of this path and query, as JSON. */
    public static JsonElement get(String pathAndQuery) throws Exception {
        URL url = new URL(System.getProperty(LocalWeatherServer.PROPERTY) + pathAndQuery);
        try (InputStream in = url.openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits (at most about 5 s) for the view's text to be set, and returns it. */
    public static String textOnceSet(View view, int id) throws InterruptedException {
        return Jobs.await(() -> {
            String t = Jobs.text(view, id);
            return t.isEmpty() ? null : t;
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and returns the screen the click started, created and shown. */
    public static <A extends Activity> A click(View view, Class<A> screen) throws InterruptedException {
        view.performClick();
        return opened((Activity) view.getContext(), screen);
    }

    /** The screen the activity started last, created and shown. */
    public static <A extends Activity> A opened(Activity from, Class<A> screen) throws InterruptedException {
        Intent started = Jobs.await(() -> shadowOf(from).getNextStartedActivity());
        if (!screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Waits (at most about 5 s) for the list to show rows of its own adapter. */
    public static RecyclerView.Adapter<?> rows(RecyclerView list) throws InterruptedException {
        return Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                ? list.getAdapter() : null);
    }
}
