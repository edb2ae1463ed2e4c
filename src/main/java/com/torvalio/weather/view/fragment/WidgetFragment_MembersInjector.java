/*
 * Dagger members injector for WidgetFragment. It fills presenter from a WallpaperCategoryPresenter
 * provider and eventBus from an RxBus provider. injectMembers sets both in that order, and each
 * static helper sets only its own field.
 */
package com.torvalio.weather.view.fragment;

import dagger.MembersInjector;

import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.WallpaperCategoryPresenter;

import javax.inject.Provider;

public final class WidgetFragment_MembersInjector implements MembersInjector<WidgetFragment> {
  private final Provider<WallpaperCategoryPresenter> widgetPresenterProvider;

  private final Provider<RxBus> viewModelFactoryProvider;

  public WidgetFragment_MembersInjector(Provider<WallpaperCategoryPresenter> widgetPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    this.widgetPresenterProvider = widgetPresenterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WidgetFragment> create(
      Provider<WallpaperCategoryPresenter> widgetPresenterProvider,
      Provider<RxBus> viewModelFactoryProvider) {
    return new WidgetFragment_MembersInjector(widgetPresenterProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(WidgetFragment instance,
      Provider<RxBus> viewModelFactoryProvider) {
    instance.eventBus = viewModelFactoryProvider.get();
  }

  @Override
  public void injectMembers(WidgetFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = widgetPresenterProvider.get();
    instance.eventBus = viewModelFactoryProvider.get();
  }

  /**
   * Sets only presenter. It has no null check, so a null instance throws at the assignment after
   * get() has already been called.
   */
  public static void injectWidgetPresenter(WidgetFragment instance,
      Provider<WallpaperCategoryPresenter> widgetPresenterProvider) {
    instance.presenter = widgetPresenterProvider.get();
  }
}
