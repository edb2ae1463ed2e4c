/*
 * Raw Func1 that, for pagers from a user city search, overwrites the weather model's city name
 * with the pager's city and returns the same set; other pager types pass through unchanged.
 */
package com.torvalio.weather.briefing;

import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;

import rx.functions.Func1;

public final class CityNameApplier implements Func1 {

  private final WeatherPager pager;

  public CityNameApplier(WeatherPager pager) {
    this.pager = pager;
  }

  @Override public final Object call(Object object) {
    final WeatherPager pager = this.pager;
    WeatherSetModel set = (WeatherSetModel) object;
    final WeatherModel weather = set.getWeatherModel();
    if (weather != null) {
      if (pager.getType() == WeatherPager.TYPE_USER_SEARCH_CITY) {
        weather.setCityName(pager.getCity());
      }
    }
    return set;
  }
}
