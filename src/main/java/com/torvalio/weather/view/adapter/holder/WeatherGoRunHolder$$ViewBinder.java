/*
 * Wires a WeatherGoRunHolder to its layout. bind finds the dashboard, the description, value and
 * total texts and the more link under source. It casts each one to its field's type and stores it
 * on the target. The unbinder nulls these five fields once, then forgets the target, so a repeated
 * unbind throws IllegalStateException.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.view.widget.RobotoTextView;

public class WeatherGoRunHolder$$ViewBinder<T extends WeatherGoRunHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on an id that is not in source, and castView fails on a view of the
    // wrong type; either failure names the quoted field.
    view = finder.findRequiredView(source, R.id.dashBoardView, "field 'dashBoardView'");
    target.dashBoardView = finder.castView(view, R.id.dashBoardView, "field 'dashBoardView'");
    view = finder.findRequiredView(source, R.id.tv_gorun_desc, "field 'tv_gorun_desc'");
    target.tv_gorun_desc = finder.castView(view, R.id.tv_gorun_desc, "field 'tv_gorun_desc'");
    view = finder.findRequiredView(source, R.id.tv_gorun_value, "field 'tv_gorun_value'");
    target.tv_gorun_value = finder.castView(view, R.id.tv_gorun_value, "field 'tv_gorun_value'");
    view = finder.findRequiredView(source, R.id.tv_gorun_value_total, "field 'tv_gorun_value_total'");
    target.tv_gorun_value_total = finder.castView(view, R.id.tv_gorun_value_total, "field 'tv_gorun_value_total'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    return unbinder;
  }

  /**
   * Subclasses may override this to return an InnerUnbinder whose unbind(T) clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherGoRunHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dashBoardView = null;
      target.tv_gorun_desc = null;
      target.tv_gorun_value = null;
      target.tv_gorun_value_total = null;
      target.tvMore = null;
    }
  }
}
