/*
 * Sets up process-wide state when the application starts. onCreate publishes this instance through
 * getInstance, builds the Dagger component that getComponent returns, records the install and
 * latest versions, initializes the ad library, applies the saved language and registers a
 * connectivity receiver. getInstance and getComponent return null until onCreate has run.
 */
package com.torvalio.weather;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.torvalio.weather.di.component.AppComponent;
import com.torvalio.weather.di.component.DaggerAppComponent;
import com.torvalio.weather.di.modules.ApiModule;
import com.torvalio.weather.di.modules.AppModule;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.receiver.ConnectionChangeReceiver;
import com.torvalio.weather.view.acitivity.LanguageSettingActivity;

/**
 * The application: builds the app-wide Dagger graph that activities, fragments, services and
 * dialogs inject from.
 */
public class App extends Application {

    /**
     * Static so code without a Context can reach the application; ApiKeys and RemoteConfigManager
     * treat null as not yet created.
     */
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
        com.solvano.adlib.common.AdInitializer.init(this);
        LanguageSettingActivity.applySavedLanguage(this);
        // Connectivity changes reach only receivers registered at run time since Android 7.
        registerReceiver(new ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
