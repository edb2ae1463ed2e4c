package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a SakuraPresenter from a repository provider. create returns it typed as
 * e_2, and get passes each new instance to i.a.
 */
public final class SakuraPresenterFactory implements e_2<SakuraPresenter> {
  private final c.e_2<SakuraPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public SakuraPresenterFactory(c.e_2<SakuraPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public SakuraPresenter get() {
    return i.a(membersInjector, new SakuraPresenter(weatherApiProvider.get()));
  }

  public static e_2<SakuraPresenter> create(c.e_2<SakuraPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new SakuraPresenterFactory(membersInjector, weatherApiProvider);
  }
}
