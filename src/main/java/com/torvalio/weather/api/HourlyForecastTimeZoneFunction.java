package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherHoursModel;

import g.n.p;

public final class HourlyForecastTimeZoneFunction implements p {

    public static final HourlyForecastTimeZoneFunction INSTANCE =
            new HourlyForecastTimeZoneFunction();

    private HourlyForecastTimeZoneFunction() { }

    @Override
    public final Object a(Object forecast, Object timeZone) {
        WeatherHoursModel val = (WeatherHoursModel) forecast;
        WeatherRepository.HoursTimeZoneMapper.access$2800(val, (TimeZoneModel) timeZone);
        return val;
    }
}
