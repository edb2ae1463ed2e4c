/*
 * Binds WidgetFragment's tab layout and view pager by resource id from a source view and returns
 * an unbinder that nulls them again. Each lookup goes through findRequiredView, so a layout
 * without either id fails at bind time. Each unbinder works once: a second unbind throws because
 * target is cleared after the first.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.tablayout.TabLayoutPlus;

public class WidgetFragment$$ViewBinder<T extends WidgetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WidgetFragmentUnbinder unbinder = createUnbinder(target);
    target.mTab = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_tab, "field 'mTab'"), R.id.fragment_widget_tab, "field 'mTab'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.fragment_widget_viewPager, "field 'mViewPager'"), R.id.fragment_widget_viewPager, "field 'mViewPager'");
    return unbinder;
  }

  protected WidgetFragmentUnbinder<T> createUnbinder(T target) {
    return new WidgetFragmentUnbinder<>(target);
  }

  protected static class WidgetFragmentUnbinder<T extends WidgetFragment> implements Unbinder {
    private T target;

    protected WidgetFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetViews(target);
      this.target = null;
    }

    /**
     * Overriding this lets a subclass reset further fields; unbind calls it before dropping the
     * target.
     */
    protected void resetViews(T target) {
      target.mTab = null;
      target.mViewPager = null;
    }
  }
}
