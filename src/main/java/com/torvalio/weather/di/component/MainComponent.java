/*
 * Fragment-scoped Dagger component built from ActivityModule on top of AppComponent. Each inject
 * overload fills the @Inject members of one fragment type, and getActivity and getBaseFragment
 * expose the BaseActivity and BaseFragment bindings. A caller must pass its own concrete fragment
 * class, because the overload is chosen by the argument's static type.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.component.FragmentScope;
import com.torvalio.weather.di.modules.ActivityModule;
import com.torvalio.weather.view.fragment.AddLocationFragment;
import com.torvalio.weather.view.fragment.MainFragment;
import com.torvalio.weather.view.fragment.NotificationsFragment;
import com.torvalio.weather.view.fragment.RadarFragment;
import com.torvalio.weather.view.fragment.WeatherFragment;
import com.torvalio.weather.view.fragment.WidgetFragment;
import com.torvalio.weather.view.fragment.WidgetLocalFragment;
import com.torvalio.weather.view.fragment.WidgetOnlineFragment;

@FragmentScope
@dagger.Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface MainComponent {
  BaseActivity getActivity();

  void inject(AddLocationFragment locationFragment);

  void inject(NotificationsFragment notificationsFragment);

  void inject(WeatherFragment weatherFragment);
  void inject(RadarFragment radarFragment);

  void inject(MainFragment mainFragment);

  void inject(WidgetFragment widgetFragment);
  void inject(WidgetOnlineFragment widgetOnlineFragment);

  BaseFragment getBaseFragment();

  void inject(WidgetLocalFragment widgetOnlineFragment);
}
