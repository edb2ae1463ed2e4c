/*
 * Dagger factory for HeaderInterceptor. Each get() reads a Context from the provider and
 * constructs a new interceptor; the factory itself keeps no instance between calls.
 */
package com.torvalio.weather.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderInterceptorFactory implements Factory<HeaderInterceptor> {
    private final Provider<Context> contextProvider;

    public HeaderInterceptorFactory(Provider<Context> contextProvider) {

        this.contextProvider = contextProvider;
    }

    public static Factory<HeaderInterceptor> create(Provider<Context> contextProvider) {
        return new HeaderInterceptorFactory(contextProvider);
    }

    @Override
    public HeaderInterceptor get() {
        return new HeaderInterceptor(contextProvider.get());
    }
}
