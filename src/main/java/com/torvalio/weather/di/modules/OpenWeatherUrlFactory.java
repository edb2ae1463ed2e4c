package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class OpenWeatherUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public OpenWeatherUrlFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new OpenWeatherUrlFactory(module);
  }

  @Override
  public HttpUrl get() {
    // This HttpUrl comes from openWeatherUrl(). It shares its type with LocationUrlFactory, so
    // which URL an API factory receives depends on what is passed to its create.
    return Preconditions.checkNotNull(
        module.openWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
