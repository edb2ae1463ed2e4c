/*
 * Fetches sakura data for a SakuraView. loadCurrentSakura asks the repository for the park at a
 * location, and loadOtherSakura asks for general sakura info. Each request joins the base
 * subscription set, so detachView cancels it, and a non-null result goes to the matching view
 * method.
 */
package com.torvalio.weather.presenter;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.view.widget.SakuraView;

import rx.Subscriber;

import javax.inject.Inject;

public class SakuraPresenter extends BasePresenter<SakuraView> {

    private WeatherRepository weatherApi;

    @Inject
    public SakuraPresenter(WeatherRepository weatherApi) {
        this.weatherApi = weatherApi;
    }


    public void loadCurrentSakura(String location) {
        addSubscription(weatherApi.getSakuraPark(location)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new Subscriber<SakuraPark>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden on completion and on error alike, so an empty or
                        // failed request still ends it. The null check covers a view cleared by
                        // detachView.
                        if (SakuraPresenter.this.view != null) {
                            SakuraPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SakuraPresenter.this.view != null) {
                            SakuraPresenter.this.view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(SakuraPark sakuraPark) {
                        // A null park skips the view, leaving onCompleted to hide the loading
                        // indicator.
                        if (sakuraPark != null) {
                            SakuraPresenter.this.view.hideLoading();
                            SakuraPresenter.this.view.loadCurrentSakura(sakuraPark);
                        }
                    }
                }));
    }

    public void loadOtherSakura() {
        addSubscription(weatherApi.getSakuraInfo()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new Subscriber<SakuraInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors from the info request are swallowed, and no loading state is touched,
                    // so a failure leaves the view unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SakuraInfo sakuraInfo) {
                        if(sakuraInfo!=null){
                            SakuraPresenter.this.view.loadOtherSakura(sakuraInfo);
                        }
                    }
                }));
    }
}
