/*
 * Dagger members injector for RadarFragment. It holds one RxBus provider and assigns the value
 * returned by its get() to the fragment's rxBus field. The assignment happens either per instance
 * through injectMembers or through the static helper.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class RadarFragment_MembersInjector implements MembersInjector<RadarFragment> {
  private final Provider<RxBus> viewModelFactoryProvider;

  public RadarFragment_MembersInjector(Provider<RxBus> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RadarFragment> create(Provider<RxBus> viewModelFactoryProvider) {
    return new RadarFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RadarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = viewModelFactoryProvider.get();
  }

  /**
   * Static variant without the null check: a null instance fails with a plain NullPointerException
   * at the field write, and get() is called once per call.
   */
  public static void injectViewModelFactory(RadarFragment instance,
      Provider<RxBus> viewModelFactoryProvider) {
    instance.rxBus = viewModelFactoryProvider.get();
  }
}
