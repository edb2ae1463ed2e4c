/*
 * Connects the six RobotoTextView fields of a Ski36HourAdapter.ItemHolder to views found by id in
 * one row layout, and returns an InnerUnbinder that nulls the same six fields. Every lookup is
 * required and every view is cast to its field's declared type. A row layout that lacks one of
 * these ids, or uses another view class for one, therefore fails during bind rather than later in
 * onBindViewHolder.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class Ski36HourAdapter$ItemHolder$$ViewBinder<T extends Ski36HourAdapter.ItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_week_day, "field 'tvWeekDay'");
    target.tvWeekDay = finder.castView(view, R.id.tv_week_day, "field 'tvWeekDay'");
    view = finder.findRequiredView(source, R.id.tv_day_time, "field 'tvDayTime'");
    target.tvDayTime = finder.castView(view, R.id.tv_day_time, "field 'tvDayTime'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    view = finder.findRequiredView(source, R.id.tv_pop, "field 'tvPop'");
    target.tvPop = finder.castView(view, R.id.tv_pop, "field 'tvPop'");
    view = finder.findRequiredView(source, R.id.tv_wind_value, "field 'tvWindValue'");
    target.tvWindValue = finder.castView(view, R.id.tv_wind_value, "field 'tvWindValue'");
    view = finder.findRequiredView(source, R.id.tv_wind_dur, "field 'tvWindDur'");
    target.tvWindDur = finder.castView(view, R.id.tv_wind_dur, "field 'tvWindDur'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends Ski36HourAdapter.ItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once per bind. target is nulled after the first call, so a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvWeekDay = null;
      target.tvDayTime = null;
      target.tvTemp = null;
      target.tvPop = null;
      target.tvWindValue = null;
      target.tvWindDur = null;
    }
  }
}
