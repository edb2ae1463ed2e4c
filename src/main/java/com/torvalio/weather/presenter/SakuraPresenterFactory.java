package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a SakuraPresenter from a repository provider. create returns it typed as
 * Factory, and get passes each new instance to MembersInjectors.injectMembers.
 */
public final class SakuraPresenterFactory implements Factory<SakuraPresenter> {
  private final dagger.MembersInjector<SakuraPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public SakuraPresenterFactory(dagger.MembersInjector<SakuraPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public SakuraPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SakuraPresenter(weatherApiProvider.get()));
  }

  public static Factory<SakuraPresenter> create(dagger.MembersInjector<SakuraPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new SakuraPresenterFactory(membersInjector, weatherApiProvider);
  }
}
