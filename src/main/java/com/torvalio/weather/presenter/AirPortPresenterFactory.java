package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Needs only the repository. Unlike the other presenter factories shown, there is no RxBus
 * provider.
 */
public final class AirPortPresenterFactory implements e_2<AirPortPresenter> {
  private final c.e_2<AirPortPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  public AirPortPresenterFactory(c.e_2<AirPortPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as e_2.
   */
  public static e_2<AirPortPresenter> create(
      c.e_2<AirPortPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    return new AirPortPresenterFactory(membersInjector, weatherRepositoryProvider);
  }

  @Override public AirPortPresenter get() {
    return i.a(membersInjector, new AirPortPresenter(weatherRepositoryProvider.get()));
  }
}
