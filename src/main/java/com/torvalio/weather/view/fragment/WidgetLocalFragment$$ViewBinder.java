/*
 * Binds WidgetLocalFragment's failure layout, recycler and swipe-refresh layout by resource id and
 * returns an unbinder that nulls the same three fields. Each lookup goes through findRequiredView,
 * so a layout lacking any of the ids fails at bind time rather than leaving a null field.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetLocalFragment$$ViewBinder<T extends WidgetLocalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WidgetLocalFragmentUnbinder unbinder = createUnbinder(target);
    target.view_fail = finder.castView(finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'"), R.id.view_fail, "field 'view_fail'");
    target.mRecycler = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_recycler, "field 'mRecycler'"), R.id.fragment_widget_recycler, "field 'mRecycler'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'"), R.id.fragment_widget_swipeRefresh, "field 'swipeRefreshLayout'");
    return unbinder;
  }

  protected WidgetLocalFragmentUnbinder<T> createUnbinder(T target) {
    return new WidgetLocalFragmentUnbinder<>(target);
  }

  protected static class WidgetLocalFragmentUnbinder<T extends WidgetLocalFragment> implements Unbinder {
    private T target;

    protected WidgetLocalFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the reset, so a repeat call throws here instead of resetting
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetViews(target);
      this.target = null;
    }

    /**
     * Must stay in step with bind: every field bound there is nulled here.
     */
    protected void resetViews(T target) {
      target.view_fail = null;
      target.mRecycler = null;
      target.swipeRefreshLayout = null;
    }
  }
}
