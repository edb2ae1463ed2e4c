/*
 * Extends BaseView with one callback that delivers the daily forecast entries to display.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.WeatherDailyModel;

import java.util.List;

public interface DailyForecastView extends BaseView {

    void showDailyForecast(List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfos);
}
