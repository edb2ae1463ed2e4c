/*
 * Builds a GeoLocationApi from a base HttpUrl, an OkHttpClient, a Gson converter factory and an
 * RxJava call adapter factory, and leaves the assembly to ApiModule.provideLocationApi.
 * Construction stores only the providers. Values are drawn in get(), once per call, so the HttpUrl
 * used is whatever the provider handed to create returns at that moment.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.api.GeoLocationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class LocationApiFactory implements Factory<GeoLocationApi> {
  private final ApiModule module;

  /**
   * Supplies the HttpUrl given first to provideLocationApi.
   */
  private final Provider<HttpUrl> clientProvider;

  private final Provider<OkHttpClient> configProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> rxFactoryProvider;

  public LocationApiFactory(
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
   * Same as the constructor, and the argument order must match the field order.
   */
  public static Factory<GeoLocationApi> create(
      ApiModule module,
      Provider<HttpUrl> clientProvider,
      Provider<OkHttpClient> configProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxFactoryProvider) {
    return new LocationApiFactory(
        module, clientProvider, configProvider, gsonFactoryProvider, rxFactoryProvider);
  }

  @Override
  public GeoLocationApi get() {
    // Arguments are evaluated left to right, so if any provider throws, the later providers and
    // the module call are skipped. A null API raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocationApi(
            clientProvider.get(),
            configProvider.get(),
            gsonFactoryProvider.get(),
            rxFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
