package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherModel;

import g.n.p;

public final class WeatherTimeZoneFunction implements p {

    public static final WeatherTimeZoneFunction INSTANCE = new WeatherTimeZoneFunction();

    private WeatherTimeZoneFunction() { }

    @Override
    public final Object a(Object weather, Object timeZone) {
        WeatherModel weatherModel = (WeatherModel) weather;
        WeatherRepository.access$2800(weatherModel, (TimeZoneModel) timeZone);
        return weatherModel;
    }
}
