package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Each get() builds a new WidgetDisplayPresenter from the current repository and bus providers,
 * then returns it through MembersInjectors.injectMembers together with membersInjector.
 */
public final class WidgetDisplayPresenterFactory implements Factory<WidgetDisplayPresenter> {
  private final dagger.MembersInjector<WidgetDisplayPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<RxBus> appPreferencesProvider;

  public WidgetDisplayPresenterFactory(dagger.MembersInjector<WidgetDisplayPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as Factory.
   */
  public static Factory<WidgetDisplayPresenter> create(
      dagger.MembersInjector<WidgetDisplayPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    return new WidgetDisplayPresenterFactory(membersInjector, weatherRepositoryProvider,
        appPreferencesProvider);
  }

  @Override public WidgetDisplayPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new WidgetDisplayPresenter(weatherRepositoryProvider.get(),
        appPreferencesProvider.get()));
  }
}
