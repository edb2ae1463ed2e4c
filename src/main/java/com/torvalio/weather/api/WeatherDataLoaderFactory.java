/*
 * Supplies a new WeatherDataLoader on each get(), taking the context, repository and bus from
 * their providers at that moment; create only wraps the constructor.
 */
package com.torvalio.weather.api;

import android.content.Context;

import dagger.internal.Factory;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class WeatherDataLoaderFactory implements Factory<WeatherDataLoader> {
    private final Provider<Context> contextProvider;
    private final Provider<WeatherRepository> dataSourceProvider;
    private final Provider<RxBus> eventBusProvider;

    public WeatherDataLoaderFactory(Provider<Context> contextProvider, Provider<WeatherRepository> dataSourceProvider, Provider<RxBus> eventBusProvider) {
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static Factory<WeatherDataLoader> create(Provider<Context> contextProvider,
                                                Provider<WeatherRepository> dataSourceProvider,
                                                Provider<RxBus> eventBusProvider) {
        return new WeatherDataLoaderFactory(contextProvider, dataSourceProvider, eventBusProvider);
    }

    @Override
    public WeatherDataLoader get() {
        // Each call builds a separate loader with its own cache flags, though all loaders share
        // the static cachedPager.
        return new WeatherDataLoader(
                contextProvider.get(),
                dataSourceProvider.get(),
                eventBusProvider.get());
    }
}
