/*
 * Dagger Factory for WallpaperCategoryPresenter whose members injector and two providers are fixed
 * at construction and never replaced. It keeps no presenter between calls, so every get() yields a
 * distinct instance. A caller needing one shared presenter must wrap the factory, as
 * DaggerViewContextComponent does with DoubleCheck.
 */
package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Each get() builds a new WallpaperCategoryPresenter from the current repository and bus
 * providers, then returns it through MembersInjectors.injectMembers together with membersInjector.
 */
public final class WallpaperCategoryPresenterFactory implements Factory<WallpaperCategoryPresenter> {
  private final dagger.MembersInjector<WallpaperCategoryPresenter> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<RxBus> appPreferencesProvider;

  /**
   * The arguments are stored as given, without null checks, so a null provider fails only when
   * get() runs.
   */
  public WallpaperCategoryPresenterFactory(
      dagger.MembersInjector<WallpaperCategoryPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, typed as Factory.
   */
  public static Factory<WallpaperCategoryPresenter> create(
      dagger.MembersInjector<WallpaperCategoryPresenter> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<RxBus> appPreferencesProvider) {
    return new WallpaperCategoryPresenterFactory(membersInjector, weatherRepositoryProvider,
        appPreferencesProvider);
  }

  @Override
  public WallpaperCategoryPresenter get() {
    // Both providers are read on each call, so scoped providers supply the same repository and bus
    // objects to every new presenter.
    return MembersInjectors.injectMembers(membersInjector, new WallpaperCategoryPresenter(
        weatherRepositoryProvider.get(), appPreferencesProvider.get()));
  }
}
