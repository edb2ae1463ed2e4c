/*
 * Dagger factory that yields the BaseFragment from ActivityModule.provideFragment() on every
 * get(), throwing NullPointerException with the @Provides message if that method returns null.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentFactory implements Factory<BaseFragment> {
  private final ActivityModule module;

  public BaseFragmentFactory(ActivityModule module) {
    this.module = module;
  }

  public static Factory<BaseFragment> create(ActivityModule module) {
    return new BaseFragmentFactory(module);
  }

  @Override
  public BaseFragment get() {
    return Preconditions.checkNotNull(module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
