/*
 * Dagger members injector for NotificationJobService: it copies a WeatherRepository from its
 * provider straight into the service's package-visible apiManager field.
 */
package com.torvalio.weather.notification;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

public final class NotificationJobService_MembersInjector implements MembersInjector<NotificationJobService> {

  private final Provider<WeatherRepository> apiManagerProvider;

  public NotificationJobService_MembersInjector(Provider<WeatherRepository> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<NotificationJobService> create(Provider<WeatherRepository> apiManagerProvider) {
    return new NotificationJobService_MembersInjector(apiManagerProvider);
  }

  @Override
  public void injectMembers(NotificationJobService instance) {
    // A null service fails at once with a clear message rather than later.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so whether services share an instance depends on the
    // provider's scope.
    instance.apiManager = apiManagerProvider.get();
  }

  public static void injectApiManager(NotificationJobService instance, Provider<WeatherRepository> apiManagerProvider) {
    // Static per-field form, without the explicit null check.
    instance.apiManager = apiManagerProvider.get();
  }
}
