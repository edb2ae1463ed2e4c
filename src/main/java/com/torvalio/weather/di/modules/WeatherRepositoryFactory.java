/*
 * Assembles a WeatherRepository from the types produced by the API factories in this package: both
 * WeatherApi types, a GeoLocationApi and a WeatherDataService all feed
 * ApiModule.provideWeatherRepository. Building the factory resolves nothing because it holds
 * providers rather than values. The repository's inputs are whatever those providers return at the
 * moment get() runs.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.api.GeoLocationApi;
import com.torvalio.weather.api.WeatherApi;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.forecast.WeatherDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds WeatherRepository from three API bindings and WeatherDataService. Each get() resolves all
 * four providers, so every dependency is obtained on every request.
 */
public final class WeatherRepositoryFactory implements Factory<WeatherRepository> {
  private final ApiModule module;

  /**
   * Supplies the api-package WeatherApi, which is the type the import at the top refers to.
   */
  private final Provider<WeatherApi> forecastApiProvider;

  private final Provider<WeatherDataService> locatorProvider;

  /**
   * Written fully qualified because the imported WeatherApi already names the api-package type.
   */
  private final Provider<com.torvalio.weather.apiv3.WeatherApi> apiV3Provider;

  /**
   * Supplies the GeoLocationApi passed last.
   */
  private final Provider<GeoLocationApi> alertApiProvider;

  public WeatherRepositoryFactory(
      ApiModule module,
      Provider<WeatherApi> forecastApiProvider,
      Provider<WeatherDataService> locatorProvider,
      Provider<com.torvalio.weather.apiv3.WeatherApi> apiV3Provider,
      Provider<GeoLocationApi> alertApiProvider) {
    this.module = module;
    this.forecastApiProvider = forecastApiProvider;
    this.locatorProvider = locatorProvider;
    this.apiV3Provider = apiV3Provider;
    this.alertApiProvider = alertApiProvider;
  }

  /**
   * Parameter order matches the constructor and the field order.
   */
  public static Factory<WeatherRepository> create(
      ApiModule module,
      Provider<WeatherApi> forecastApiProvider,
      Provider<WeatherDataService> locatorProvider,
      Provider<com.torvalio.weather.apiv3.WeatherApi> apiV3Provider,
      Provider<GeoLocationApi> alertApiProvider) {
    return new WeatherRepositoryFactory(
        module, forecastApiProvider, locatorProvider, apiV3Provider, alertApiProvider);
  }

  @Override
  public WeatherRepository get() {
    // Arguments go in provideWeatherRepository's parameter order: WeatherApi, WeatherDataService,
    // com.torvalio.weather.apiv3.WeatherApi, then GeoLocationApi. A null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideWeatherRepository(
            forecastApiProvider.get(),
            locatorProvider.get(),
            apiV3Provider.get(),
            alertApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
