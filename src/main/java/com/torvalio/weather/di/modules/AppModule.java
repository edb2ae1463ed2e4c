/*
 * Application-wide Dagger module that wraps one App instance. It exposes the App, its Context
 * view, a PagerCache and an RxBus, all marked @Singleton.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import com.torvalio.weather.App;
import com.torvalio.weather.base.bus.RxBus;

import dagger.Module;
import dagger.Provides;
import app.cache.PagerCache;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    App provideApp() {
        return app;
    }

    @Provides
    @Singleton
    @Named("AppContext")
    Context provideAppContext(){
        // The App itself serves as the "AppContext" Context, so this binding and provideApp return
        // the same object.
        return app;
    }

    @Provides
    @Singleton
    PagerCache provideCache() {
        return new PagerCache();
    }

    @Provides
    @Singleton
    RxBus provideBaseManager() {
        return RxBus.getInstance();
    }
}
