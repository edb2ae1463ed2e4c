package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a DailyForecastPresenter from a repository provider. create returns it typed
 * as Factory, and get passes each new instance with membersInjector to MembersInjectors.injectMembers.
 */
public final class DailyForecastPresenterFactory implements Factory<DailyForecastPresenter> {
  private final dagger.MembersInjector<DailyForecastPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public DailyForecastPresenterFactory(dagger.MembersInjector<DailyForecastPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public DailyForecastPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new DailyForecastPresenter(weatherApiProvider.get()));
  }

  public static Factory<DailyForecastPresenter> create(dagger.MembersInjector<DailyForecastPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new DailyForecastPresenterFactory(membersInjector, weatherApiProvider);
  }
}
