/*
 * Supplies a RxJavaCallAdapterFactory from ApiModule.rxJavaCallAdapterFactory. It fits the
 * Provider<RxJavaCallAdapterFactory> parameter of the API factories in this package, and a null
 * result throws NullPointerException.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class RxCallAdapterFactoryProvider implements Factory<RxJavaCallAdapterFactory> {
  private final ApiModule module;

  public RxCallAdapterFactoryProvider(ApiModule module) {
    this.module = module;
  }

  public static Factory<RxJavaCallAdapterFactory> create(ApiModule module) {
    return new RxCallAdapterFactoryProvider(module);
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    // Nothing is cached, so the module method runs on every get().
    return Preconditions.checkNotNull(
        module.rxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
