/*
 * Dagger members injector that fills CheckStateDialogFragment's airportPresenter and skiPresenter
 * fields from two providers. injectMembers sets both fields in one call, while the two static
 * methods each set one field from a provider passed in.
 */
package com.torvalio.weather.view.dialog.tips;

import dagger.MembersInjector;

import com.torvalio.weather.presenter.AirPortPresenter;
import com.torvalio.weather.presenter.SkiInfoPresenter;

import javax.inject.Provider;

public final class CheckStateDialogFragmentMembersInjector implements MembersInjector<CheckStateDialogFragment> {
  private final Provider<AirPortPresenter> repositoryProvider;

  private final Provider<SkiInfoPresenter> settingsProvider;

  public CheckStateDialogFragmentMembersInjector(Provider<AirPortPresenter> repositoryProvider, Provider<SkiInfoPresenter> settingsProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<CheckStateDialogFragment> create(Provider<AirPortPresenter> repositoryProvider, Provider<SkiInfoPresenter> settingsProvider) {  
      return new CheckStateDialogFragmentMembersInjector(repositoryProvider, settingsProvider);
  }

  /**
   * Rejects a null fragment before any provider is asked, so no presenter is obtained for it. Each
   * call asks each provider again through get() and overwrites whatever presenters the fragment
   * already held.
   */
  @Override
  public void injectMembers(CheckStateDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.airportPresenter = repositoryProvider.get();
    instance.skiPresenter = settingsProvider.get();
      }
  
  /**
   * Sets only airportPresenter and leaves skiPresenter as it is; injectSettings below does the
   * reverse.
   */
  public static void injectRepository(CheckStateDialogFragment instance, Provider<AirPortPresenter> repositoryProvider) {
    instance.airportPresenter = repositoryProvider.get();
  }
  
  public static void injectSettings(CheckStateDialogFragment instance, Provider<SkiInfoPresenter> settingsProvider) {
    instance.skiPresenter = settingsProvider.get();
  }
}
