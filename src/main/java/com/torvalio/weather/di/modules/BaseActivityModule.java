/*
 * Exposes one BaseActivity, given at construction, as an @ActivityScope binding so objects in that
 * scope can receive the hosting activity.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.component.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseActivityModule {

    private final BaseActivity activity;

    public BaseActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    BaseActivity provideActivity() {
        return activity;
    }
}
