/*
 * Attaches a time zone to an hourly forecast. Each incoming model is zipped with
 * WeatherRepository.getTimeZone for its coordinates and country, the zone is set on that same
 * model, and the model is emitted. getHoursForecastForCity applies it to remote results; if the
 * lookup emits nothing, zip emits nothing.
 */
package com.torvalio.weather.api;

import com.torvalio.weather.api.model.WeatherHoursModel;

import rx.Observable;
import rx.functions.Func1;

class HoursTimeZoneMapper implements Func1<WeatherHoursModel, Observable<WeatherHoursModel>> {

    final WeatherRepository repository;

    HoursTimeZoneMapper(WeatherRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<WeatherHoursModel> call(WeatherHoursModel hoursModel) {
        Observable<WeatherHoursModel> hoursModelObservable = Observable.just(hoursModel);
        return Observable.zip(hoursModelObservable,
                repository.getTimeZone(hoursModel.getLat(), hoursModel.getLon(), hoursModel.getCountry()),
                (model, timeZone) -> {
                    model.setTimeZoneModel(timeZone);
                    return model;
                });
    }

}
