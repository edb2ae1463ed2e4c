/*
 * Sets the rxBus field of an OpenWeatherMapActivity from the provider given at construction.
 * injectMembers checks for a null instance and then calls get() once. injectSettings makes the
 * same single assignment from a provider the caller passes in, and has no null check.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class OpenWeatherMapActivityMembersInjector implements MembersInjector<OpenWeatherMapActivity> {
  private final Provider<RxBus> settingsProvider;

  public OpenWeatherMapActivityMembersInjector(Provider<RxBus> settingsProvider) {  
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OpenWeatherMapActivity> create(Provider<RxBus> settingsProvider) {  
      return new OpenWeatherMapActivityMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(OpenWeatherMapActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = settingsProvider.get();
  }

  public static void injectSettings(OpenWeatherMapActivity instance, Provider<RxBus> settingsProvider) {  
    instance.rxBus = settingsProvider.get();
  }
}
