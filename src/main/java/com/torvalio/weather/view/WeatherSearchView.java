/*
 * View contract for searching places and managing pagers: show results and a city name, toggle
 * loading, add, update or remove single pagers, show or refresh the full list, and hide search.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSearchResult;

import java.util.List;

public interface WeatherSearchView extends BaseView {

    void showSearchResult(WeatherSearchResult result);

    void setLoadingVisible(boolean visibile);

    void addPager(WeatherPager weatherPager);

    void showCityName(String cityName);

    void updatePager(WeatherPager weatherPager);

    void removePager(WeatherPager weatherPager);

    void showPagerList(List<WeatherPager> pagers);

    void refreshPagers();

    void hideSearch();
}
