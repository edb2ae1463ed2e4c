/*
 * Dagger factory for Context whose get() returns the context stored in ViewModule unchanged and
 * throws NullPointerException when that module holds null.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewContextFactory implements Factory<Context> {
  private final ViewModule module;

  public ViewContextFactory(ViewModule module) {
    this.module = module;
  }

  public static Factory<Context> create(ViewModule module) {
    return new ViewContextFactory(module);
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
