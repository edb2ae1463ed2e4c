/*
 * Presenter behind a WeatherSearchView's location list. It shows the stored pagers on attach and,
 * once fine-location permission is granted, turns the device location into a city pager. It also
 * searches cities by text and adds pagers by name. loadState tracks the location lookup from
 * STATE_IDLE through STATE_LOADING to STATE_LOADED or STATE_FAILED, and prevents a second lookup
 * from starting while one runs.
 */
package com.torvalio.weather.presenter;

import android.Manifest;
import android.text.TextUtils;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.R;
import com.torvalio.weather.api.CacheState;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.view.WeatherSearchView;

import rx.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class LocationPresenter extends BasePresenter<WeatherSearchView> {

  private WeatherRepository weatherRepository;
  private RxBus appPreferences;

  /**
   * SOURCE retention drops this annotation at compile time, so it cannot be read through
   * reflection at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LocationMarker {
  }

  public static final int STATE_IDLE = -1;
  public static final int STATE_LOADING = 0;
  public static final int STATE_LOADED = 1;
  public static final int STATE_FAILED = 2;

  private int loadState = STATE_IDLE;

  @Inject
  public LocationPresenter(WeatherRepository weatherRepository, RxBus appPreferences) {
    this.weatherRepository = weatherRepository;
    this.appPreferences = appPreferences;
  }

  @Override protected void onViewAttached() {
    // A null pager leaves loadState unchanged, but the view still receives it.
    WeatherPager pager = weatherRepository.getPagerOrLatest();
    if (pager != null) {
      loadState = STATE_LOADED;
    }
    view.updatePager(pager);
    view.showPagerList(weatherRepository.getPagers());
  }

  public boolean isLocationEnabled() {
    return weatherRepository.hasSelectedPager();
  }

  /**
   * This calls the service to load the exact address based on the current location
   * and passes the resulting pager to the view.
   */
  private void loadLocationWeather() {
    // Only a lookup in progress blocks a new one; after STATE_LOADED or STATE_FAILED a refresh
    // starts over.
    if (loadState == STATE_LOADING) {
      return;
    }
    loadState = STATE_LOADING;
    view.refreshPagers();
    // The location is resolved first, then a data set is fetched for its coordinates, narrowed
    // from double to float. The cache state asks for uncached data with a 4 second expiry. Each
    // result is delayed by 300 ms before delivery.
    addSubscription(
        weatherRepository.requestLocation(getContext()).flatMap(location -> {
          return weatherRepository.getDataSet((float) location.getLatitude(),
              (float) location.getLongitude(),
              new CacheState.CacheStateBuilder().setCached(false).setExpirySeconds(4L).build())
              .map(weatherSet -> {
                // The pager keeps the raw location and takes only the city and state from the data
                // set.
                WeatherPager pager = new WeatherPager(location);
                pager.setCity(weatherSet.getCity());
                pager.setState(weatherSet.getState());
                return pager;
              });
        })
            .delay(300, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformers.ioToMain())
            .subscribe(weatherPager -> {
          if (weatherPager != null) {
            loadState = STATE_LOADED;
          }
          view.updatePager(weatherPager);
        }, throwable -> {
          // A failure of either the location request or the data request marks the lookup as
          // failed and shows the string resource in place of the city name.
          loadState = STATE_FAILED;
          view.showCityName(getContext().getString(R.string.wearing_have_no_locate_permission));
        }));
  }

  public int getLoadState() {
    return loadState;
  }

  /**
   * This is required to check the location permission and start the loading process.
   */
  private void requestLocationPermission() {
    addSubscription(com.tbruyelle.rxpermissions.RxPermissions.getInstance(view.getContext2())
        .request(Manifest.permission.ACCESS_FINE_LOCATION)
        .subscribe(granted -> {
          // The loading indicator follows the permission result, so a denial hides it; permission
          // errors are swallowed.
          if (granted) {
            loadLocationWeather();
          }
          if (view != null) {
            view.setLoadingVisible(granted);
          }
        }, throwable -> {
        }));
  }

  /**
   * Requests the location permission and reloads the current location once it is granted.
   */
  public void refreshLocation() {
    requestLocationPermission();
  }

  public void searchCity(String query) {
    // TextUtils.isEmpty also treats null as empty, so null and zero-length queries return before
    // any request.
    if (TextUtils.isEmpty(query)) {
      return;
    }
    addSubscription(weatherRepository.searchCities(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(searchResult -> {
      // A null result and an empty list get the same showMessage call as an error does.
      if (searchResult != null && !searchResult.getList().isEmpty()) {
        view.showSearchResult(searchResult);
      } else {
        view.showMessage("");
      }
    }, throwable -> {
      view.showMessage("");
    }));
  }

  /**
   * Adds the pager without the duplicate check that addLocation performs.
   */
  public void saveLocation(WeatherPager pager) {
    weatherRepository.addPager(pager);
  }

  /**
   * Adds the given pager unless it is already in the list.
   */
  public void addLocation(WeatherPager pager) {
    if(pager == null){
      return;
    }

    List<WeatherPager> pagerList = weatherRepository.getPagers();

    // Duplicates are found through WeatherPager.equals. With pagers [A, B], a pager equal to B has
    // index 1 and is skipped. A null list adds nothing.
    if(pagerList != null && pagerList.indexOf(pager) < 0){
      weatherRepository.addPager(pager);
    }
  }
  /**
   * Looks up the location with the given name and passes it to the view as a pager.
   */
  public void loadWeatherByName(String city, int loadingForPosition) {
    if (view != null) {
      view.refreshPagers();
    }
    addSubscription(weatherRepository.getLocationModel(city)
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(locationModel -> {
          // loadingForPosition is passed into the new pager unchanged.
          view.addPager(new WeatherPager(locationModel.getLocalizedName(),locationModel.getCountryId(),
              locationModel.getLatitude(), locationModel.getLongitude(),
              loadingForPosition));
        }, throwable -> {
          view.showCityName(getContext().getString(R.string.webview_load_fail));
        }));
  }
}
