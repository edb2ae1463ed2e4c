package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Factory that produces a WidgetUpdatePresenter from a repository provider and an RxBus provider.
 * create is the static entry point and returns it typed as e_2.
 */
public final class WeatherRepositoryFactory implements e_2<WidgetUpdatePresenter> {
  private final c.e_2<WidgetUpdatePresenter> membersInjector;
  private final Provider<WeatherRepository> apiProvider;
  private final Provider<RxBus> eventBusProvider;

  public WeatherRepositoryFactory(c.e_2<WidgetUpdatePresenter> membersInjector, Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public WidgetUpdatePresenter get() {
    // Every call constructs a new presenter from the current provider values, then hands it to i.a
    // together with membersInjector.
    return i.a(membersInjector, new WidgetUpdatePresenter(apiProvider.get(), eventBusProvider.get()));
  }

  public static e_2<WidgetUpdatePresenter> create(c.e_2<WidgetUpdatePresenter> membersInjector, Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {
    return new WeatherRepositoryFactory(membersInjector, apiProvider, eventBusProvider);
  }
}
