/*
 * Presenter that lists widgets for the widget packages installed on the device. loadWidgetList
 * scans the installed packages and stops when none match. Otherwise it joins the names and asks
 * the repository for the matching WidgetsList, which goes to the WidgetListView. Unlike
 * WidgetDisplayPresenter, it neither merges with a cached catalogue nor guards against overlapping
 * loads.
 */
package com.torvalio.weather.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.rxutil.SchedulerTransformers;

import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.view.WidgetListView;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WidgetListPresenter extends BasePresenter<WidgetListView> {

  private WidgetCategory widgetCategory;
  private WeatherRepository weatherRepository;
  private RxBus appPreferences;

  @Inject
  public WidgetListPresenter(WeatherRepository weatherRepository, RxBus appPreferences){
    this.weatherRepository = weatherRepository;
    this.appPreferences = appPreferences;
  }

  @Override
  protected void onViewAttached() {

  }
  /**
   * Only package names starting with "com.weather.widget" or "com.torvalio.weather.widget" count.
   * Flags 0 asks for no extra package details. Returns an empty list, never null.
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

  public void loadWidgetList(){
    if(view != null) {
      // showError is called before every load starts.
      view.showError();
    }
    addSubscription(
        Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
          if(!subscriber.isUnsubscribed()){
            subscriber.onNext(getInstalledWidgetPackages());
            subscriber.onCompleted();
          }
        }).filter(packagesInstalled -> !packagesInstalled.isEmpty())
        .flatMap((Func1<List<String>, Observable<WidgetsList>>) packagesInstalled -> {
          String packages = "";
          // One package is sent as it is, while ["p1", "p2"] becomes "p1,p2". packages is
          // reassigned on each pass, so the value after the last pass is the one sent.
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
        })
            .compose(SchedulerTransformers.ioToMain())
            .subscribe(widgetsList -> {
              // Success only shows the list; loading is hidden on the error path alone.
              if (view != null) {
                view.showWidgetList(widgetsList);
              }
            }, throwable -> {
              // Errors only hide loading; no message is shown.
              if (view != null) {
                view.hideLoading();
              }
            }));
  }

  public void setCategory(WidgetCategory category){
    this.widgetCategory = category;
  }
}
