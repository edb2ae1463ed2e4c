/*
 * Dagger member injector for NotificationsFragment that sets its eventBus field from an RxBus
 * provider, calling get() once per injection.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class NotificationsFragmentMembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<RxBus> dataManagerProvider;

  public NotificationsFragmentMembersInjector(Provider<RxBus> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<RxBus> dataManagerProvider) {
    return new NotificationsFragmentMembersInjector(dataManagerProvider);
  }

  /**
   * A null fragment is rejected with a NullPointerException before the provider is called.
   */
  @Override
  public void injectMembers(NotificationsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = dataManagerProvider.get();
  }

  /**
   * Sets the same field, without the null check.
   */
  public static void injectDataManager(NotificationsFragment instance,
      Provider<RxBus> dataManagerProvider) {
    instance.eventBus = dataManagerProvider.get();
  }
}
