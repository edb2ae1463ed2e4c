/*
 * Supplies a Retrofit SimpleXmlConverterFactory by calling ApiModule.simpleXmlConverterFactory
 * each time get() runs.
 */
package com.torvalio.weather.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class SimpleXmlFactoryProvider implements Factory<SimpleXmlConverterFactory> {
  private final ApiModule module;

  public SimpleXmlFactoryProvider(ApiModule module) {
    this.module = module;
  }

  public static Factory<SimpleXmlConverterFactory> create(ApiModule module) {
    return new SimpleXmlFactoryProvider(module);
  }

  @Override
  public SimpleXmlConverterFactory get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying the message below if the
    // module returns null, so callers never receive a null converter.
    return Preconditions.checkNotNull(
        module.simpleXmlConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
