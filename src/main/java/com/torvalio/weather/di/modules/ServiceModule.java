/*
 * The service given at construction is the only state; both bindings are @ServiceScope, and the
 * context one is derived from that service.
 */
package com.torvalio.weather.di.modules;

import android.app.Service;
import android.content.Context;

import com.torvalio.weather.component.ServiceScope;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides the service itself and the service's
 * application context.
 */
@Module
public class ServiceModule {

    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @Provides
    @ServiceScope
    Context provideApplicationContext(){
        // Returns the Application rather than the service, so the Context binding refers to an
        // object that lives as long as the app process.
        return service.getApplication();
    }

    @Provides
    @ServiceScope
    Service provideService(){
        return service;
    }
}
