/*
 * Builds the apiv3 WeatherApi from four injected parts: a base HttpUrl, an OkHttpClient, a Gson
 * converter factory and an RxJava call adapter factory. Construction only stores the providers and
 * resolves nothing. Each get() pulls one value from every provider and hands all four to the
 * module.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.apiv3.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies WeatherApi through ApiModule.provideAccuWeatherV3Api. The HttpUrl it gets is
 * whichever Provider<HttpUrl> is handed to create; both LocationUrlFactory and
 * OpenWeatherUrlFactory fit that type.
 */
public final class ApiV3ServiceFactory implements Factory<WeatherApi> {
  private final ApiModule module;

  /**
   * Supplies the HttpUrl passed first to provideAccuWeatherV3Api.
   */
  private final Provider<HttpUrl> clientProvider;

  /**
   * Supplies the OkHttpClient passed second.
   */
  private final Provider<OkHttpClient> configProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxFactoryProvider;

  public ApiV3ServiceFactory(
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
   * Static entry point equivalent to the constructor, with the same argument order.
   */
  public static Factory<WeatherApi> create(
      ApiModule module,
      Provider<HttpUrl> clientProvider,
      Provider<OkHttpClient> configProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxFactoryProvider) {
    return new ApiV3ServiceFactory(
        module, clientProvider, configProvider, gsonFactoryProvider, rxFactoryProvider);
  }

  @Override
  public WeatherApi get() {
    // Providers are resolved left to right, so an exception from an earlier one stops the later
    // ones and the module call. A null API throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAccuWeatherV3Api(
            clientProvider.get(),
            configProvider.get(),
            gsonFactoryProvider.get(),
            rxFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
