/*
 * View contract for the pager list: show pagers, toggle an empty state, and ask for confirmation
 * through a dialog.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WeatherPager;

import java.util.List;

public interface WeatherPagerView extends BaseView {

    void showPagers(List<WeatherPager> pagers);

    void showConfirmDialog(String hint, String message, Runnable runnable);

    void showEmptyState();

    void hideEmptyState();
}
