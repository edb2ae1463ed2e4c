/*
 * Sets the event bus field of an AddLocationFragment from a Provider. It does this either through
 * an injector instance made by create or through the static injectEventBus helper. The provider is
 * asked again on every call.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class AddLocationFragmentMembersInjector implements MembersInjector<AddLocationFragment> {
  private final Provider<RxBus> eventBusProvider;

  public AddLocationFragmentMembersInjector(Provider<RxBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<AddLocationFragment> create(Provider<RxBus> eventBusProvider) {
    return new AddLocationFragmentMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(AddLocationFragment instance) {
    // Rejects a null fragment before touching its field; injectEventBus makes no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectEventBus(AddLocationFragment instance, Provider<RxBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
