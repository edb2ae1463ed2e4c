package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Each get() calls baseClient(), which builds a new OkHttpClient with its own Cache object.
 */
public final class BaseClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public BaseClientFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new BaseClientFactory(module);
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.baseClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
