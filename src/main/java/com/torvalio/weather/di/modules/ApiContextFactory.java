/*
 * Supplies a Context by calling ApiModule.applicationContext on each get(). If the module returns
 * null, it throws a NullPointerException with the given message.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiContextFactory implements Factory<Context> {
  private final ApiModule module;

  public ApiContextFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Static equivalent of the constructor; it only wraps the module.
   */
  public static Factory<Context> create(ApiModule module) {
    return new ApiContextFactory(module);
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.applicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
