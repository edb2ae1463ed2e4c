/*
 * Presenter that loads the widget catalogue for a WidgetListView and marks entries that match
 * widget packages installed on the device. loadWidgets takes the cached catalogue from the
 * repository. For each emission it runs loadWidgetsWithCache, which asks the repository about the
 * installed packages, and then mergeWidgets combines both lists. cachedWidgets keeps the last list
 * shown so it can be reported again, and displayCount caps display statistics.
 */
package com.torvalio.weather.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.rxutil.ObservableUtils;
import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WidgetStatistic;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.WidgetListView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WidgetDisplayPresenter extends BasePresenter<WidgetListView> {

  /**
   * Set before subscribing and cleared in onCompleted or onError, so a second loadWidgets during a
   * load returns early.
   */
  private boolean loading = false;
  /**
   * Holds the last non-null merged list shown, for reportCachedDisplay.
   */
  private WidgetsList cachedWidgets;

  private WeatherRepository weatherRepository;
  private RxBus appPreferences;
  private int displayCount = 0;

  @Inject
  public WidgetDisplayPresenter(WeatherRepository weatherRepository, RxBus appPreferences){

    this.weatherRepository = weatherRepository;
    this.appPreferences = appPreferences;
  }

  @Override
  protected void onViewAttached() {

  }

  private Observable<WidgetsList> loadWidgetsWithCache(){
    Observable<WidgetsList> loadCache = Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
          if(!subscriber.isUnsubscribed()){
            subscriber.onNext(getInstalledWidgetPackages());
            subscriber.onCompleted();
          }
        }).flatMap((Func1<List<String>, Observable<WidgetsList>>) packagesInstalled -> {
          String packages = "";
          // One package is sent as it is, and ["a", "b", "c"] becomes "a,b,c". With no installed
          // package the loop never runs and packages keeps its initial value, which is still sent
          // to the repository.
          if(packagesInstalled.size() == 1){
            packages = packagesInstalled.get(0);
          } else {
            // comma-separated list of the installed packages
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < packagesInstalled.size(); i++) {
              if ( i == packagesInstalled.size() - 1) {
                builder.append(packagesInstalled.get(i));
              } else {
                builder.append(packagesInstalled.get(i)).append(",");
              }
              packages = builder.toString();
            }
          }
          return weatherRepository.getWidgetsListInstalled(packages);
    });
    // When this emits nothing, loadWidgets supplies an empty WidgetsList through defaultIfEmpty,
    // so the merge still runs against the cached list.
    return ObservableUtils.orEmpty(loadCache);
  }

  /**
   * Uses the same prefix filter as WidgetListPresenter.getInstalledWidgetPackages and returns an
   * empty list rather than null.
   */
  public List<String> getInstalledWidgetPackages() {
    List<String> widgetsList = new ArrayList<>();
    widgetsList.clear();
    PackageManager packageManager = getContext().getPackageManager();
    List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
    if (packageInfoList != null) {
      for (PackageInfo packageInfo : packageInfoList) {
        if (packageInfo.packageName != null && (packageInfo.packageName.startsWith("com.weather.widget") || packageInfo.packageName.startsWith("com.torvalio.weather.widget"))) {
          widgetsList.add(packageInfo.packageName);
        }
      }

    }
    return widgetsList;
  }

  public void loadWidgets() {
    if(view != null) {
      // showError runs on every call, including a call that the loading guard then cuts short.
      view.showError();
    }
    if (loading) {
      return;
    }
    loading = true;
    // The cached list is fetched first. Each cached result then drives the installed-packages
    // request, and the two lists are merged; with no installed widget the catalogue shows alone.
    addSubscription(weatherRepository.getWidgetsListCached("firstEchelon", true)
        .flatMap(cache -> loadWidgetsWithCache().defaultIfEmpty(new WidgetsList())
            .map(widgetsList -> mergeWidgets(widgetsList, cache)))
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(new Subscriber<WidgetsList>() {
          @Override
          public void onNext(WidgetsList widgetsList) {
            if (widgetsList != null) {
              cachedWidgets = widgetsList;
              if (view != null) {
                view.showWidgetList(widgetsList);
                // Only a list that came from the network triggers a display statistic, built from
                // the default user state and the app version code.
                if (widgetsList.isFromNetwork()) {
                  reportStatistic(WidgetStatistic.getDisplayAction(Settings2.UserState.getDefaultString(),CommonUtils.getVersionCode(getContext()),widgetsList));
                }
              }

            }
          }

          @Override
          public void onCompleted() {
            loading = false;
            if (view != null) {
              view.hideLoading();
            }
          }

          @Override
          public void onError(Throwable e) {
            loading = false;
            if (view != null) {
              view.hideLoading();
              // Errors are not shown; the view only hides loading and dismisses the widget editor.
              view.dismissWidgetEditor();
            }
          }
        }));
  }

  /**
   * Re-sends the last shown list as a display statistic, counted against the same cap as other
   * display reports.
   */
  public void reportCachedDisplay() {
    if (cachedWidgets != null) {
      reportStatistic(
          WidgetStatistic.getDisplayAction(Settings2.UserState.getDefaultString(),CommonUtils.getVersionCode(getContext()), cachedWidgets));
    }
  }

  /**
   * Each fresh bean is compared with every cached bean. On a package match the fresh bean is
   * collected and the cached bean gets state 3. On a mismatch the fresh bean gets state 2 for the
   * radar package and 3 for any other, and a fresh bean without a package sets the cached bean to
   * 0. Matched fresh beans are then dropped and the rest appended. Example: cached [X, Y] and
   * fresh [Y, Z] give [X, Y at 3, Z at 3], and X keeps its state.
   */
  private WidgetsList mergeWidgets(WidgetsList fresh, WidgetsList cached) {
    WidgetsList widgetsList = new WidgetsList();
    List<WidgetsBean> cacheBeans = cached.unWrap();
    List<WidgetsBean> freshBeans = fresh.unWrap();
    if (cacheBeans == null) {
      cacheBeans = new ArrayList<>();
    }
    try {
      if (freshBeans != null) {
        List<WidgetsBean> installedBeans = new ArrayList<>();
        for (WidgetsBean freshBean : freshBeans) {
          for (WidgetsBean widgetsBean : cacheBeans) {
            String cachePackage = widgetsBean.getPackageX();
            String freshPackage = freshBean.getPackageX();
            if (cachePackage != null && cachePackage.equals(freshPackage)) {
              installedBeans.add(freshBean);
              widgetsBean.setWidgetState(3);
            } else {
              if (freshPackage != null) {
                if (freshPackage.equals("com.realtime.radar.weather.forecast")) {
                  freshBean.setWidgetState(2);
                } else {
                  freshBean.setWidgetState(3);
                }
              } else {
                widgetsBean.setWidgetState(0);
              }
            }
          }
        }
        freshBeans.removeAll(installedBeans);
        cacheBeans.addAll(freshBeans);
      }
      widgetsList.setData(cacheBeans);
      return widgetsList;
    } catch (Exception e) {
      return cached;
    }

  }

  /**
   * Results and errors of the upload are ignored. Non-display actions have no cap. displayCount
   * keeps rising even for calls past the cap and is never reset.
   */
  public void reportStatistic(WidgetStatistic widgetStatistic) {
    if (widgetStatistic == null) {
      return;
    }
    if ("display".equals(widgetStatistic.action)) {
      displayCount++;
      // display events are reported at most three times
      if (displayCount > 3)
      {
        return;
      }
    }
    addSubscription(weatherRepository.shareStatistic(widgetStatistic)
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(s -> {
        }, throwable -> {

        }));
  }
}
