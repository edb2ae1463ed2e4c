/*
 * Sets the rxBus field of a GoRunDetailActivity from the provider given at construction.
 * injectMembers throws NullPointerException for a null instance and otherwise calls get() once per
 * injection. injectSettings makes the same assignment from a provider the caller passes in,
 * without the null check.
 */
package com.torvalio.weather.view.acitivity;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class GoRunDetailActivityMembersInjector implements MembersInjector<GoRunDetailActivity> {
  private final Provider<RxBus> settingsProvider;

  public GoRunDetailActivityMembersInjector(Provider<RxBus> settingsProvider) {  
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<GoRunDetailActivity> create(Provider<RxBus> settingsProvider) {  
      return new GoRunDetailActivityMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(GoRunDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = settingsProvider.get();
  }

  public static void injectSettings(GoRunDetailActivity instance, Provider<RxBus> settingsProvider) {  
    instance.rxBus = settingsProvider.get();
  }
}
