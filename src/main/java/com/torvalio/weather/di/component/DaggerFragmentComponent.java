/*
 * Dagger implementation of MainComponent that injects fragments using objects from an AppComponent
 * plus one ActivityModule. initialize first builds three delegating providers for the repository,
 * RxBus and PagerCache. It then builds five unscoped presenter factories on top of those, and
 * after that one members injector per fragment type. The ActivityModule supplies a BaseActivity
 * and a BaseFragment, each cached by DoubleCheck for the life of the component. Each inject method
 * simply runs the matching prebuilt injector.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.di.modules.ActivityFactory;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.di.modules.BaseFragmentFactory;
import com.torvalio.weather.presenter.WeatherPagePresenter;
import com.torvalio.weather.presenter.WeatherPagePresenterFactory;
import com.torvalio.weather.presenter.WeatherPresenter;
import com.torvalio.weather.presenter.WeatherPresenterFactory;
import com.torvalio.weather.presenter.WidgetListPresenter;
import com.torvalio.weather.presenter.WidgetListPresenterFactory;
import com.torvalio.weather.presenter.WidgetDisplayPresenter;
import com.torvalio.weather.presenter.WidgetDisplayPresenterFactory;
import com.torvalio.weather.presenter.WallpaperCategoryPresenter;
import com.torvalio.weather.presenter.WallpaperCategoryPresenterFactory;
import com.torvalio.weather.view.fragment.AddLocationFragment;
import com.torvalio.weather.view.fragment.MainFragment;
import com.torvalio.weather.view.fragment.NotificationsFragment;
import com.torvalio.weather.view.fragment.RadarFragment;
import com.torvalio.weather.view.fragment.WeatherFragment;
import com.torvalio.weather.view.fragment.WidgetFragment;
import com.torvalio.weather.view.fragment.WidgetLocalFragment;
import com.torvalio.weather.view.fragment.WidgetOnlineFragment;
import com.torvalio.weather.view.fragment.AddLocationFragmentMembersInjector;
import com.torvalio.weather.view.fragment.MainFragmentMembersInjector;
import com.torvalio.weather.view.fragment.NotificationsFragmentMembersInjector;
import com.torvalio.weather.view.fragment.RadarFragment_MembersInjector;
import com.torvalio.weather.view.fragment.WeatherFragment_MembersInjector;
import com.torvalio.weather.view.fragment.WidgetFragment_MembersInjector;
import com.torvalio.weather.view.fragment.WidgetLocalFragment_MembersInjector;
import com.torvalio.weather.view.fragment.WidgetOnlineFragment_MembersInjector;

import app.cache.PagerCache;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements MainComponent {
  /**
   * The three providers below hold no state of their own; every get goes back to the AppComponent,
   * which returns its single cached instance.
   */
  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<PagerCache> eventBusProvider;

  /**
   * The only presenter that also takes the PagerCache.
   */
  private Provider<WeatherPresenter> weatherPresenterProvider;

  private MembersInjector<WeatherFragment> weatherFragmentMembersInjector;

  private Provider<WeatherPagePresenter> mainFragmentPresenterProvider;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private MembersInjector<RadarFragment> radarFragmentMembersInjector;

  private Provider<WidgetListPresenter> widgetLocalPresenterProvider;

  private MembersInjector<WidgetLocalFragment> widgetLocalFragmentMembersInjector;

  private Provider<WidgetDisplayPresenter> widgetOnlinePresenterProvider;

  private MembersInjector<WidgetOnlineFragment> widgetOnlineFragmentMembersInjector;

  private Provider<WallpaperCategoryPresenter> widgetPresenterProvider;

  private MembersInjector<WidgetFragment> widgetFragmentMembersInjector;

  private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

  private Provider<BaseActivity> activityProvider;

  private Provider<BaseFragment> baseFragmentProvider;

  private MembersInjector<AddLocationFragment> addLocationFragmentMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Provider fields are assigned in dependency order, because each factory and injector captures
   * the field values passed to create. Putting a presenter above the bus or repository provider
   * would hand it null.
   */
  private void initialize(final Builder builder) {
    this.apiServiceProvider = new Factory<WeatherRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherRepository get() {
        return Preconditions.checkNotNull(
            appComponent.getApiService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.rxBusProvider = new Factory<RxBus>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public RxBus get() {
        return Preconditions.checkNotNull(
            appComponent.getDataRepository(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Needed only by WeatherPresenter and by MainFragment's injector.
    this.eventBusProvider = new Factory<PagerCache>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public PagerCache get() {
        // A null PagerCache from AppComponent fails here with a NullPointerException rather than
        // later inside a fragment.
        return Preconditions.checkNotNull(
            appComponent.getEventBus(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Presenters get a no-op members injector, so no field injection is applied after
    // construction. None of them is wrapped in DoubleCheck, so this component caches none of them.
    this.weatherPresenterProvider = WeatherPresenterFactory.create(
        MembersInjectors.noOp(), apiServiceProvider, rxBusProvider, eventBusProvider);
    this.weatherFragmentMembersInjector =
        WeatherFragment_MembersInjector.create(weatherPresenterProvider, rxBusProvider);
    this.mainFragmentPresenterProvider =
        WeatherPagePresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    // MainFragment also receives the PagerCache, alongside the bus and its presenter.
    this.mainFragmentMembersInjector = MainFragmentMembersInjector.create(
        rxBusProvider, mainFragmentPresenterProvider, eventBusProvider);
    // RadarFragment, NotificationsFragment and AddLocationFragment need only the RxBus.
    this.radarFragmentMembersInjector = RadarFragment_MembersInjector.create(rxBusProvider);
    this.widgetLocalPresenterProvider =
        WidgetListPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    this.widgetLocalFragmentMembersInjector =
        WidgetLocalFragment_MembersInjector.create(widgetLocalPresenterProvider, rxBusProvider);
    this.widgetOnlinePresenterProvider =
        WidgetDisplayPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    this.widgetOnlineFragmentMembersInjector =
        WidgetOnlineFragment_MembersInjector.create(widgetOnlinePresenterProvider, rxBusProvider);
    // WidgetFragment is paired with WallpaperCategoryPresenter, while WidgetLocalFragment uses
    // WidgetListPresenter and WidgetOnlineFragment uses WidgetDisplayPresenter.
    this.widgetPresenterProvider =
        WallpaperCategoryPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, rxBusProvider);
    this.widgetFragmentMembersInjector =
        WidgetFragment_MembersInjector.create(widgetPresenterProvider, rxBusProvider);
    this.notificationsFragmentMembersInjector =
        NotificationsFragmentMembersInjector.create(rxBusProvider);
    // This provider and baseFragmentProvider both come from the same ActivityModule, held in the
    // builder's fragmentModule field. DoubleCheck makes the first get create the object and later
    // gets return it.
    this.activityProvider =
        DoubleCheck.provider(
            ActivityFactory.create(builder.fragmentModule));
    this.baseFragmentProvider =
        DoubleCheck.provider(
            BaseFragmentFactory.create(builder.fragmentModule));
    // Assigned last, but it depends only on rxBusProvider, which is already set.
    this.addLocationFragmentMembersInjector = AddLocationFragmentMembersInjector.create(rxBusProvider);
  }

  /**
   * Returns the same BaseFragment on every call for this component instance.
   */
  @Override
  public BaseFragment getBaseFragment() {
    return baseFragmentProvider.get();
  }

  /**
   * Fills WeatherFragment's fields from its presenter and the RxBus.
   */
  @Override
  public void inject(WeatherFragment fragment) {
    weatherFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MainFragment fragment) {
    mainFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RadarFragment fragment) {
    radarFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WidgetLocalFragment fragment) {
    widgetLocalFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WidgetOnlineFragment fragment) {
    widgetOnlineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WidgetFragment fragment) {
    widgetFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    notificationsFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Returns the cached BaseActivity supplied by the ActivityModule.
   */
  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Runs the bus-only injector prepared in initialize.
   */
  @Override
  public void inject(AddLocationFragment fragment) {
    addLocationFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Both inputs are required. activityModule(...) stores into fragmentModule, and build throws
   * IllegalStateException naming ActivityModule or AppComponent, checked in that order, if one is
   * unset.
   */
  public static final class Builder {
    private ActivityModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Example: a builder given only appComponent(...) fails with the ActivityModule canonical name
     * followed by " must be set", because the module check runs first.
     */
    public MainComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects a null module immediately with a NullPointerException,
     * before build runs.
     */
    public Builder activityModule(ActivityModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
