package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Each get() builds a new WidgetListPresenter from the current repository and bus providers, then
 * returns it through i.a together with membersInjector.
 */
public final class WidgetListPresenterFactory implements e_2<WidgetListPresenter> {
  private final c.e_2<WidgetListPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<RxBus> appPreferencesProvider;

  public WidgetListPresenterFactory(c.e_2<WidgetListPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as e_2.
   */
  public static e_2<WidgetListPresenter> create(
      c.e_2<WidgetListPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    return new WidgetListPresenterFactory(membersInjector, weatherRepositoryProvider,
        appPreferencesProvider);
  }

  @Override public WidgetListPresenter get() {
    return i.a(membersInjector, new WidgetListPresenter(weatherRepositoryProvider.get(),
        appPreferencesProvider.get()));
  }
}
