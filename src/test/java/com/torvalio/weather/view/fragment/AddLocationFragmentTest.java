/*
 * Checks native ads on the add-location page at the end of the main screen's pager, and checks
 * that none load once ads are turned off. The first helper launches the main screen for a saved
 * Berlin, waits for the city page's ad card container and keeps the activity in a field. The
 * second helper pages to the last page and returns its ad container. The removed-ads test also
 * opens and closes a daily forecast screen. It then checks that neither container gained children
 * and that the interstitial manager's preferences file holds no entries.
 */
package com.torvalio.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;
import com.torvalio.weather.view.adapter.AbsWeatherListAdapterManager;
import com.torvalio.weather.view.adapter.WeatherPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddLocationFragmentTest extends ServerTest {

    /**
     * This field is set by launchWithBerlin and read by addLocationPageAds, so the launch must
     * come first.
     */
    private MainActivity main;

    /** Launches the main screen with one saved city and waits for the city's page with its ad card. */
    private View launchWithBerlin() throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Jobs.saveCity("Berlin");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Jobs.await(() -> {
            // the hourly card may push the ad card below the screen
            RecyclerView cards = main.findViewById(R.id.recyclerview);
            // The list or its adapter may be missing on early attempts, so the scroll is skipped
            // until both exist.
            if (cards != null && cards.getAdapter() != null) {
                cards.scrollToPosition(((WeatherPagerAdapter) cards.getAdapter())
                        .getItemPosition(AbsWeatherListAdapterManager.VIEW_TYPE_BANNERAD));
            }
            // This stays null until the ad card's container exists, and a non-null value ends the
            // wait.
            return main.findViewById(R.id.fy_adcontainer);
        });
    }

    /** Pages on to the last page, the add-location page, and returns its ad container. */
    private ViewGroup addLocationPageAds() throws InterruptedException {
        ViewPager pages = main.findViewById(R.id.view_pager);
        // The last index, count minus 1, is the add-location page. Passing false skips the smooth
        // scroll.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        View page = Jobs.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // getUserVisibleHint picks the fragment that is marked as the visible page.
                if (f instanceof AddLocationFragment && f.getUserVisibleHint()) return f.getView();
            }
            return null;
        });
        return page.findViewById(R.id.ad_container);
    }

    /** Longer than an ad takes to load. */
    private static void waitAWhile() throws InterruptedException {
        // Ten rounds of idling plus 50 ms sleeps, about half a second of wall time in all.
        for (int i = 0; i < 10; i++) {
            Screens.idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void addLocationPageShowsANativeAdWithItsTitleAndCallToAction() throws InterruptedException {
        launchWithBerlin();
        ViewGroup ads = addLocationPageAds();
        // The title view is present only once an ad has been bound, so waiting for it keeps the
        // texts from being read too early.
        View ad = Jobs.await(() -> ads.findViewById(R.id.native_ad_title));
        assertNotNull("an ad on the add-location page", ad);
        assertEquals("Sample ad", Jobs.text(ads, R.id.native_ad_title));
        TextView action = ads.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Open", action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
    }

    @Test
    public void withAdsRemovedNoAdIsRequested() throws InterruptedException {
        // Set before launch, so the setting is already in place when the screen first sets up its
        // ads.
        Settings2.setAdClosed(true);
        ViewGroup card = (ViewGroup) launchWithBerlin();
        waitAWhile();
        // Zero children means nothing was added to the city page's ad card.
        assertEquals("the city page's ad card stays empty", 0, card.getChildCount());
        ViewGroup ads = addLocationPageAds();
        // a detail screen, which loads an interstitial on opening and shows it on leaving
        WeatherDailyAcitivty forecast = Screens.click(new Screens("Berlin").card(3).findViewById(R.id.tv_16d),
                WeatherDailyAcitivty.class);
        // Idling while the forecast screen is open gives any interstitial load time to happen.
        // Finishing the screen then covers the leaving path.
        waitAWhile();
        forecast.finish();
        Screens.idle();
        assertEquals("the add-location page stays empty", 0, ads.getChildCount());
        // An empty preferences file under that name means the interstitial code stored nothing.
        assertEquals("no interstitial shown", 0,
                app().getSharedPreferences("ADInterstitialManager", Context.MODE_PRIVATE).getAll().size());
    }
}
