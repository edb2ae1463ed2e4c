/*
 * Base service whose onCreate calls the subclass's injectComponent right after super.onCreate.
 * Subclasses can build a service component from the application component plus a ServiceModule
 * wrapping this service.
 */
package com.torvalio.weather.base;

import android.app.Service;
import android.content.Intent;

import com.torvalio.weather.App;
import com.torvalio.weather.di.component.AppComponent;
import com.torvalio.weather.di.component.DaggerServiceComponent;
import com.torvalio.weather.di.component.ServiceComponent;
import com.torvalio.weather.di.modules.ServiceModule;

public abstract class BaseService extends Service {

    protected AppComponent getAppComponent() {
        return App.getInstance().getComponent();
    }

    protected ServiceComponent getServiceComponent() {
        // Builds a fresh component and module each call; getAppComponent has no null check, so the
        // App instance must exist.
        return DaggerServiceComponent.builder().appComponent(getAppComponent()).serviceModule(getServiceModule()).build();
    }

    protected ServiceModule getServiceModule() {
        return new ServiceModule(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        injectComponent();
    }

    /**
     * Called exactly once from onCreate, after super.onCreate.
     */
    protected abstract void injectComponent();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates unchanged, so the default return value of Service applies.
        return super.onStartCommand(intent, flags, startId);
    }
}
