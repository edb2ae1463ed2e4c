/*
 * Dagger implementation of ActivityComponent that fills activity fields from objects owned by an
 * AppComponent plus one BaseActivityModule. The builder collects both inputs, and initialize runs
 * once in the constructor, creating every provider and members injector up front in dependency
 * order. The RxBus and WeatherRepository come from the AppComponent on each request, and
 * presenters come from unscoped factories. Only the BaseActivity is cached by this component. Each
 * inject call hands the activity to its prebuilt injector, or to a no-op for activities with
 * nothing to inject.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.di.modules.BaseActivityFactory;
import com.torvalio.weather.di.modules.BaseActivityModule;
import com.torvalio.weather.presenter.LocationPresenter;
import com.torvalio.weather.presenter.LocationPresenterFactory;
import com.torvalio.weather.presenter.WidgetUpdatePresenter;
import com.torvalio.weather.presenter.WeatherRepositoryFactory;
import com.torvalio.weather.presenter.DailyForecastPresenter;
import com.torvalio.weather.presenter.DailyForecastPresenterFactory;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;
import com.torvalio.weather.view.acitivity.EditLocationsActivity;
import com.torvalio.weather.view.acitivity.GoRunDetailActivity;
import com.torvalio.weather.view.acitivity.LanguageSettingActivity;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.acitivity.OpenWeatherMapActivity;
import com.torvalio.weather.view.acitivity.OtherSettingActivity;
import com.torvalio.weather.view.acitivity.TipsActivity;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;
import com.torvalio.weather.view.acitivity.EditLocationsActivityMembersInjector;
import com.torvalio.weather.view.acitivity.GoRunDetailActivityMembersInjector;
import com.torvalio.weather.view.acitivity.MainActivityMembersInjector;
import com.torvalio.weather.view.acitivity.OpenWeatherMapActivityMembersInjector;
import com.torvalio.weather.view.acitivity.OtherSettingActivityMembersInjector;
import com.torvalio.weather.view.acitivity.WeatherDailyActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Unscoped bridge: every get asks the AppComponent again, so any caching comes from
   * AppComponent, which returns one shared RxBus.
   */
  private Provider<RxBus> rxBusProvider;

  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<WidgetUpdatePresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<LocationPresenter> editLocationsPresenterProvider;

  private MembersInjector<EditLocationsActivity> editLocationsActivityMembersInjector;

  private Provider<DailyForecastPresenter> weatherDailyPresenterProvider;

  private MembersInjector<WeatherDailyAcitivty> weatherDailyAcitivtyMembersInjector;

  private MembersInjector<OtherSettingActivity> otherSettingActivityMembersInjector;

  private MembersInjector<GoRunDetailActivity> goRunDetailActivityMembersInjector;

  private MembersInjector<OpenWeatherMapActivity> openWeatherMapActivityMembersInjector;

  /**
   * Wrapped in DoubleCheck, so the first getActivity call creates the BaseActivity and later calls
   * return that same object.
   */
  private Provider<BaseActivity> activityProvider;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the provider fields already set above it,
   * so moving a line above its dependency would pass a field that is still null and leave the
   * injector holding null.
   */
  private void initialize(final Builder builder) {
    this.rxBusProvider = new Factory<RxBus>() {
      // Copied from the builder when this provider is created, so later changes to the builder do
      // not affect this component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public RxBus get() {
        // Fails fast with a NullPointerException if AppComponent ever returns null, because the
        // getter is not marked nullable.
        return Preconditions.checkNotNull(
            appComponent.getDataRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.apiServiceProvider = new Factory<WeatherRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherRepository get() {
        return Preconditions.checkNotNull(
            appComponent.getApiService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // The presenter factory gets a no-op members injector, so no field injection is applied to the
    // presenter. The provider is not wrapped in DoubleCheck, so this component does not cache the
    // presenter.
    this.mainPresenterProvider =
        WeatherRepositoryFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(rxBusProvider, mainPresenterProvider);
    this.editLocationsPresenterProvider =
        LocationPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    // EditLocationsActivity receives its presenter and also direct access to both the bus and the
    // repository.
    this.editLocationsActivityMembersInjector =
        EditLocationsActivityMembersInjector.create(
            editLocationsPresenterProvider, rxBusProvider, apiServiceProvider);
    // The daily-forecast presenter needs only the repository, not the bus.
    this.weatherDailyPresenterProvider =
        DailyForecastPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider);
    this.weatherDailyAcitivtyMembersInjector =
        WeatherDailyActivityMembersInjector.create(weatherDailyPresenterProvider);
    this.otherSettingActivityMembersInjector =
        OtherSettingActivityMembersInjector.create(apiServiceProvider);
    this.goRunDetailActivityMembersInjector =
        GoRunDetailActivityMembersInjector.create(rxBusProvider);
    this.openWeatherMapActivityMembersInjector =
        OpenWeatherMapActivityMembersInjector.create(rxBusProvider);
    this.activityProvider =
        DoubleCheck.provider(
            BaseActivityFactory.create(builder.activityModule));
  }

  /**
   * Fills MainActivity's fields from the RxBus and its presenter provider.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(EditLocationsActivity editLocationsActivity) {
    editLocationsActivityMembersInjector.injectMembers(editLocationsActivity);
  }

  @Override
  public void inject(WeatherDailyAcitivty weatherDailyAcitivty) {
    weatherDailyAcitivtyMembersInjector.injectMembers(weatherDailyAcitivty);
  }

  /**
   * TipsActivity, LanguageSettingActivity and DailyDetailActivity have no injected members, so
   * their inject methods run a no-op injector and leave the activity unchanged.
   */
  @Override
  public void inject(TipsActivity tipsActivity) {
    MembersInjectors.<TipsActivity>noOp().injectMembers(tipsActivity);
  }

  @Override
  public void inject(OtherSettingActivity otherSettingActivity) {
    otherSettingActivityMembersInjector.injectMembers(otherSettingActivity);
  }

  @Override
  public void inject(LanguageSettingActivity languageSettingActivity) {
    MembersInjectors.<LanguageSettingActivity>noOp().injectMembers(languageSettingActivity);
  }

  @Override
  public void inject(DailyDetailActivity dailyDetailActivity) {
    MembersInjectors.<DailyDetailActivity>noOp().injectMembers(dailyDetailActivity);
  }

  @Override
  public void inject(GoRunDetailActivity goRunDetailActivity) {
    goRunDetailActivityMembersInjector.injectMembers(goRunDetailActivity);
  }

  @Override
  public void inject(OpenWeatherMapActivity openWeatherMapActivity) {
    openWeatherMapActivityMembersInjector.injectMembers(openWeatherMapActivity);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once with a
   * NullPointerException, and build reports a missing input with IllegalStateException.
   */
  public static final class Builder {
    private BaseActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Example: calling build after only appComponent(...) throws IllegalStateException naming
     * BaseActivityModule, because that check runs first.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(BaseActivityModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(BaseActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
