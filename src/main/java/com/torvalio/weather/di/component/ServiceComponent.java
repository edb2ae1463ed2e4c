/*
 * Service-scoped Dagger component built from ServiceModule on top of AppComponent. It fills the
 * @Inject members of the widget, briefing and notification services and exposes the Context and
 * Service bindings to code running in a service.
 */
package com.torvalio.weather.di.component;

import android.app.Service;
import android.content.Context;

import com.torvalio.weather.appwidget.WeatherWidgetService;
import com.torvalio.weather.briefing.BriefingService;
import com.torvalio.weather.component.ServiceScope;
import com.torvalio.weather.di.modules.ServiceModule;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.notification.NotificationService;

@ServiceScope
@dagger.Component(modules = ServiceModule.class, dependencies = AppComponent.class)
public interface ServiceComponent {

  void inject(WeatherWidgetService widgetService);

  void inject(BriefingService briefingService);
  void inject(NotificationService notificationService);
  void inject(NotificationJobService notificationJobService);
  Context getContext();
  Service getService();
}
