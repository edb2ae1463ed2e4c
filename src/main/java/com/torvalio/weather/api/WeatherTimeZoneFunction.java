/*
 * Stateless RxJava two-argument function, shared via INSTANCE. It attaches the second argument, a
 * TimeZoneModel, to the first, a WeatherModel, and returns that same model, changed in place.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherModel;

import rx.functions.Func2;

public final class WeatherTimeZoneFunction implements Func2 {

    public static final WeatherTimeZoneFunction INSTANCE = new WeatherTimeZoneFunction();

    private WeatherTimeZoneFunction() { }

    @Override
    public final Object call(Object weather, Object timeZone) {
        // Wrong argument types throw ClassCastException here, and a null first argument makes the
        // setter call throw NullPointerException.
        WeatherModel weatherModel = (WeatherModel) weather;
        weatherModel.setTimeZoneModel((TimeZoneModel) timeZone);
        return weatherModel;
    }
}
