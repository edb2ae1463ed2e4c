/*
 * Fills the six view fields of a ski info row holder from the row view, including its
 * DashBoardView gauge and RobotoTextView description, and returns an Unbinder that clears them.
 * Each id is looked up as a required view and cast to the field's declared type. unbind nulls the
 * same six fields and can run only once.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.view.widget.RobotoTextView;

public class SkiInfoAdapter$ItemHolder$$ViewBinder<T extends SkiInfoAdapter.ItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is what Finder reports if this id is missing or the view has another
    // type.
    view = finder.findRequiredView(source, R.id.dashBoardView, "field 'dashBoardView'");
    target.dashBoardView = (DashBoardView) finder.castView(view, R.id.dashBoardView, "field 'dashBoardView'");
    view = finder.findRequiredView(source, R.id.tv_run_value, "field 'tvRunValue'");
    target.tvRunValue = (TextView) finder.castView(view, R.id.tv_run_value, "field 'tvRunValue'");
    view = finder.findRequiredView(source, R.id.tv_run_total, "field 'tvRunTotal'");
    target.tvRunTotal = (TextView) finder.castView(view, R.id.tv_run_total, "field 'tvRunTotal'");
    view = finder.findRequiredView(source, R.id.rl_view, "field 'rlView'");
    target.rlView = (RelativeLayout) finder.castView(view, R.id.rl_view, "field 'rlView'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = (RobotoTextView) finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SkiInfoAdapter.ItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target below makes a second unbind fail here rather than clear a holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear further fields; unbind calls it before dropping target.
     */
    protected void unbind(T target) {
      target.dashBoardView = null;
      target.tvRunValue = null;
      target.tvRunTotal = null;
      target.rlView = null;
      target.tvDesc = null;
      target.ivIcon = null;
    }
  }
}
