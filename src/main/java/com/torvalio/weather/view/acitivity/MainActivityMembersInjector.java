/*
 * Fills a MainActivity's rxBus and widgetUpdatePresenter fields from two providers kept since
 * construction. injectMembers throws NullPointerException for a null instance before touching
 * either provider, then sets rxBus before widgetUpdatePresenter. Each of the two static methods
 * sets one of those fields from a provider the caller passes in, without the null check.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WidgetUpdatePresenter;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RxBus> settingsProvider;

  /**
   * Supplies the WidgetUpdatePresenter assigned to instance.widgetUpdatePresenter, both in
   * injectMembers and in injectWeatherRepository.
   */
  private final Provider<WidgetUpdatePresenter> weatherRepositoryProvider;

  public MainActivityMembersInjector(Provider<RxBus> settingsProvider, Provider<WidgetUpdatePresenter> weatherRepositoryProvider) {  
    this.settingsProvider = settingsProvider;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<RxBus> settingsProvider, Provider<WidgetUpdatePresenter> weatherRepositoryProvider) {  
      return new MainActivityMembersInjector(settingsProvider, weatherRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = settingsProvider.get();
    instance.widgetUpdatePresenter = weatherRepositoryProvider.get();
  }

  public static void injectSettings(MainActivity instance, Provider<RxBus> settingsProvider) {  
    instance.rxBus = settingsProvider.get();
  }

  public static void injectWeatherRepository(MainActivity instance, Provider<WidgetUpdatePresenter> weatherRepositoryProvider) {  
    instance.widgetUpdatePresenter = weatherRepositoryProvider.get();
  }
}
