package com.torvalio.weather.di.modules;

import com.torvalio.weather.api.HeaderInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Each get() calls apiClient, which builds a new OkHttpClient from the base client plus headerInterceptor.
 */
public final class ApiClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  /**
   * Must supply the base_client binding; OkHttpClient also has the api_client binding, which this factory
   * itself yields.
   */
  private final Provider<OkHttpClient> baseClientProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public ApiClientFactory(ApiModule module, Provider<OkHttpClient> baseClientProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.baseClientProvider = baseClientProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  public static Factory<OkHttpClient> create(ApiModule module,
      Provider<OkHttpClient> baseClientProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new ApiClientFactory(module, baseClientProvider, headerInterceptorProvider);
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.apiClient(baseClientProvider.get(), headerInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
