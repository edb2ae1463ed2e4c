/*
 * Fills the three injected fields of an EditLocationsActivity from providers supplied at
 * construction. injectMembers rejects a null instance, then calls get() once on each provider and
 * assigns locationPresenter, rxBus and weatherRepository in that order. Each static inject method
 * sets one of those fields from a provider the caller passes in, without the null check.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.LocationPresenter;

import javax.inject.Provider;

public final class EditLocationsActivityMembersInjector implements MembersInjector<EditLocationsActivity> {
  /**
   * Supplies the LocationPresenter written to instance.locationPresenter, both in injectMembers
   * and in injectLocationRepository.
   */
  private final Provider<LocationPresenter> locationRepositoryProvider;

  /**
   * Supplies the RxBus written to instance.rxBus.
   */
  private final Provider<RxBus> settingsProvider;

  /**
   * Supplies the WeatherRepository written to instance.weatherRepository.
   */
  private final Provider<WeatherRepository> weatherApiProvider;

  public EditLocationsActivityMembersInjector(Provider<LocationPresenter> locationRepositoryProvider, Provider<RxBus> settingsProvider, Provider<WeatherRepository> weatherApiProvider) {  
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.weatherApiProvider = weatherApiProvider;
  }

  public static MembersInjector<EditLocationsActivity> create(Provider<LocationPresenter> locationRepositoryProvider, Provider<RxBus> settingsProvider, Provider<WeatherRepository> weatherApiProvider) {  
      return new EditLocationsActivityMembersInjector(locationRepositoryProvider, settingsProvider, weatherApiProvider);
  }

  @Override
  public void injectMembers(EditLocationsActivity instance) {  
    // A null instance fails at once with NullPointerException, before any provider's get() is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationPresenter = locationRepositoryProvider.get();
    instance.rxBus = settingsProvider.get();
    instance.weatherRepository = weatherApiProvider.get();
  }

  public static void injectLocationRepository(EditLocationsActivity instance, Provider<LocationPresenter> locationRepositoryProvider) {  
    instance.locationPresenter = locationRepositoryProvider.get();
  }

  public static void injectSettings(EditLocationsActivity instance, Provider<RxBus> settingsProvider) {  
    instance.rxBus = settingsProvider.get();
  }

  public static void injectWeatherApi(EditLocationsActivity instance, Provider<WeatherRepository> weatherApiProvider) {  
    instance.weatherRepository = weatherApiProvider.get();
  }
}
