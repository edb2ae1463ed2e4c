/*
 * Requests ski data from the repository for a SkiInfoView. loadSkiModels fetches a model list for
 * a city id and passes its inner list on. loadSkiPark fetches a park for a location. Both
 * subscriptions join the base set, so detachView cancels them, and each onCompleted and onError
 * hides loading when a view is attached.
 */
package com.torvalio.weather.presenter;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.SkModelList;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.widget.SkiInfoView;

import rx.Subscriber;

import javax.inject.Inject;

public class SkiInfoPresenter extends BasePresenter<SkiInfoView> {

    private WeatherRepository weatherApi;

    @Inject
    public SkiInfoPresenter(WeatherRepository weatherApi) {
        this.weatherApi = weatherApi;
    }


    public void loadSkiModels(final String cityId) {
        addSubscription(weatherApi.getSkModels(cityId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new Subscriber<SkModelList>() {
                    @Override
                    public void onCompleted() {
                        // Hiding here and in onError ends the loading state whether the request
                        // completes empty, completes after data, or fails.
                        if (SkiInfoPresenter.this.view != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SkiInfoPresenter.this.view != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(SkModelList skModels) {
                        // Loading is hidden as soon as data arrives, before the list is handed
                        // over, and again by onCompleted. A null model list skips the update.
                        if (SkiInfoPresenter.this.view != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                        }
                        if (skModels != null) {
                            SkiInfoPresenter.this.view.LoadSkiInfo(skModels.getSkiModels());
                        }
                    }
                }));
    }

    public void loadSkiPark(final String location) {
        // The Logger calls in this method only trace the park request's progress and error
        // messages.
        Logger.log("ski=====", "loas ing");
        addSubscription(weatherApi.getSkiPark(location)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new Subscriber<SkiPark>() {
                    @Override
                    public void onCompleted() {
                        if (SkiInfoPresenter.this.view != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and loading ends, but no error is shown to the view.
                        Logger.log("ski=====error", e.getMessage());
                        if (SkiInfoPresenter.this.view != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(SkiPark skiPark) {
                        Logger.log("ski=====", "loas ing");
                        // The park is shown only when both a view and a park are present;
                        // otherwise onCompleted clears the loading state.
                        if (SkiInfoPresenter.this.view != null && skiPark != null) {
                            SkiInfoPresenter.this.view.hideLoading();
                            Logger.log("ski=====", "success ing");
                            SkiInfoPresenter.this.view.loadSkiPark(skiPark);
                        }
                    }
                }));
    }
}
