/*
 * Dagger component implementation that serves one Context per component instance. The Builder
 * requires both a ViewModule and an AppComponent. initialize wraps the ViewContextFactory for that
 * module in DoubleCheck, so getContext creates the Context on its first call and returns the same
 * one afterwards.
 */
package com.torvalio.weather.di.component;

import android.content.Context;

import com.torvalio.weather.di.modules.ViewContextFactory;
import com.torvalio.weather.di.modules.ViewModule;

import javax.inject.Provider;

public final class DaggerViewContextComponent implements ViewContextComponent {
  private Provider<Context> contextProvider;

  private DaggerViewContextComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.contextProvider =
        dagger.internal.DoubleCheck.provider(ViewContextFactory.create(builder.viewModule));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  public static final class Builder {
    private ViewModule viewModule;

    private AppComponent appComponent;

    private Builder() {}

    public ViewContextComponent build() {
      // The setters already reject null through checkNotNull, so these checks catch a setter that
      // was never called before build.
      if (viewModule == null) {
        throw new IllegalStateException(ViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerViewContextComponent(this);
    }

    public Builder viewModule(ViewModule viewModule) {
      this.viewModule = dagger.internal.Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
