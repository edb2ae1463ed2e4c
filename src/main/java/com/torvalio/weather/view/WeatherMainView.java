/*
 * Callbacks for the main weather screen, each delivering one kind of loaded data to display: the
 * pager and its report, settings, widgets, air quality, UV index, and the alert list. Typhoon and
 * tsunami alerts arrive together in one call, and onRefresh carries no data.
 */
package com.torvalio.weather.view;

import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv3.AlertModelNew;

import java.util.List;

public interface WeatherMainView extends BaseView {

    void showPager(WeatherPager weatherPager);

    void showReport(WeatherReportModel weatherReportModel);

    void onRefresh();

    void showSettings(WeatherSetModel setModel);

    void showWidgets(WidgetsList widgetsList);

    void showAqi(AqiModel aqiModel);

    void showUvIndex(UvIndexModel m);

    void showAlerts(List<AlertModelNew> alerts);

    void showTyphoonTsunami(TsunamiAlert tsunamiAlert, TyphooneAlert typhooneAlert);
}
