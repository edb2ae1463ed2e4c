/*
 * Hands Dagger the HttpUrl from ApiModule.acWeatherUrl(), asking the module again on every get()
 * because the factory keeps nothing itself.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;

/**
 * Serves the ac_weather_url binding of HttpUrl; a null result throws NullPointerException.
 */
public final class AcWeatherUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public AcWeatherUrlFactory(ApiModule module) {
    this.module = module;
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new AcWeatherUrlFactory(module);
  }

  @Override
  public HttpUrl get() {
    // The module returns its static AC_WEATHER_WIDGET_URL, so repeated calls yield the same
    // instance.
    return Preconditions.checkNotNull(module.acWeatherUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
