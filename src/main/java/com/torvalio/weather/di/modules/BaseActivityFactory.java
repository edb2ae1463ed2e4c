/*
 * Dagger factory for BaseActivity that returns what BaseActivityModule.provideActivity() yields on
 * each get(), namely the activity given to that module's constructor.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityFactory implements Factory<BaseActivity> {
  private final BaseActivityModule module;

  public BaseActivityFactory(BaseActivityModule module) {
    this.module = module;
  }

  public static Factory<BaseActivity> create(BaseActivityModule module) {
    return new BaseActivityFactory(module);
  }

  @Override
  public BaseActivity get() {
    // A null activity in the module surfaces here as NullPointerException.
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
