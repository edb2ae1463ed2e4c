/*
 * Dagger members injector for WeatherFragment, holding providers for a WeatherPresenter and an
 * RxBus. injectMembers writes presenter first and then eventBus. Each of the two static helpers
 * sets one of those fields from a given provider.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WeatherPresenter;

import javax.inject.Provider;

public final class WeatherFragment_MembersInjector implements MembersInjector<WeatherFragment> {
  private final Provider<WeatherPresenter> weatherPresenterProvider;

  private final Provider<RxBus> viewModelFactoryProvider;

  public WeatherFragment_MembersInjector(Provider<WeatherPresenter> weatherPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    this.weatherPresenterProvider = weatherPresenterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WeatherFragment> create(
      Provider<WeatherPresenter> weatherPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    return new WeatherFragment_MembersInjector(weatherPresenterProvider, viewModelFactoryProvider);
  }

  public static void injectWeatherPresenter(WeatherFragment instance,
      Provider<WeatherPresenter> weatherPresenterProvider) {
    instance.presenter = weatherPresenterProvider.get();
  }

  @Override
  public void injectMembers(WeatherFragment instance) {
    // Rejects null with a NullPointerException before either provider is called or any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = weatherPresenterProvider.get();
    instance.eventBus = viewModelFactoryProvider.get();
  }

  /**
   * No null check here. get() is called on every invocation, so each call assigns whatever the
   * provider returns at that moment.
   */
  public static void injectViewModelFactory(WeatherFragment instance,
      Provider<RxBus> viewModelFactoryProvider) {
    instance.eventBus = viewModelFactoryProvider.get();
  }
}
