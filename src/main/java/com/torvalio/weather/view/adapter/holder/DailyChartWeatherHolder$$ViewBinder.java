/*
 * Fills the daily-chart holder's chart view, horizontal list and action text with views found by
 * id in the source, and returns an Unbinder that sets them back to null.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.WeatherDailyChartView;

public class DailyChartWeatherHolder$$ViewBinder<T extends DailyChartWeatherHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout missing any of these three ids fails at bind time, with
    // the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.view_daily_chart, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.view_daily_chart, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    return unbinder;
  }

  /**
   * Protected factory, so a binder for a subclass can clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DailyChartWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the fields are.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.chartView = null;
      target.recyclerView = null;
      target.tv_action = null;
    }
  }
}
