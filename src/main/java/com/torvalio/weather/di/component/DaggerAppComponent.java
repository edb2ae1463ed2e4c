/*
 * Dagger implementation of AppComponent that builds the app-wide object graph from one AppModule
 * and one ApiModule. initialize creates every provider once, in dependency order, and wraps each
 * in DoubleCheck, so nothing is built until it is first requested, and each object then exists
 * once per component. The network chain runs from the base client and header interceptor to the
 * shared API client. From there it goes to four API services built with the shared client, a
 * converter and the RxJava call adapter, and finally to the WeatherRepository that combines them.
 * The public getters just read these cached providers, while the three inject methods do nothing.
 */
package com.torvalio.weather.di.component;

import android.content.Context;

import com.torvalio.weather.App;
import com.torvalio.weather.api.GeoLocationApi;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.WeatherApi;
import com.torvalio.weather.api.HeaderInterceptor;
import com.torvalio.weather.api.HeaderInterceptorFactory;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.di.modules.LocationApiFactory;
import com.torvalio.weather.di.modules.ApiModule;
import com.torvalio.weather.di.modules.ApiClientFactory;
import com.torvalio.weather.di.modules.LocationUrlFactory;
import com.torvalio.weather.di.modules.OpenWeatherUrlFactory;
import com.torvalio.weather.di.modules.WeatherRepositoryFactory;
import com.torvalio.weather.di.modules.AppContextFactory;
import com.torvalio.weather.di.modules.AppFactory;
import com.torvalio.weather.di.modules.AppModule;
import com.torvalio.weather.di.modules.AcWeatherUrlFactory;
import com.torvalio.weather.di.modules.AcWeatherXmlApiFactory;
import com.torvalio.weather.di.modules.ApiContextFactory;
import com.torvalio.weather.di.modules.ApiV3ServiceFactory;
import com.torvalio.weather.di.modules.BaseClientFactory;
import com.torvalio.weather.di.modules.BaseManagerFactory;
import com.torvalio.weather.di.modules.CacheFactory;
import com.torvalio.weather.di.modules.WeatherApiFactory;
import com.torvalio.weather.di.modules.GsonConverterFactoryProvider;
import com.torvalio.weather.di.modules.NewAcWeatherUrlFactory;
import com.torvalio.weather.di.modules.RxCallAdapterFactoryProvider;
import com.torvalio.weather.di.modules.SimpleXmlFactoryProvider;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.forecast.WeatherDataService;

import app.cache.PagerCache;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<App> appProvider;

  private Provider<Context> appContextProvider;

  /**
   * Base URL for the fallback WeatherApi, supplied by OpenWeatherUrlFactory.
   */
  private Provider<HttpUrl> apiClientFallbackProvider;

  /**
   * Plain OkHttpClient from ApiModule; it feeds only apiClientProvider and never an API service
   * directly.
   */
  private Provider<OkHttpClient> baseClientProvider;

  private Provider<Context> apiContextProvider;

  /**
   * Built from the API context by HeaderInterceptorFactory rather than by a module method.
   */
  private Provider<HeaderInterceptor> headerInterceptorProvider;

  /**
   * Client shared by all four API services, derived by ApiModule from the base client and the
   * header interceptor.
   */
  private Provider<OkHttpClient> apiClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<RxJavaCallAdapterFactory> rxCallAdapterFactoryProvider;

  private Provider<WeatherApi> fallbackApiProvider;

  private Provider<HttpUrl> acWeatherUrlProvider;

  private Provider<SimpleXmlConverterFactory> simpleXmlConverterFactoryProvider;

  /**
   * Uses the SimpleXml converter instead of Gson, unlike the other three API services.
   */
  private Provider<WeatherDataService> acWeatherXmlApiProvider;

  private Provider<HttpUrl> newAcWeatherUrlProvider;

  /**
   * Fully qualified because its simple name clashes with the imported
   * com.torvalio.weather.api.WeatherApi.
   */
  private Provider<com.torvalio.weather.apiv3.WeatherApi> apiV3ServiceProvider;

  private Provider<HttpUrl> apiClient2Provider;

  private Provider<GeoLocationApi> alternateApiProvider;

  /**
   * Top of the network graph: it depends on all four API providers, so its first get can set off
   * creation of the chain beneath it.
   */
  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<PagerCache> eventBusProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before any factory that takes it, because create
   * captures the current field value, which would otherwise still be null.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck makes each of these a lazy singleton: the first get creates the value under a
    // lock, and every later get returns that same instance.
    this.appProvider =
        DoubleCheck.provider(
            AppFactory.create(builder.appModule));
    this.appContextProvider =
        DoubleCheck.provider(
            AppContextFactory.create(builder.appModule));
    this.apiClientFallbackProvider =
        DoubleCheck.provider(
            OpenWeatherUrlFactory.create(builder.apiModule));
    this.baseClientProvider =
        DoubleCheck.provider(
            BaseClientFactory.create(builder.apiModule));
    this.apiContextProvider =
        DoubleCheck.provider(
            ApiContextFactory.create(builder.apiModule));
    // The explicit type argument pins DoubleCheck.provider to HeaderInterceptor.
    this.headerInterceptorProvider =
        DoubleCheck.<HeaderInterceptor>provider(
            HeaderInterceptorFactory.create(apiContextProvider));
    this.apiClientProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(builder.apiModule, baseClientProvider, headerInterceptorProvider));
    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(
            GsonConverterFactoryProvider.create(builder.apiModule));
    this.rxCallAdapterFactoryProvider =
        DoubleCheck.provider(
            RxCallAdapterFactoryProvider.create(builder.apiModule));
    // Each API pairs its own HttpUrl-typed provider with the shared client, converter and call adapter.
    this.fallbackApiProvider =
        DoubleCheck.provider(
            WeatherApiFactory.create(builder.apiModule, apiClientFallbackProvider, apiClientProvider,
                gsonConverterFactoryProvider, rxCallAdapterFactoryProvider));
    this.acWeatherUrlProvider =
        DoubleCheck.provider(
            AcWeatherUrlFactory.create(builder.apiModule));
    this.simpleXmlConverterFactoryProvider =
        DoubleCheck.provider(
            SimpleXmlFactoryProvider.create(builder.apiModule));
    this.acWeatherXmlApiProvider =
        DoubleCheck.provider(
            AcWeatherXmlApiFactory.create(builder.apiModule, acWeatherUrlProvider, apiClientProvider,
                simpleXmlConverterFactoryProvider, rxCallAdapterFactoryProvider));
    this.newAcWeatherUrlProvider =
        DoubleCheck.provider(
            NewAcWeatherUrlFactory.create(builder.apiModule));
    this.apiV3ServiceProvider =
        DoubleCheck.provider(
            ApiV3ServiceFactory.create(builder.apiModule, newAcWeatherUrlProvider, apiClientProvider,
                gsonConverterFactoryProvider, rxCallAdapterFactoryProvider));
    this.apiClient2Provider =
        DoubleCheck.provider(
            LocationUrlFactory.create(builder.apiModule));
    this.alternateApiProvider =
        DoubleCheck.provider(
            LocationApiFactory.create(builder.apiModule, apiClient2Provider, apiClientProvider,
                gsonConverterFactoryProvider, rxCallAdapterFactoryProvider));
    // Example: the first getApiService call asks this provider, which asks
    // WeatherRepositoryFactory for a repository built from the fallback, XML, v3 and location
    // APIs. A second call returns the cached repository without touching those providers.
    this.apiServiceProvider =
        DoubleCheck.provider(
            WeatherRepositoryFactory.create(builder.apiModule, fallbackApiProvider, acWeatherXmlApiProvider,
                apiV3ServiceProvider, alternateApiProvider));
    // RxBus and PagerCache come from AppModule and are independent of the network chain.
    this.rxBusProvider =
        DoubleCheck.provider(
            BaseManagerFactory.create(builder.appModule));
    this.eventBusProvider =
        DoubleCheck.provider(
            CacheFactory.create(builder.appModule));
  }

  @Override
  public RxBus getDataRepository() {
    return rxBusProvider.get();
  }

  @Override
  public App getApp() {
    return appProvider.get();
  }

  @Override
  public PagerCache getEventBus() {
    return eventBusProvider.get();
  }

  /**
   * Returns the one WeatherRepository that the activity, fragment, dialog and service components
   * all reach through their delegating providers.
   */
  @Override
  public WeatherRepository getApiService() {
    return apiServiceProvider.get();
  }

  /**
   * No members are injected here; BaseActivity, BaseFragment and TipsDialogFragment pass through
   * unchanged.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(baseFragment);
  }

  @Override
  public void inject(
      com.torvalio.weather.view.dialog.tips.TipsDialogFragment tipsDialogFragment) {
    MembersInjectors.<TipsDialogFragment>noOp().injectMembers(tipsDialogFragment);
  }

  @Override
  public Context getAppContext() {
    return appContextProvider.get();
  }

  /**
   * Both modules are required. Setters reject null with a NullPointerException, and build throws
   * IllegalStateException for whichever module is still unset, checking AppModule first.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName()
            + " must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Stores the AppModule; there is no separate setter named appModule.
     */
    public Builder networkModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
