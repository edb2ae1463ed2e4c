/*
 * Binds the three views of a DailyHolder row (week day label, weather icon and temperature) to its
 * fields, and returns an unbinder that nulls them again. No listeners are set, so the unbinder
 * keeps only the target.
 */
package com.torvalio.weather.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class FloatWeatherNotification$FloatNotifyView$MyAdapter$DailyHolder$$ViewBinder<T extends FloatWeatherNotification.FloatNotifyView.MyAdapter.DailyHolder> implements ViewBinder<T> {
  /**
   * source is the row's itemView, passed by DailyHolder's constructor, so img_weather and tv_temp
   * resolve inside that row.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_week_day, "field 'tvWeekDay'");
    target.tvWeekDay = finder.castView(view, R.id.tv_week_day, "field 'tvWeekDay'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'");
    target.imgWeather = finder.castView(view, R.id.img_weather, "field 'imgWeather'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass can return its own unbinder.
   */
  protected DailyHolderUnbinder<T> createUnbinder(T target) {
    return new DailyHolderUnbinder<T>(target);
  }

  protected static class DailyHolderUnbinder<T extends FloatWeatherNotification.FloatNotifyView.MyAdapter.DailyHolder> implements Unbinder {
    private T target;

    protected DailyHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvWeekDay = null;
      target.imgWeather = null;
      target.tvTemp = null;
    }
  }
}
