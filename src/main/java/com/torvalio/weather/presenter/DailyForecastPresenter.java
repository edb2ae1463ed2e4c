/*
 * Loads a daily forecast and passes its day list to a DailyForecastView. loadForecast reads an
 * Intent and fetches remotely when pager data and a key are present. Otherwise it shows a list
 * carried in the Intent, or shows loading. The remote chain resolves the pager's location from its
 * coordinates, then requests the daily cast and wraps both in a WeatherDailyModel proxy.
 */
package com.torvalio.weather.presenter;

import android.content.Intent;
import android.text.TextUtils;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.proxy.WeatherDailyModelV3Proxy;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.DailyForecastView;

import rx.Observable;

import java.util.ArrayList;

import javax.inject.Inject;

public class DailyForecastPresenter extends BasePresenter<DailyForecastView> {
    private WeatherRepository weatherApi;

    @Inject
    public DailyForecastPresenter(WeatherRepository weatherApi) {
        super();
        this.weatherApi = weatherApi;
    }

    private Observable<WeatherDailyModel> buildDailyForecast(WeatherPager model, String lang) {
        // Pairs the pager with the location looked up from its latitude and longitude. A null on
        // either side becomes a null pair that the filter drops, so nothing is emitted and the
        // view stays as it was.
        return Observable.just(model)
                .zipWith(weatherApi.getLocationByCoords(model.getLat(), model.getLon(), null), (result, geoLocms) -> {
                    if (geoLocms == null || result == null) return null;
                    return new WeatherPresenter.LocationPagerPair(geoLocms, result);
                })
                .filter(pair -> pair != null)
                .flatMap(pair -> Observable.zip(
                        Observable.just(pair.location), weatherApi.getDailyCastForLang(pair.pager, lang),
                        (location, dailyCast) -> (WeatherDailyModel) WeatherDailyModelV3Proxy.getIntance(dailyCast, location))
                );

    }

    public void loadForecast(Intent intent) {
        if (intent != null) {
            ArrayList<WeatherDailyModel.WeatherDailyInfo> list = intent.getParcelableArrayListExtra("INTENT_KEY_DATA");
            WeatherPager data = intent.getParcelableExtra("INTENT_KEY_WEATHER_PAGE_DATA");
            String lang = ApiKeys.getPlusApiKey();
            // A remote fetch takes priority over any list in the Intent. A null or empty key sends
            // control to the Intent list instead.
            if (data != null && !TextUtils.isEmpty(lang))
                fetchForecast(data, lang);
            else if (list != null && !list.isEmpty())
                view.showDailyForecast(list);
            else
                view.showLoading();
        } else {
            view.showLoading();
        }
    }

    private void fetchForecast(WeatherPager pager, String lang) {
        // Registering with the base class lets detachView cancel the request.
        addSubscription(
                buildDailyForecast(pager, lang)
                        .compose(SchedulerTransformers.ioToMain())
                        .subscribe(result -> {
                            // A result without a weather list is dropped. Failures are only
                            // printed and sent to Analytics, so the view keeps whatever it showed
                            // before.
                            if (result != null && result.getWeathers() != null) {
                                view.showDailyForecast(result.getWeathers());
                            }
                        }, error -> {
                            error.printStackTrace();
                            Analytics.logEvent("weather_25days_request_fail",
                                    "exception", error.getMessage());
                        })
        );
    }
}
