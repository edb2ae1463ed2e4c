/*
 * Presenter that, on each attach, builds a fixed list of three categories titled from string
 * resources and hands it to the WidgetCategoryView. It makes no repository call.
 */
package com.torvalio.weather.presenter;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WidgetCategory;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.view.WidgetCategoryView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WallpaperCategoryPresenter extends BasePresenter<WidgetCategoryView> {
  private WeatherRepository weatherRepository;
  private RxBus appPreferences;
  private String deviceId;
  private boolean loaded = false;

  public static final String ERROR_TYPE_WALLPAPER_CATES_LOAD = "ERROR_TYPE_WALLPAPER_CATES_LOAD";

  @Inject
  public WallpaperCategoryPresenter(WeatherRepository weatherRepository, RxBus appPreferences) {
    this.weatherRepository = weatherRepository;
    this.appPreferences = appPreferences;
    // deviceId holds the app's version code as decimal text, read once from App.getInstance() when
    // the presenter is built.
    deviceId = String.valueOf(CommonUtils.getVersionCode(App.getInstance()));
  }

  @Override
  protected void onViewAttached() {
    loadCategories();
  }

  public void loadCategories() {
    List<WidgetCategory> categories = new ArrayList<>();
    // All three categories get 0 as their first and last constructor argument, so only their
    // titles differ; they reach the view in the order they are added.
    categories.add(
        new WidgetCategory(0, getContext().getString(R.string.tab_widgets), 0));
    categories.add(new WidgetCategory(0, getContext().getString(R.string.guide_title_lock_screen),
        0));
    categories.add(new WidgetCategory(0, getContext().getString(R.string.guide_title_notifications),
        0));
    if (view != null) {
      view.showCategories(categories);
    }
  }
}
