/*
 * Dagger implementation of ServiceComponent that injects four service types using a ServiceModule
 * and an AppComponent. The ServiceModule supplies the service's Context and Service, both cached
 * by DoubleCheck, while the repository and RxBus are fetched from the AppComponent on each
 * request. A WeatherDataLoader factory combines the context, repository and bus for the widget
 * service. The notification and briefing services receive only the repository.
 */
package com.torvalio.weather.di.component;

import android.app.Service;
import android.content.Context;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.WeatherDataLoader;
import com.torvalio.weather.api.WeatherDataLoaderFactory;
import com.torvalio.weather.appwidget.WeatherWidgetService;
import com.torvalio.weather.appwidget.WeatherWidgetServiceMembersInjector;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.briefing.BriefingService;
import com.torvalio.weather.briefing.BriefingServiceInjector;
import com.torvalio.weather.di.modules.ServiceContextFactory;
import com.torvalio.weather.di.modules.ServiceFactory;
import com.torvalio.weather.di.modules.ServiceModule;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.notification.NotificationJobService_MembersInjector;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.notification.NotificationService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  /**
   * Assigned first in initialize because widgetDataSourceProvider captures it.
   */
  private Provider<Context> contextProvider;

  private Provider<WeatherRepository> apiServiceProvider;

  private Provider<RxBus> rxBusProvider;

  /**
   * Unscoped: this component does not cache the loader, so each request goes through
   * WeatherDataLoaderFactory.
   */
  private Provider<WeatherDataLoader> widgetDataSourceProvider;

  private MembersInjector<WeatherWidgetService> weatherWidgetServiceMembersInjector;

  private MembersInjector<NotificationService> notificationServiceMembersInjector;

  private MembersInjector<NotificationJobService> notificationJobServiceMembersInjector;

  private MembersInjector<BriefingService> briefingServiceMembersInjector;

  private Provider<Service> serviceProvider;

  private DaggerServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: contextProvider, apiServiceProvider and rxBusProvider must be set before the
   * loader factory and the injectors that capture them, or those would receive null.
   */
  private void initialize(final Builder builder) {
    this.contextProvider =
        DoubleCheck.provider(
            ServiceContextFactory.create(builder.serviceModule));
    this.apiServiceProvider = new Factory<WeatherRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherRepository get() {
        // A null repository from AppComponent throws a NullPointerException here.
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
    this.widgetDataSourceProvider =
        WeatherDataLoaderFactory.create(contextProvider, apiServiceProvider, rxBusProvider);
    // The widget service receives the loader provider and the bus; the other three injectors need
    // only the repository.
    this.weatherWidgetServiceMembersInjector =
        WeatherWidgetServiceMembersInjector.create(widgetDataSourceProvider, rxBusProvider);
    this.notificationServiceMembersInjector =
        NotificationService_MembersInjector.create(apiServiceProvider);
    this.notificationJobServiceMembersInjector =
        NotificationJobService_MembersInjector.create(apiServiceProvider);
    this.briefingServiceMembersInjector = BriefingServiceInjector.create(apiServiceProvider);
    // Cached like contextProvider; both read the same ServiceModule instance from the builder.
    this.serviceProvider =
        DoubleCheck.provider(
            ServiceFactory.create(builder.serviceModule));
  }

  /**
   * Runs the prebuilt injector; fields are filled only when this is called.
   */
  @Override
  public void inject(WeatherWidgetService service) {
    weatherWidgetServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(NotificationService service) {
    notificationServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(NotificationJobService service) {
    notificationJobServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(BriefingService service) {
    briefingServiceMembersInjector.injectMembers(service);
  }

  /**
   * Returns the Service supplied by the ServiceModule, the same object on each call for this
   * component.
   */
  @Override
  public Service getService() {
    return serviceProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  /**
   * Requires both inputs. Setters reject null at once, and build throws IllegalStateException if
   * ServiceModule, then AppComponent, is missing.
   */
  public static final class Builder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Each build call creates a separate component with its own cached Context and Service, even
     * when called again on the same builder.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
