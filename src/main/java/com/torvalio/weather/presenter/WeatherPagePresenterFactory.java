package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Factory that builds a WeatherPagePresenter from the repository and RxBus providers. create is
 * the static entry point and returns it typed as e_2.
 */
public final class WeatherPagePresenterFactory implements e_2<WeatherPagePresenter> {
  private final c.e_2<WeatherPagePresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;
  private final Provider<RxBus> eventBusProvider;

  public WeatherPagePresenterFactory(c.e_2<WeatherPagePresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider, Provider<RxBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public WeatherPagePresenter get() {
    // Each call constructs a new presenter from current provider values and passes it with
    // membersInjector to i.a.
    return i.a(membersInjector, new WeatherPagePresenter(weatherApiProvider.get(), eventBusProvider.get()));
  }

  public static e_2<WeatherPagePresenter> create(c.e_2<WeatherPagePresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider, Provider<RxBus> eventBusProvider) {
    return new WeatherPagePresenterFactory(membersInjector, weatherApiProvider, eventBusProvider);
  }
}
