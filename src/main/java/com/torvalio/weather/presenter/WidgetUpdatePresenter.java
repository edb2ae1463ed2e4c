/*
 * Presenter that asks the repository for the widget update matching the app's version code and
 * passes any non-null result to the attached WidgetView. Completion and errors are ignored.
 */
package com.torvalio.weather.presenter;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WidgetUpdate;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.view.WidgetView;

import rx.Subscriber;

import javax.inject.Inject;

/**
 * Need to get the Widget update
 */
public class WidgetUpdatePresenter extends BasePresenter<WidgetView> {
  private WeatherRepository weatherRepository;
  private RxBus appPreferences;
  private boolean loading = false;
  private String widgetId;

  @Inject
  public WidgetUpdatePresenter(WeatherRepository weatherRepository, RxBus appPreferences) {
    this.weatherRepository = weatherRepository;
    this.appPreferences = appPreferences;
  }

  /**
   * Keeps the id as decimal text, so 42 becomes "42".
   */
  protected void setWidgetId(int widgetId) {
    this.widgetId = String.valueOf(widgetId);
  }

  @Override
  protected void onViewAttached() {
  }

  public void loadWidgetUpdate() {
    if (loading) {
      return;
    }
    // The version code is read through view.getContext2(), so a view must be attached when this
    // runs.
    addSubscription(weatherRepository.getWidgetUpdate(String.valueOf(CommonUtils.getVersionCode(view.getContext2())))
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(new Subscriber<WidgetUpdate>() {
          @Override
          public void onNext(WidgetUpdate result) {
            // A null result is dropped, and so is any result that arrives after the view is gone.
            if (result != null) {
              if (view != null) {
                view.showWidgetUpdate(result);
              }
            }
          }

          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }
        }));
  }
}
