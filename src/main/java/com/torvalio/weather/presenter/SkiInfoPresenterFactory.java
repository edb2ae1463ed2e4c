package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a SkiInfoPresenter from a repository provider. create returns it typed as
 * Factory, and get passes each new instance to MembersInjectors.injectMembers.
 */
public final class SkiInfoPresenterFactory implements Factory<SkiInfoPresenter> {
  private final dagger.MembersInjector<SkiInfoPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public SkiInfoPresenterFactory(dagger.MembersInjector<SkiInfoPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public SkiInfoPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SkiInfoPresenter(weatherApiProvider.get()));
  }

  public static Factory<SkiInfoPresenter> create(dagger.MembersInjector<SkiInfoPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new SkiInfoPresenterFactory(membersInjector, weatherApiProvider);
  }
}
