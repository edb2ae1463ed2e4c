package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Each get() builds a new LocationPresenter from the current repository and bus providers, then
 * returns it through MembersInjectors.injectMembers together with membersInjector.
 */
public final class LocationPresenterFactory implements Factory<LocationPresenter> {
  private final dagger.MembersInjector<LocationPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<RxBus> appPreferencesProvider;

  public LocationPresenterFactory(dagger.MembersInjector<LocationPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as Factory.
   */
  public static Factory<LocationPresenter> create(
      dagger.MembersInjector<LocationPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    return new LocationPresenterFactory(membersInjector, weatherRepositoryProvider,
        appPreferencesProvider);
  }

  @Override public LocationPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new LocationPresenter(weatherRepositoryProvider.get(),
        appPreferencesProvider.get()));
  }
}
