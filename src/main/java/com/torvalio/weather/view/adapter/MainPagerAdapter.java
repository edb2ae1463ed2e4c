/*
 * Supplies ViewPager pages from a list of WeatherPager entries and keeps a location entry at the
 * end of the list. getItem builds an AddLocationFragment for that entry and a WeatherFragment for
 * each of the others. Every change rebuilds all pages, because getItemPosition reports none.
 */
package com.torvalio.weather.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.view.fragment.AddLocationFragment;
import com.torvalio.weather.view.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的pager adapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Compared by identity in getItem; addPager and setPagers place it after the city pages.
     */
    private WeatherPager locationPage = new WeatherPager(true);
    private List<WeatherPager> pagers;


    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPager(WeatherPager weatherPager) {
        if (pagers == null)
            pagers = new ArrayList<>();
        // Duplicates are found with equals and ignored without a notify.
        if (pagers.contains(weatherPager))
            return;

        // Removing and then re-adding the location entry keeps it last, so [A, loc] plus B becomes
        // [A, B, loc].
        pagers.remove(locationPage);
        pagers.add(weatherPager);
        pagers.add(locationPage);

        notifyDataSetChanged();
    }

    public void clear() {
        if (pagers != null)
            pagers.clear();
        pagers = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // position none: pages are rebuilt on every data change
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        WeatherPager pager = pagers.get(position);
        // Each page learns its index when its fragment is created.
        pager.setPageNo(position);
        if (pager == locationPage) {
            return AddLocationFragment.newInstance(pager);
        } else {
            return WeatherFragment.newInstance(pagers.get(position));
        }
    }

    public WeatherPager getWeatherPager(int position) {
        // Returns null for positions at or past the end; position must not be negative.
        if (pagers != null && pagers.size() > position) {
            return pagers.get(position);
        } else {
            return null;
        }
    }

    public int indexLists(WeatherPager weatherPager) {
        if (pagers == null) {
            return -1;
        }
        return pagers.indexOf(weatherPager);
    }

    public void removePager(WeatherPager weatherPager) {
        if (pagers == null || pagers.isEmpty()) {
            return;
        }
        if (pagers.remove(weatherPager)) {
            notifyDataSetChanged();
        }
    }

    public void setPagers(List<WeatherPager> pagers) {
        this.pagers = pagers;
        // Appends to the caller's own list, so that list must be mutable.
        this.pagers.add(locationPage);

        notifyDataSetChanged();
    }

    @Override
    public String getPageTitle(int position) {
        return pagers == null || pagers.isEmpty() || pagers.get(position).getCity() == null ? null : pagers.get(position).getCity();
    }
}
