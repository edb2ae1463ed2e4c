/*
 * Declares the activity-scoped Dagger component, which builds on AppComponent and injects fields
 * into nine activity types. Its implementation, DaggerActivityComponent, needs both a
 * BaseActivityModule and an AppComponent before build, and it can reach only the objects that
 * AppComponent exposes through its provision methods.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.di.modules.BaseActivityModule;
import com.torvalio.weather.component.ActivityScope;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;
import com.torvalio.weather.view.acitivity.EditLocationsActivity;
import com.torvalio.weather.view.acitivity.GoRunDetailActivity;
import com.torvalio.weather.view.acitivity.LanguageSettingActivity;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.acitivity.OpenWeatherMapActivity;
import com.torvalio.weather.view.acitivity.OtherSettingActivity;
import com.torvalio.weather.view.acitivity.TipsActivity;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;

import dagger.Component;

/**
 * Activity Component
 */
@ActivityScope
@Component(modules = BaseActivityModule.class, dependencies = AppComponent.class)
public interface ActivityComponent {

    /**
     * Returns the BaseActivity from BaseActivityModule; one component instance returns the same
     * object on every call.
     */
    BaseActivity getActivity();

    /**
     * Each inject overload fills the activity's injected fields, so call it before those fields
     * are read.
     */
    void inject(MainActivity activity);

    void inject(EditLocationsActivity activity);

    void inject(WeatherDailyAcitivty activity);

    void inject(TipsActivity activity);

    void inject(OtherSettingActivity activity);

    void inject(LanguageSettingActivity activity);

    void inject(DailyDetailActivity activity);

    void inject(GoRunDetailActivity activity);

    void inject(OpenWeatherMapActivity activity);
}
