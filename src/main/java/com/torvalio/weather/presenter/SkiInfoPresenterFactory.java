package com.torvalio.weather.presenter;

import app.inject.e_2;
import app.inject.i;

import com.torvalio.weather.api.WeatherRepository;

import javax.inject.Provider;

/**
 * Factory that builds a SkiInfoPresenter from a repository provider. create returns it typed as
 * e_2, and get passes each new instance to i.a.
 */
public final class SkiInfoPresenterFactory implements e_2<SkiInfoPresenter> {
  private final c.e_2<SkiInfoPresenter> membersInjector;
  private final Provider<WeatherRepository> weatherApiProvider;

  public SkiInfoPresenterFactory(c.e_2<SkiInfoPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    this.membersInjector = membersInjector;
    this.weatherApiProvider = weatherApiProvider;
  }

  @Override public SkiInfoPresenter get() {
    return i.a(membersInjector, new SkiInfoPresenter(weatherApiProvider.get()));
  }

  public static e_2<SkiInfoPresenter> create(c.e_2<SkiInfoPresenter> membersInjector, Provider<WeatherRepository> weatherApiProvider) {
    return new SkiInfoPresenterFactory(membersInjector, weatherApiProvider);
  }
}
