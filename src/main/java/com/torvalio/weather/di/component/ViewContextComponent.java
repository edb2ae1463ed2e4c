/*
 * App-scoped Dagger component on top of AppComponent whose only exposed binding is a Context from
 * ViewModule.
 */
package com.torvalio.weather.di.component;

import android.content.Context;

import com.torvalio.weather.component.AppScope;
import com.torvalio.weather.di.modules.ViewModule;

@AppScope
@dagger.Component(modules = ViewModule.class, dependencies = AppComponent.class)
public interface ViewContextComponent {

  Context getContext();
}
