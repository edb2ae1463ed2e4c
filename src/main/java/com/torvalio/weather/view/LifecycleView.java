/*
 * Refresh, start and stop callbacks; MainWeatherViewPager forwards each one to its child views.
 */
package com.torvalio.weather.view;

public interface LifecycleView {

    void refresh();

    void onStart();

    void onStop();
}
