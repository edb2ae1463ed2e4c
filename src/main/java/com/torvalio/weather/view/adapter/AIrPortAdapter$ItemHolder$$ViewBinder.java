/*
 * Binds the six views of an AIrPortAdapter.ItemHolder through Butter Knife. bind looks up each
 * required view id in the source and casts it to the field's type, and the InnerUnbinder it
 * returns later nulls those same fields.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class AIrPortAdapter$ItemHolder$$ViewBinder<T extends AIrPortAdapter.ItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the target that unbind will clear.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails for an id missing from the source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_week_day, "field 'tvWeekDay'");
    target.tvWeekDay = finder.castView(view, R.id.tv_week_day, "field 'tvWeekDay'");
    view = finder.findRequiredView(source, R.id.tv_day_time, "field 'tvDayTime'");
    target.tvDayTime = finder.castView(view, R.id.tv_day_time, "field 'tvDayTime'");
    view = finder.findRequiredView(source, R.id.iv_delay, "field 'ivDelay'");
    target.ivDelay = finder.castView(view, R.id.iv_delay, "field 'ivDelay'");
    view = finder.findRequiredView(source, R.id.tv_delay, "field 'tvDelay'");
    target.tvDelay = finder.castView(view, R.id.tv_delay, "field 'tvDelay'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AIrPortAdapter.ItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding works only once: target is nulled after the first call, so a second call throws
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Overridable hook that clears each bound field, so the holder no longer references its views.
     */
    protected void unbind(T target) {
      target.tvWeekDay = null;
      target.tvDayTime = null;
      target.ivDelay = null;
      target.tvDelay = null;
      target.tvDesc = null;
      target.tvTemp = null;
    }
  }
}
