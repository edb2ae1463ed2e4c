/*
 * Supplies the Context bound by AppModule.provideAppContext, which is the App instance itself. It
 * throws NullPointerException if the module returns null.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
  private final AppModule appModule;

  public AppContextFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public static Factory<Context> create(AppModule appModule) {
    return new AppContextFactory(appModule);
  }

  @Override
  public Context get() {
    // Each get() calls the module again, because this class keeps no instance of its own.
    return Preconditions.checkNotNull(
        appModule.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
