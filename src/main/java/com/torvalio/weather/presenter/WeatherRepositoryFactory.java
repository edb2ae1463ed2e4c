package com.torvalio.weather.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

/**
 * Factory that produces a WidgetUpdatePresenter from a repository provider and an RxBus provider.
 * create is the static entry point and returns it typed as Factory.
 */
public final class WeatherRepositoryFactory implements Factory<WidgetUpdatePresenter> {
  private final dagger.MembersInjector<WidgetUpdatePresenter> membersInjector;
  private final Provider<WeatherRepository> apiProvider;
  private final Provider<RxBus> eventBusProvider;

  public WeatherRepositoryFactory(dagger.MembersInjector<WidgetUpdatePresenter> membersInjector, Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public WidgetUpdatePresenter get() {
    // Every call constructs a new presenter from the current provider values, then hands it to MembersInjectors.injectMembers
    // together with membersInjector.
    return MembersInjectors.injectMembers(membersInjector, new WidgetUpdatePresenter(apiProvider.get(), eventBusProvider.get()));
  }

  public static Factory<WidgetUpdatePresenter> create(dagger.MembersInjector<WidgetUpdatePresenter> membersInjector, Provider<WeatherRepository> apiProvider, Provider<RxBus> eventBusProvider) {
    return new WeatherRepositoryFactory(membersInjector, apiProvider, eventBusProvider);
  }
}
