package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Each get() builds a new WidgetListPresenter from the current repository and bus providers, then
 * returns it through MembersInjectors.injectMembers together with membersInjector.
 */
public final class WidgetListPresenterFactory implements Factory<WidgetListPresenter> {
  private final dagger.MembersInjector<WidgetListPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<RxBus> appPreferencesProvider;

  public WidgetListPresenterFactory(dagger.MembersInjector<WidgetListPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as Factory.
   */
  public static Factory<WidgetListPresenter> create(
      dagger.MembersInjector<WidgetListPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    return new WidgetListPresenterFactory(membersInjector, weatherRepositoryProvider,
        appPreferencesProvider);
  }

  @Override public WidgetListPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new WidgetListPresenter(weatherRepositoryProvider.get(),
        appPreferencesProvider.get()));
  }
}
