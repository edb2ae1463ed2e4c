package com.torvalio.weather.view.acitivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvalio.weather.Jobs;
import com.torvalio.weather.R;
import com.torvalio.weather.Screens;
import com.torvalio.weather.ServerTest;

import org.junit.Test;

import weatherserver.Forecast;

public class DailyDetailActivityTest extends ServerTest {

    @Test
    public void dayRowOpensThatDaysTabWithItsHighAndLow() throws Exception {
        Screens page = new Screens("Berlin");
        RecyclerView days = page.card(3).findViewById(R.id.daily_recycler_view);

        DailyDetailActivity screen = Screens.click(days.getChildAt(1), DailyDetailActivity.class);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        View tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) tab = f.getView();
        }
        Forecast forecast = Forecast.of(page.city);
        double[] range = forecast.dayRange(forecast.startOfDay(System.currentTimeMillis() / 1000) + 36 * 3600);
        assertEquals(Math.round(range[1]) + "°", Jobs.text(tab, R.id.tv_day_temp));
        assertEquals(Math.round(range[0]) + "°", Jobs.text(tab, R.id.tv_night_temp));
    }
}
