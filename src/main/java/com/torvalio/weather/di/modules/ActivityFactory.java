/*
 * Supplies a BaseActivity by delegating each get() to ActivityModule.provideActivity. A null
 * result is rejected by Preconditions.checkNotNull with a NullPointerException.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule activityModule;

  public ActivityFactory(ActivityModule activityModule) {
    this.activityModule = activityModule;
  }

  public static Factory<BaseActivity> create(ActivityModule activityModule) {
    return new ActivityFactory(activityModule);
  }

  @Override
  public BaseActivity get() {
    // Nothing is cached here, so every get() asks the module again for the fragment's current
    // activity.
    return Preconditions.checkNotNull(
        activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
