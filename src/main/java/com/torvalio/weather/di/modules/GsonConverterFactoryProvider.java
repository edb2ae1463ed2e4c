/*
 * Dagger factory for the Gson converter: each get() calls ApiModule.gsonConverterFactory(), and
 * since this class keeps no instance, every call creates a new converter factory.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
  private final ApiModule module;

  public GsonConverterFactoryProvider(ApiModule module) {
    this.module = module;
  }

  public static Factory<GsonConverterFactory> create(ApiModule module) {
    return new GsonConverterFactoryProvider(module);
  }

  @Override
  public GsonConverterFactory get() {
    // A null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNull(module.gsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
