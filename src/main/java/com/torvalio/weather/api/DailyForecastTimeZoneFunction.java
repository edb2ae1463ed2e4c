/*
 * Stateless RxJava two-argument function, shared through INSTANCE. It stores the second argument
 * as the time zone of the first, a WeatherDailyModel, and returns that same object, changed in
 * place.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;

import rx.functions.Func2;

public final class DailyForecastTimeZoneFunction implements Func2 {

        public static final DailyForecastTimeZoneFunction INSTANCE =
                new DailyForecastTimeZoneFunction();

        private DailyForecastTimeZoneFunction() { }

        @Override
        public final Object call(Object forecast, Object timeZone) {
            // Arguments of other types fail here with ClassCastException. A null time zone passes
            // the cast and is handed to the setter.
            WeatherDailyModel val = (WeatherDailyModel) forecast;
            val.setTimeZoneModel((TimeZoneModel) timeZone);
            return val;
        }
    }
