/*
 * Declares the application-wide singleton Dagger component built from AppModule and ApiModule. Its
 * provision methods are the only objects that dependent activity, fragment, dialog and service
 * components can reach.
 */
package com.torvalio.weather.di.component;

import android.content.Context;

import com.torvalio.weather.App;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.di.modules.ApiModule;
import com.torvalio.weather.di.modules.AppModule;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

import app.cache.PagerCache;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    @Named("AppContext") Context getAppContext();

    // Returns the single RxBus instance, which dependent components pass to presenters and
    // injectors.
    RxBus getDataRepository();

    App getApp();

    PagerCache getEventBus();

    // Returns the single WeatherRepository, which DaggerAppComponent builds from four API
    // services.
    WeatherRepository getApiService();

    /* Activity */
    void inject(BaseActivity baseActivity);

    /* Fragment */
    void inject(BaseFragment baseFragment);

    /* Dialog */
    void inject(TipsDialogFragment tipsDialogFragment);

}
