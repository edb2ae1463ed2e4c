/*
 * Fills the two injected fields of a WeatherWidgetService from the providers passed in:
 * weatherRepository from the WeatherDataLoader provider and eventBus from the RxBus provider.
 * injectMembers rejects a null instance and then sets both fields. The static injectApi and
 * injectStore each set one field, and they have no null check. Every call asks its provider with
 * get() again.
 */
package com.torvalio.weather.appwidget;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherDataLoader;
import com.torvalio.weather.base.bus.RxBus;

import javax.inject.Provider;

public final class WeatherWidgetServiceMembersInjector implements MembersInjector<WeatherWidgetService> {
    private final Provider<WeatherDataLoader> apiProvider;
    private final Provider<RxBus> storeProvider;

    public WeatherWidgetServiceMembersInjector(Provider<WeatherDataLoader> apiProvider, Provider<RxBus> storeProvider) {

        this.apiProvider = apiProvider;

        this.storeProvider = storeProvider;
    }

    public static MembersInjector<WeatherWidgetService> create(Provider<WeatherDataLoader> apiProvider, Provider<RxBus> storeProvider) {

        return new WeatherWidgetServiceMembersInjector(apiProvider, storeProvider);
    }

    @Override
    public void injectMembers(WeatherWidgetService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.weatherRepository = apiProvider.get();

        instance.eventBus = storeProvider.get();
    }

    /**
     * Sets only weatherRepository. With a null instance, the field write throws a plain
     * NullPointerException instead of the message used above.
     */
    public static void injectApi(WeatherWidgetService instance, Provider<WeatherDataLoader> apiProvider) {
        instance.weatherRepository = apiProvider.get();
    }

    public static void injectStore(WeatherWidgetService instance, Provider<RxBus> storeProvider) {
        instance.eventBus = storeProvider.get();
    }
}
