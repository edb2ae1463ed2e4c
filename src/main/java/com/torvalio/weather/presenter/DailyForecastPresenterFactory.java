package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a DailyForecastPresenter from a repository provider. create returns it typed
 * as e_2, and get passes each new instance with membersInjector to i.a.
 */
public final class DailyForecastPresenterFactory implements e_2<DailyForecastPresenter> {
  private final c.e_2<DailyForecastPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public DailyForecastPresenterFactory(c.e_2<DailyForecastPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public DailyForecastPresenter get() {
    return i.a(membersInjector, new DailyForecastPresenter(weatherApiProvider.get()));
  }

  public static e_2<DailyForecastPresenter> create(c.e_2<DailyForecastPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new DailyForecastPresenterFactory(membersInjector, weatherApiProvider);
  }
}
