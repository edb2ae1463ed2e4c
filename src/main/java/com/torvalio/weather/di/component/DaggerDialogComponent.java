/*
 * Dagger implementation of CheckStateDialogComponent, built from a TipsModule and an AppComponent.
 * The repository comes from the AppComponent on every request and feeds two unscoped presenter
 * factories, whose providers go into the CheckStateDialogFragment injector. getPresenter returns a
 * TipsDialogFragment that TipsModule supplies and DoubleCheck caches for the life of the
 * component.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.di.modules.TipsModule;
import com.torvalio.weather.di.modules.TipsPresenterFactory;
import com.torvalio.weather.presenter.AirPortPresenter;
import com.torvalio.weather.presenter.AirPortPresenterFactory;
import com.torvalio.weather.presenter.SkiInfoPresenter;
import com.torvalio.weather.presenter.SkiInfoPresenterFactory;
import com.torvalio.weather.view.dialog.tips.CheckStateDialogFragment;
import com.torvalio.weather.view.dialog.tips.CheckStateDialogFragmentMembersInjector;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDialogComponent implements CheckStateDialogComponent {
  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<AirPortPresenter> checkStatePresenterProvider;

  private Provider<SkiInfoPresenter> dialogStatePresenterProvider;

  private MembersInjector<CheckStateDialogFragment> checkStateDialogFragmentMembersInjector;

  private Provider<TipsDialogFragment> tipsDialogFragmentProvider;

  private DaggerDialogComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Delegating provider with no caching of its own; a null from AppComponent throws a
    // NullPointerException.
    this.apiServiceProvider = new Factory<WeatherRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherRepository get() {
        return Preconditions.checkNotNull(
            appComponent.getApiService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.checkStatePresenterProvider =
        AirPortPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider);
    this.dialogStatePresenterProvider =
        SkiInfoPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider);
    // The injector is created with both presenter providers; since neither is scoped, this
    // component does not cache the presenters it hands out.
    this.checkStateDialogFragmentMembersInjector =
        CheckStateDialogFragmentMembersInjector.create(
            checkStatePresenterProvider, dialogStatePresenterProvider);
    // Cached by DoubleCheck: the first getPresenter call asks TipsModule through
    // TipsPresenterFactory, and later calls return that same TipsDialogFragment.
    this.tipsDialogFragmentProvider = DoubleCheck.provider(
            TipsPresenterFactory.create(builder.dialogModule));
  }

  /**
   * Runs the injector prepared in initialize; the dialog must be passed in before its injected
   * fields are used.
   */
  @Override
  public void inject(CheckStateDialogFragment dialog) {
    checkStateDialogFragmentMembersInjector.injectMembers(dialog);
  }

  @Override
  public TipsDialogFragment getPresenter() {
    return tipsDialogFragmentProvider.get();
  }

  /**
   * Requires both inputs. Build checks TipsModule first and throws IllegalStateException for a
   * missing input, while each setter rejects null immediately.
   */
  public static final class Builder {
    private TipsModule dialogModule;

    private AppComponent appComponent;

    private Builder() {}

    public CheckStateDialogComponent build() {
      if (dialogModule == null) {
        throw new IllegalStateException(TipsModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDialogComponent(this);
    }

    public Builder tipsModule(TipsModule dialogModule) {
      this.dialogModule = Preconditions.checkNotNull(dialogModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
