/*
 * Stateless RxJava two-argument function, reached through INSTANCE. It sets the second argument as
 * the time zone of the first, a WeatherHoursModel, and returns the same object, changed in place.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherHoursModel;

import rx.functions.Func2;

public final class HourlyForecastTimeZoneFunction implements Func2 {

    public static final HourlyForecastTimeZoneFunction INSTANCE =
            new HourlyForecastTimeZoneFunction();

    private HourlyForecastTimeZoneFunction() { }

    @Override
    public final Object call(Object forecast, Object timeZone) {
        // Passing the arguments in the wrong order or with the wrong types throws
        // ClassCastException here.
        WeatherHoursModel val = (WeatherHoursModel) forecast;
        val.setTimeZoneModel((TimeZoneModel) timeZone);
        return val;
    }
}
