/*
 * Looks up the eleven views of a WeatherThreeDaySevereHolder by resource id, stores each into the
 * matching field, and returns an unbinder that later clears those same fields. bind resolves every
 * id through the Finder. It passes each result through castView where the field type is narrower
 * than View. It gives each lookup a description naming the field it fills. The InnerUnbinder holds
 * the target until unbind runs once. Then it nulls every bound field and drops the target, so a
 * second call throws.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;
import com.torvalio.weather.R;

public class WeatherThreeDaySevereHolder$$ViewBinder<T extends WeatherThreeDaySevereHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first and returned last; it is the caller's handle for undoing every assignment made
    // below.
    InnerUnbinder unbinder = createUnbinder(target);
    target.iv_more = finder.castView(finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'"), R.id.iv_more, "field 'iv_more'");
    // rl_more and ll_expand are declared as plain View, so their lookups need no castView step.
    target.rl_more = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.ll_expand = finder.findRequiredView(source, R.id.ll_expand, "field 'll_expand'");
    target.tab_layout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'"), R.id.tab_layout, "field 'tab_layout'");
    target.iv_dashboard = finder.castView(finder.findRequiredView(source, R.id.iv_dashboard, "field 'iv_dashboard'"), R.id.iv_dashboard, "field 'iv_dashboard'");
    target.tv_tips_single = finder.castView(finder.findRequiredView(source, R.id.tv_tips_single, "field 'tv_tips_single'"), R.id.tv_tips_single, "field 'tv_tips_single'");
    target.tv_snowfall_risk = finder.castView(finder.findRequiredView(source, R.id.tv_snowfall_risk, "field 'tv_snowfall_risk'"), R.id.tv_snowfall_risk, "field 'tv_snowfall_risk'");
    target.tv_rain_risk = finder.castView(finder.findRequiredView(source, R.id.tv_rain_risk, "field 'tv_rain_risk'"), R.id.tv_rain_risk, "field 'tv_rain_risk'");
    target.tv_wind_risk = finder.castView(finder.findRequiredView(source, R.id.tv_wind_risk, "field 'tv_wind_risk'"), R.id.tv_wind_risk, "field 'tv_wind_risk'");
    target.tv_rainfall_risk = finder.castView(finder.findRequiredView(source, R.id.tv_rainfall_risk, "field 'tv_rainfall_risk'"), R.id.tv_rainfall_risk, "field 'tv_rainfall_risk'");
    target.tv_thunderstorm_risk = finder.castView(finder.findRequiredView(source, R.id.tv_thunderstorm_risk, "field 'tv_thunderstorm_risk'"), R.id.tv_thunderstorm_risk, "field 'tv_thunderstorm_risk'");
    return unbinder;
  }

  /** Creates the unbinder to release the references to the views bound by {@link #bind}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Protected so a subclass binder can return its own unbinder that clears extra fields by
    // overriding unbind(T).
    return new InnerUnbinder(target);
  }

  /**
   * Keeps a reference to the bound holder only until unbind is called, which makes the release a
   * one-shot operation.
   */
  protected static class InnerUnbinder<T extends WeatherThreeDaySevereHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a double unbind becomes an error instead of a
      // silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields so this unbinder no longer retains the holder.
      this.target = null;
    }

    /**
     * Must null exactly the fields bind assigns; a field set in bind but not cleared here keeps
     * its view reachable after unbinding.
     */
    protected void unbind(T target) {
      target.iv_more = null;
      target.rl_more = null;
      target.ll_expand = null;
      target.tab_layout = null;
      target.iv_dashboard = null;
      target.tv_tips_single = null;
      target.tv_snowfall_risk = null;
      target.tv_rain_risk = null;
      target.tv_wind_risk = null;
      target.tv_rainfall_risk = null;
      target.tv_thunderstorm_risk = null;
    }
  }
}
