/*
 * Dialog-scoped Dagger component that combines TipsModule with bindings from AppComponent, fills
 * the @Inject members of CheckStateDialogFragment and hands out a TipsDialogFragment.
 */
package com.torvalio.weather.di.component;

import com.torvalio.weather.component.DialogScope;
import com.torvalio.weather.di.modules.TipsModule;
import com.torvalio.weather.view.dialog.tips.CheckStateDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

@DialogScope
@dagger.Component(modules = TipsModule.class, dependencies = AppComponent.class)
public interface CheckStateDialogComponent {

  void inject(CheckStateDialogFragment magicMiniWidgetFragment);

  TipsDialogFragment getPresenter();
}
