/*
 * Fills the presenter field of a WeatherDailyAcitivty with a DailyForecastPresenter taken from the
 * Provider given at construction, as a dagger MembersInjector. create is a static factory for the
 * same object.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.presenter.DailyForecastPresenter;

import javax.inject.Provider;

public final class WeatherDailyActivityMembersInjector
    implements MembersInjector<WeatherDailyAcitivty> {
  private final Provider<DailyForecastPresenter> serviceProvider;

  public WeatherDailyActivityMembersInjector(
      Provider<DailyForecastPresenter> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<WeatherDailyAcitivty> create(
      Provider<DailyForecastPresenter> serviceProvider) {
    return new WeatherDailyActivityMembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(WeatherDailyAcitivty instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = serviceProvider.get();
  }

  /**
   * Static variant that sets the field without the null check, so a null instance fails with a
   * NullPointerException at the assignment.
   */
  public static void injectService(WeatherDailyAcitivty instance,
      Provider<DailyForecastPresenter> serviceProvider) {
    instance.presenter = serviceProvider.get();
  }
}
