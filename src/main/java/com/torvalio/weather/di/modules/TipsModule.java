/*
 * Dagger module that holds one TipsDialogFragment and exposes that same instance under
 * DialogScope.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.component.DialogScope;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class TipsModule {

    private TipsDialogFragment tipsPresenter;

    public TipsModule(TipsDialogFragment tipsPresenter) {
        // The fragment is kept for the module's lifetime and handed back unchanged.
        this.tipsPresenter=tipsPresenter;
    }

    @Provides
    @DialogScope
    TipsDialogFragment provideTipsPresenter() {
        return tipsPresenter;
    }
}
