package com.torvalio.weather;

import android.app.Application;

import com.torvalio.weather.di.component.AppComponent;
import com.torvalio.weather.di.component.DaggerAppComponent;
import com.torvalio.weather.di.modules.ApiModule;
import com.torvalio.weather.di.modules.AppModule;
import com.torvalio.weather.helper.Settings2;

/**
 * The application: builds the app-wide Dagger graph that activities, fragments, services and
 * dialogs inject from.
 */
public class App extends Application {

    private static App instance;

    private AppComponent component;

    public static App getInstance() {
        return instance;
    }

    public AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = DaggerAppComponent.builder()
                .networkModule(new AppModule(this))
                .apiModule(new ApiModule(this))
                .build();
        Settings2.UserState.recordInstallVersion();
        Settings2.UserState.recordLatestVersion();
        Settings2.recordActiveDay();
    }
}
