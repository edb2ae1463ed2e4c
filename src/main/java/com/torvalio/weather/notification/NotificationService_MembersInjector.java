/*
 * Assigns NotificationService.repository from a Provider of WeatherRepository, following Dagger's
 * MembersInjector contract. create and the constructor only keep the provider. injectMembers
 * checks the instance for null and then calls get() on every injection. The static injectService
 * does the same assignment with a provider passed in by the caller.
 */
package com.torvalio.weather.notification;

import dagger.MembersInjector;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<WeatherRepository> serviceProvider;

  public NotificationService_MembersInjector(Provider<WeatherRepository> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<WeatherRepository> serviceProvider) {
    return new NotificationService_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = serviceProvider.get();
  }

  public static void injectService(
      NotificationService instance, Provider<WeatherRepository> serviceProvider) {
    instance.repository = serviceProvider.get();
  }
}
