/*
 * Supplies a PagerCache through AppModule.provideCache, which constructs a new one on every call,
 * so each get() here yields a distinct instance.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.cache.PagerCache;

public final class CacheFactory implements Factory<PagerCache> {
  private final AppModule appModule;

  public CacheFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static Factory<PagerCache> create(AppModule appModule) {
    return new CacheFactory(appModule);
  }

  @Override
  public PagerCache get() {
    // A null return is turned into a NullPointerException.
    return Preconditions.checkNotNull(
        appModule.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
