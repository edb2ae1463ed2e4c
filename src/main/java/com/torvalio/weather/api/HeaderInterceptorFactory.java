package com.torvalio.weather.api;

import android.content.Context;

import app.inject.e_2;

import javax.inject.Provider;

public final class HeaderInterceptorFactory implements e_2<HeaderInterceptor> {
    private final Provider<Context> contextProvider;

    public HeaderInterceptorFactory(Provider<Context> contextProvider) {

        this.contextProvider = contextProvider;
    }

    public static e_2<HeaderInterceptor> create(Provider<Context> contextProvider) {
        return new HeaderInterceptorFactory(contextProvider);
    }

    @Override
    public HeaderInterceptor get() {
        return new HeaderInterceptor(contextProvider.get());
    }
}
