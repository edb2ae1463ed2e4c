package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.v;

/**
 * Serves the ac_weather_url binding of v; a null result throws NullPointerException.
 */
public final class AcWeatherUrlFactory implements Factory<v> {
  private final ApiModule module;

  public AcWeatherUrlFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<v> create(ApiModule module) {
    return new AcWeatherUrlFactory(module);
  }

  @Override
  public v get() {
    return Preconditions.checkNotNull(module.acWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
