/*
 * Dagger members injector that fills BriefingService's repository field from a provider, calling
 * provider.get() on each injection.
 */
package com.torvalio.weather.briefing;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

public final class BriefingServiceInjector implements MembersInjector<BriefingService> {

  private final Provider<WeatherRepository> provider;

  public BriefingServiceInjector(Provider<WeatherRepository> provider) {
    this.provider = provider;
  }

  @Override public void injectMembers(BriefingService instance) {
    // A null target fails fast with a NullPointerException instead of failing at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.weatherRepository = provider.get();
  }

  public static MembersInjector<BriefingService> create(Provider<WeatherRepository> provider) {
    return new BriefingServiceInjector(provider);
  }

  /**
   * Static form for a single instance; unlike injectMembers, it does no null check.
   */
  public static void injectWeatherRepository(BriefingService instance,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    instance.weatherRepository = weatherRepositoryProvider.get();
  }
}
