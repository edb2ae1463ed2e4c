/*
 * Dagger members injector for WidgetLocalFragment, pairing a WidgetListPresenter provider with an
 * RxBus provider. injectMembers writes presenter and then eventBus on a non-null fragment. The
 * static helpers let either field be set alone from a caller-supplied provider.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WidgetListPresenter;

import javax.inject.Provider;

public final class WidgetLocalFragment_MembersInjector implements MembersInjector<WidgetLocalFragment> {
  private final Provider<WidgetListPresenter> widgetLocalPresenterProvider;

  private final Provider<RxBus> viewModelFactoryProvider;

  public WidgetLocalFragment_MembersInjector(
      Provider<WidgetListPresenter> widgetLocalPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    this.widgetLocalPresenterProvider = widgetLocalPresenterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WidgetLocalFragment> create(
      Provider<WidgetListPresenter> widgetLocalPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    return new WidgetLocalFragment_MembersInjector(widgetLocalPresenterProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(WidgetLocalFragment instance,
      Provider<RxBus> viewModelFactoryProvider) {
    instance.eventBus = viewModelFactoryProvider.get();
  }

  @Override
  public void injectMembers(WidgetLocalFragment instance) {
    // Guard clause: null input stops here with a NullPointerException, so neither provider's get()
    // runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = widgetLocalPresenterProvider.get();
    instance.eventBus = viewModelFactoryProvider.get();
  }

  /**
   * Single-field helper for presenter. get() runs before the assignment, so a null instance still
   * triggers the provider once before it throws.
   */
  public static void injectWidgetLocalPresenter(WidgetLocalFragment instance,
      Provider<WidgetListPresenter> widgetLocalPresenterProvider) {
    instance.presenter = widgetLocalPresenterProvider.get();
  }
}
