/*
 * Dagger factory that returns the Service stored in ServiceModule each time get() is called,
 * rejecting a null service with NullPointerException carrying the @Provides message.
 */
package com.torvalio.weather.di.modules;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  public ServiceFactory(ServiceModule module) {
    this.module = module;
  }

  public static Factory<Service> create(ServiceModule module) {
    return new ServiceFactory(module);
  }

  @Override
  public Service get() {
    return Preconditions.checkNotNull(module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
