package com.torvalio.weather.api;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;

import g.n.p;

public final class DailyForecastTimeZoneFunction implements p {

        public static final DailyForecastTimeZoneFunction INSTANCE =
                new DailyForecastTimeZoneFunction();

        private DailyForecastTimeZoneFunction() { }

        @Override
        public final Object a(Object forecast, Object timeZone) {
            WeatherDailyModel val = (WeatherDailyModel) forecast;
            WeatherRepository.DailyTimeZoneMapper.access$2800(val, (TimeZoneModel) timeZone);
            return val;
        }
    }
