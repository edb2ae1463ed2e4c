/*
 * Checks the daily forecast card on the main screen and the detail screen it opens. A tap on the
 * second day row opens DailyDetailActivity on that day's tab, whose high and low must match the
 * server's forecast for that day. A second test puts the phone on UTC and checks that Tokyo's row
 * and tab title are dated in Tokyo's own zone.
 */
package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import weatherserver.Forecast;

public class DailyDetailActivityTest extends ServerTest {

    @Test
    public void dayRowOpensThatDaysTabWithItsHighAndLow() throws Exception {
        Screens page = new Screens("Berlin");
        RecyclerView days = page.card(3).findViewById(R.id.daily_recycler_view);

        // Row index 1 is the day after today, so the pager must open on item 1.
        DailyDetailActivity screen = Screens.click(days.getChildAt(1), DailyDetailActivity.class);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        View tab = null;
        // The tab on screen is the fragment with the user-visible hint set; if several had it, the
        // last one wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) tab = f.getView();
        }
        Forecast forecast = Forecast.of(page.city);
        // 36 hours past the day's start lands at noon of the next day, far from either midnight.
        // range[1] is the high shown as the day temperature and range[0] the low; for example 21.5
        // rounds to "22°".
        double[] range = forecast.dayRange(forecast.startOfDay(System.currentTimeMillis() / 1000) + 36 * 3600);
        assertEquals(Math.round(range[1]) + "°", Jobs.text(tab, R.id.tv_day_temp));
        assertEquals(Math.round(range[0]) + "°", Jobs.text(tab, R.id.tv_night_temp));
    }

    @Test
    public void tokyosNextDayReadsTokyosDateOnAPhoneOnUtc() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        // On UTC the phone's calendar day can differ from Tokyo's, so the expected date below is
        // formatted in the city's zone, not the phone's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Screens page = new Screens("Tokyo");
            View row = ((RecyclerView) page.card(3).findViewById(R.id.daily_recycler_view)).getChildAt(1);
            Forecast forecast = Forecast.of(page.city);
            SimpleDateFormat date = new SimpleDateFormat("MM/dd", Locale.getDefault());
            date.setTimeZone(TimeZone.getTimeZone(page.city.timeZone));
            String tomorrow = date.format(new Date((forecast.startOfDay(System.currentTimeMillis() / 1000) + 36 * 3600) * 1000));
            assertEquals(tomorrow, Jobs.text(row, R.id.tv_daily_date));

            DailyDetailActivity screen = Screens.click(row, DailyDetailActivity.class);
            TabLayout tabs = screen.findViewById(R.id.tabLayout);
            assertEquals(tomorrow, Jobs.text(tabs.getTabAt(1).getCustomView(), R.id.item_title_data));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests on UTC.
            TimeZone.setDefault(phone);
        }
    }
}
