/*
 * Builds the api-package WeatherApi, a different type from the apiv3 one of the same name. It
 * passes a base HttpUrl, an OkHttpClient, a Gson converter factory and an RxJava call adapter
 * factory to ApiModule.provideOpenWeatherApi. Providers are stored at construction and queried
 * only inside get(), one value each per call.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.api.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WeatherApiFactory implements Factory<WeatherApi> {
  private final ApiModule module;

  /**
   * Supplies the HttpUrl given first to provideOpenWeatherApi.
   */
  private final Provider<HttpUrl> clientProvider;

  private final Provider<OkHttpClient> configProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxFactoryProvider;

  public WeatherApiFactory(
      ApiModule module,
      Provider<HttpUrl> clientProvider,
      Provider<OkHttpClient> configProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
    this.rxFactoryProvider = rxFactoryProvider;
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<WeatherApi> create(
      ApiModule module,
      Provider<HttpUrl> clientProvider,
      Provider<OkHttpClient> configProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxFactoryProvider) {
    return new WeatherApiFactory(
        module, clientProvider, configProvider, gsonFactoryProvider, rxFactoryProvider);
  }

  @Override
  public WeatherApi get() {
    // Evaluation runs left to right across the four providers. A throwing provider stops the call,
    // and a null API becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOpenWeatherApi(
            clientProvider.get(),
            configProvider.get(),
            gsonFactoryProvider.get(),
            rxFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
