/*
 * Dagger member injector for MainFragment. It holds three providers, and injectMembers fills the
 * fragment's eventBus, presenter and pageTracker fields with one get() call on each. The static
 * inject methods each set one of those fields from a given provider.
 */
package com.torvalio.weather.view.fragment;

import app.cache.PagerCache;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WeatherPagePresenter;

import javax.inject.Provider;

public final class MainFragmentMembersInjector implements MembersInjector<MainFragment> {
  /**
   * Supplies the RxBus that is written to eventBus.
   */
  private final Provider<RxBus> dataManagerProvider;

  private final Provider<WeatherPagePresenter> settingsProvider;

  private final Provider<PagerCache> helperProvider;

  public MainFragmentMembersInjector(
      Provider<RxBus> dataManagerProvider,
      Provider<WeatherPagePresenter> settingsProvider,
      Provider<PagerCache> helperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.settingsProvider = settingsProvider;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<RxBus> dataManagerProvider,
      Provider<WeatherPagePresenter> settingsProvider,
      Provider<PagerCache> helperProvider) {
    return new MainFragmentMembersInjector(dataManagerProvider, settingsProvider, helperProvider);
  }

  /**
   * Rejects a null fragment up front with a NullPointerException. Each call asks every provider
   * again, so whether instances are shared depends on the provider bindings.
   */
  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = dataManagerProvider.get();
    instance.presenter = settingsProvider.get();
    instance.pageTracker = helperProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do not check instance for null.
   */
  public static void injectDataManager(MainFragment instance, Provider<RxBus> dataManagerProvider) {
    instance.eventBus = dataManagerProvider.get();
  }

  public static void injectSettings(MainFragment instance,
      Provider<WeatherPagePresenter> settingsProvider) {
    instance.presenter = settingsProvider.get();
  }

  public static void injectHelper(MainFragment instance, Provider<PagerCache> helperProvider) {
    instance.pageTracker = helperProvider.get();
  }
}
