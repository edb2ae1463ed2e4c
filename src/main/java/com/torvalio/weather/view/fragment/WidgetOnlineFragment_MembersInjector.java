/*
 * Dagger members injector for WidgetOnlineFragment, holding a WidgetDisplayPresenter provider and
 * an RxBus provider. injectMembers assigns presenter first and eventBus second. The two static
 * helpers each assign one of those fields from a provider passed in by the caller.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WidgetDisplayPresenter;

import javax.inject.Provider;

public final class WidgetOnlineFragment_MembersInjector implements MembersInjector<WidgetOnlineFragment> {
  private final Provider<WidgetDisplayPresenter> widgetOnlinePresenterProvider;

  private final Provider<RxBus> viewModelFactoryProvider;

  public WidgetOnlineFragment_MembersInjector(
      Provider<WidgetDisplayPresenter> widgetOnlinePresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    this.widgetOnlinePresenterProvider = widgetOnlinePresenterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WidgetOnlineFragment> create(
      Provider<WidgetDisplayPresenter> widgetOnlinePresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    return new WidgetOnlineFragment_MembersInjector(widgetOnlinePresenterProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(WidgetOnlineFragment instance,
      Provider<RxBus> viewModelFactoryProvider) {
    instance.eventBus = viewModelFactoryProvider.get();
  }

  @Override
  public void injectMembers(WidgetOnlineFragment instance) {
    // Fails fast on a null fragment, before any value is requested from either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = widgetOnlinePresenterProvider.get();
    instance.eventBus = viewModelFactoryProvider.get();
  }

  /**
   * Writes only presenter and leaves eventBus as it was. Unlike injectMembers it does not check
   * for null.
   */
  public static void injectWidgetOnlinePresenter(WidgetOnlineFragment instance,
      Provider<WidgetDisplayPresenter> widgetOnlinePresenterProvider) {
    instance.presenter = widgetOnlinePresenterProvider.get();
  }
}
