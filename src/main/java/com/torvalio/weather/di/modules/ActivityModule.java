/*
 * Dagger module built around one BaseFragment that exposes the fragment and its host activity as
 * fragment-scoped bindings.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.component.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private BaseFragment fragment;

    public ActivityModule(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @FragmentScope
    BaseActivity provideActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity. An unattached
        // fragment yields null, which ActivityFactory then rejects.
        return (BaseActivity) fragment.getActivity();
    }

    @Provides
    @FragmentScope
    BaseFragment provideFragment() {
        return fragment;
    }

}
