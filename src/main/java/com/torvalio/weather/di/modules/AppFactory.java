/*
 * Returns the App held by AppModule on every get() through provideApp, and fails with
 * NullPointerException when that App is null.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<App> {
  private final AppModule appModule;

  public AppFactory(AppModule appModule) {
    // The module is only stored here; it is not queried until get() runs.
    this.appModule = appModule;
  }

  public static Factory<App> create(AppModule appModule) {
    return new AppFactory(appModule);
  }

  @Override
  public App get() {
    return Preconditions.checkNotNull(
        appModule.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
