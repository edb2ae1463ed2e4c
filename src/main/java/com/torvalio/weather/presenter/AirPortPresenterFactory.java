/*
 * Dagger Factory that builds a fresh AirPortPresenter on every get(). It takes the repository from
 * its provider at that moment and returns the presenter after MembersInjectors.injectMembers has
 * run membersInjector on it. It holds no presenter itself, so sharing one instance needs a wrapper
 * such as DoubleCheck.
 */
package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

public final class AirPortPresenterFactory implements Factory<AirPortPresenter> {
  private final dagger.MembersInjector<AirPortPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  public AirPortPresenterFactory(dagger.MembersInjector<AirPortPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as Factory.
   */
  public static Factory<AirPortPresenter> create(
      dagger.MembersInjector<AirPortPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    return new AirPortPresenterFactory(membersInjector, weatherRepositoryProvider);
  }

  @Override public AirPortPresenter get() {
    // The provider is queried on each call, so a scoped repository is shared while the presenter
    // is always new.
    return MembersInjectors.injectMembers(membersInjector, new AirPortPresenter(weatherRepositoryProvider.get()));
  }
}
