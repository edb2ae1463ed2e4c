/*
 * Fills the pagerRepository field of an OtherSettingActivity with a WeatherRepository taken from
 * the Provider given at construction, as a dagger MembersInjector. create is a static factory for
 * the same object.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

public final class OtherSettingActivityMembersInjector
    implements MembersInjector<OtherSettingActivity> {
  private final Provider<WeatherRepository> apiProvider;

  public OtherSettingActivityMembersInjector(
      Provider<WeatherRepository> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<OtherSettingActivity> create(
      Provider<WeatherRepository> apiProvider) {
    return new OtherSettingActivityMembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(OtherSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pagerRepository = apiProvider.get();
  }

  /**
   * Static variant that sets the same field without the null check, so a null instance fails with
   * a NullPointerException at the assignment.
   */
  public static void injectApi(OtherSettingActivity instance,
      Provider<WeatherRepository> apiProvider) {
    instance.pagerRepository = apiProvider.get();
  }
}
