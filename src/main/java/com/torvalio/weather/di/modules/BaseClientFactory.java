package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.z;

/**
 * Each get() calls baseClient(), which builds a new z with its own c_2 object.
 */
public final class BaseClientFactory implements Factory<z> {
  private final ApiModule module;

  public BaseClientFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<z> create(ApiModule module) {
    return new BaseClientFactory(module);
  }

  @Override
  public z get() {
    return Preconditions.checkNotNull(module.baseClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
