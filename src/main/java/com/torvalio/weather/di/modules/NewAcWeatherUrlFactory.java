package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.v;

/**
 * Serves the new_ac_weather_url binding of v; a null result throws NullPointerException.
 */
public final class NewAcWeatherUrlFactory implements Factory<v> {
  private final ApiModule module;

  public NewAcWeatherUrlFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<v> create(ApiModule module) {
    return new NewAcWeatherUrlFactory(module);
  }

  @Override
  public v get() {
    return Preconditions.checkNotNull(module.newAcWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
