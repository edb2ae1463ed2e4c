/*
 * Supplies the TipsDialogFragment stored in TipsModule by calling provideTipsPresenter on each
 * get(). A null fragment in the module makes get() throw NullPointerException.
 */
package com.torvalio.weather.di.modules;

import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TipsPresenterFactory implements Factory<TipsDialogFragment> {
  private final TipsModule tipsModule;

  public TipsPresenterFactory(TipsModule tipsModule) {
    this.tipsModule = tipsModule;
  }

  /**
   * Static alternative to the constructor that returns the Factory interface type.
   */
  public static Factory<TipsDialogFragment> create(TipsModule tipsModule) {
    return new TipsPresenterFactory(tipsModule);
  }

  @Override
  public TipsDialogFragment get() {
    return Preconditions.checkNotNull(
        tipsModule.provideTipsPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
