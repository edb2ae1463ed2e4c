/*
 * Supplies the RxBus from AppModule.provideBaseManager, which returns RxBus.getInstance(). It
 * throws NullPointerException if that result is null.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.bus.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseManagerFactory implements Factory<RxBus> {
  private final AppModule appModule;

  public BaseManagerFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static Factory<RxBus> create(AppModule appModule) {
    return new BaseManagerFactory(appModule);
  }

  @Override
  public RxBus get() {
    // This factory holds nothing beyond the module, so each get() asks RxBus again.
    return Preconditions.checkNotNull(
        appModule.provideBaseManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
