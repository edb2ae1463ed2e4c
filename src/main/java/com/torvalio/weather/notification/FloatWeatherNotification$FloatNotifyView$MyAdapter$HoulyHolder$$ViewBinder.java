/*
 * Binds the four views of a HoulyHolder row (time, weather icon, the tv_a label and temperature)
 * to its fields, and returns an unbinder that nulls them. No click listeners are wired, so the
 * unbinder stores nothing besides the target.
 */
package com.torvalio.weather.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class FloatWeatherNotification$FloatNotifyView$MyAdapter$HoulyHolder$$ViewBinder<T extends FloatWeatherNotification.FloatNotifyView.MyAdapter.HoulyHolder> implements ViewBinder<T> {
  /**
   * source is the row's itemView from HoulyHolder's constructor. A missing or wrongly typed view
   * fails here with the quoted field description.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'");
    target.imgWeather = finder.castView(view, R.id.img_weather, "field 'imgWeather'");
    // tv_a is required even though bind hides it in 24-hour mode, so the item layout must always
    // contain it.
    view = finder.findRequiredView(source, R.id.tv_a, "field 'tvA'");
    target.tvA = finder.castView(view, R.id.tv_a, "field 'tvA'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    return unbinder;
  }

  protected HoulyHolderUnbinder<T> createUnbinder(T target) {
    return new HoulyHolderUnbinder<T>(target);
  }

  protected static class HoulyHolderUnbinder<T extends FloatWeatherNotification.FloatNotifyView.MyAdapter.HoulyHolder> implements Unbinder {
    private T target;

    protected HoulyHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTime = null;
      target.imgWeather = null;
      target.tvA = null;
      target.tvTemp = null;
    }
  }
}
