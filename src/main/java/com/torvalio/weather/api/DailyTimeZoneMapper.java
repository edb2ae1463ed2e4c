/*
 * Attaches a time zone to a daily forecast. Each incoming model is zipped with
 * WeatherRepository.getTimeZone for its coordinates and country, the zone is set on that same
 * model, and the model is emitted. getDailyForecastForCity applies it to remote results.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.WeatherDailyModel;

import rx.Observable;
import rx.functions.Func1;

class DailyTimeZoneMapper implements Func1<WeatherDailyModel, Observable<WeatherDailyModel>> {

    final WeatherRepository repository;

    DailyTimeZoneMapper(WeatherRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<WeatherDailyModel> call(WeatherDailyModel dailyModel) {
        return Observable.zip(Observable.just(dailyModel),
                repository.getTimeZone(dailyModel.getLat(), dailyModel.getLon(), dailyModel.getCountry()),
                (model, timeZone) -> {
                    model.setTimeZoneModel(timeZone);
                    return model;
                });
    }


}
