/*
 * Builds the WeatherDataService by reading four providers (base URL, HTTP client, XML converter,
 * RxJava call adapter) and passing their values to ApiModule.provideAccuWeatherXmlApi. The
 * providers are stored at construction and read only inside get(), so each get() pulls current
 * values from them and returns whatever Retrofit proxy the module creates.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.forecast.WeatherDataService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class AcWeatherXmlApiFactory implements Factory<WeatherDataService> {
  private final ApiModule module;

  /**
   * Typed only as HttpUrl, so the wiring must pass the ac_weather_url binding; a different HttpUrl binding
   * would send requests to the wrong host.
   */
  private final Provider<HttpUrl> baseUrlProvider;

  /**
   * Typed only as OkHttpClient, so the wiring has to pass the api_client binding that the module
   * method's parameter names, not base_client.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<SimpleXmlConverterFactory> converterFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider;

  public AcWeatherXmlApiFactory(ApiModule module, Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<SimpleXmlConverterFactory> converterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
  }

  /**
   * Static counterpart of the constructor that returns the factory typed as
   * Factory<WeatherDataService>.
   */
  public static Factory<WeatherDataService> create(ApiModule module,
      Provider<HttpUrl> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<SimpleXmlConverterFactory> converterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider) {
    return new AcWeatherXmlApiFactory(module, baseUrlProvider, clientProvider, converterFactoryProvider, callAdapterFactoryProvider);
  }

  @Override
  public WeatherDataService get() {
    // Providers are read in the module method's parameter order; a null service from the module
    // raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAccuWeatherXmlApi(baseUrlProvider.get(), clientProvider.get(), converterFactoryProvider.get(), callAdapterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
