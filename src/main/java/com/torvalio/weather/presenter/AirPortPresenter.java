/*
 * Presenter that fetches airport data from WeatherRepository and pushes it to an AirPortView. Each
 * loader composes its request with SchedulerTransformers.ioToMain(), subscribes with an anonymous
 * Subscriber and registers that subscription through addSubscription from BasePresenter.
 * loadAirPorts delivers a list, and loadAirPortInfo delivers one airport's details.
 */
package com.torvalio.weather.presenter;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPostList;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.AirPortView;

import rx.Subscriber;

import javax.inject.Inject;

/**
 * Class to handle the Airport view related logic
 */
public class AirPortPresenter extends BasePresenter<AirPortView> {

  private WeatherRepository weatherRepository;


  @Inject
  public AirPortPresenter(WeatherRepository weatherRepository) {
    this.weatherRepository = weatherRepository;
  }

  /**
   * responsible for loading the airport list for the given code
   */
  public void loadAirPorts(String code) {
    // Loading is hidden when a non-null list arrives, on completion (a state without airports
    // completes without one) or on error. Errors are only logged, not shown to the user.
    addSubscription(weatherRepository.getAirPostList(code)
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(new Subscriber<AirPostList>() {
          @Override
          public void onNext(AirPostList airPostList) {
            if (airPostList != null){
              view.hideLoading();
              view.showAirPorts(airPostList.getAirPortModels());
            }
          }

          @Override
          public void onCompleted() {
            if (view != null) {
              view.hideLoading();
            }
            Logger.log("AirPort request", "finish");
          }

          @Override
          public void onError(Throwable e) {
            if (view != null) {
              view.hideLoading();
            }
            Logger.log("AirPort request", e.getMessage());
          }
        }));
  }

  /**
   * Unlike loadAirPorts, completion leaves the loading indicator as it is, and an error both hides
   * it and shows the error message to the user. Otherwise loading is hidden only when a non-null
   * result arrives while a view is attached.
   */
  public void loadAirPortInfo(String code){
    addSubscription(weatherRepository.getAirPortInfo(code)
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(new Subscriber<AirPortInfo>() {
          @Override
          public void onNext(AirPortInfo airPortInfo) {
            if (view != null && airPortInfo != null) {
              view.hideLoading();
              // Only the getStermairport part of the response reaches the view.
              view.showAirPort(airPortInfo.getStermairport());
            }
          }

          @Override
          public void onCompleted() {
            Logger.log("AirPort request", "finish");
          }

          @Override
          public void onError(Throwable e) {
            if (view != null) {
              view.hideLoading();
              view.showMessage(e.getMessage());
            }
          }
        }));
  }

  /**
   * Static, so the asset path can be read without a presenter instance.
   */
  public static String getIconAssetPath(){return "airport/icon_airport.json";}

  /**
   * Adds nothing to the base behaviour, and neither loader starts on attach, so callers must
   * invoke them.
   */
  @Override
  protected void onViewAttached() {
    super.onViewAttached();
  }
}
