/*
 * Dagger factory that supplies the location HttpUrl. Each get call asks the ApiModule passed to
 * the constructor or to create for locationUrl again.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class LocationUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public LocationUrlFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new LocationUrlFactory(module);
  }

  @Override
  public HttpUrl get() {
    // The HttpUrl comes from module.locationUrl(). A null URL fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.locationUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
