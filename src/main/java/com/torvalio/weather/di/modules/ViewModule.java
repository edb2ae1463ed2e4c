/*
 * Provides the Context passed to its constructor under @AppScope, keeping it as given rather than
 * switching to the application context as ApiModule does.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import com.torvalio.weather.component.AppScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule {
    private Context context;

    public ViewModule(Context context) {
        this.context = context;
    }
    @AppScope
    @Provides
    Context provideContext() {
        return context;
    }
}
