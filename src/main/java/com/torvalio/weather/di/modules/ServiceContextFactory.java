/*
 * Dagger factory for Context that asks ServiceModule.provideApplicationContext() on each get(),
 * yielding the application of the module's service rather than the service itself.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceContextFactory implements Factory<Context> {
  private final ServiceModule module;

  public ServiceContextFactory(ServiceModule module) {
    this.module = module;
  }

  public static Factory<Context> create(ServiceModule module) {
    return new ServiceContextFactory(module);
  }

  @Override
  public Context get() {
    // A null application object raises NullPointerException here.
    return Preconditions.checkNotNull(module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
