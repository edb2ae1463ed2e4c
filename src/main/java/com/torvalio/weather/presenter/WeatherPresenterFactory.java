/*
 * Dagger factory that builds WeatherPresenter by passing one value from each of the repository,
 * event bus and cache providers to its constructor. It then runs the members injector on the new
 * instance.
 */
package com.torvalio.weather.presenter;

import app.cache.PagerCache;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class WeatherPresenterFactory implements Factory<WeatherPresenter> {
    private final MembersInjector<WeatherPresenter> membersInjector;

    private final Provider<WeatherRepository> repositoryProvider;
    private final Provider<RxBus> eventBusProvider;
    private final Provider<PagerCache> cacheProvider;

    public WeatherPresenterFactory(MembersInjector<WeatherPresenter> membersInjector, Provider<WeatherRepository> repositoryProvider, Provider<RxBus> eventBusProvider, Provider<PagerCache> cacheProvider) {
        this.membersInjector = membersInjector;
        this.repositoryProvider = repositoryProvider;
        this.eventBusProvider = eventBusProvider;
        this.cacheProvider = cacheProvider;
    }

    public static Factory<WeatherPresenter> create(MembersInjector<WeatherPresenter> membersInjector, Provider<WeatherRepository> repositoryProvider, Provider<RxBus> eventBusProvider, Provider<PagerCache> cacheProvider) {
        return new WeatherPresenterFactory(membersInjector, repositoryProvider, eventBusProvider, cacheProvider);
    }

    @Override
    public WeatherPresenter get() {
        // Each get call builds a new presenter and asks every provider again, so the instances the
        // presenters share depend on each provider's scope.
        return MembersInjectors.injectMembers(membersInjector, new WeatherPresenter(repositoryProvider.get(), eventBusProvider.get(), cacheProvider.get()));
    }

}
