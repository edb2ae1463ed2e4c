package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Factory that builds a WeatherPagePresenter from the repository and RxBus providers. create is
 * the static entry point and returns it typed as Factory.
 */
public final class WeatherPagePresenterFactory implements Factory<WeatherPagePresenter> {
  private final dagger.MembersInjector<WeatherPagePresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;
  private final Provider<RxBus> eventBusProvider;

  public WeatherPagePresenterFactory(dagger.MembersInjector<WeatherPagePresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider, Provider<RxBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public WeatherPagePresenter get() {
    // Each call constructs a new presenter from current provider values and passes it with
    // membersInjector to MembersInjectors.injectMembers.
    return MembersInjectors.injectMembers(membersInjector, new WeatherPagePresenter(weatherApiProvider.get(), eventBusProvider.get()));
  }

  public static Factory<WeatherPagePresenter> create(dagger.MembersInjector<WeatherPagePresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider, Provider<RxBus> eventBusProvider) {
    return new WeatherPagePresenterFactory(membersInjector, weatherApiProvider, eventBusProvider);
  }
}
