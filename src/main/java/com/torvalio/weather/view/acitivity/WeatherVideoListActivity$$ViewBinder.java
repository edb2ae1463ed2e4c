/*
 * Wires the toolbar, btnBack and recyclerView of a WeatherVideoListActivity to views found by id
 * in source, and releases them on unbind. bind treats each id as required, casting toolbar and
 * recyclerView to their field types while btnBack stays a plain View. It then returns an unbinder
 * that holds the target. The unbinder works only once: unbind nulls the three fields and its
 * target, so another call throws IllegalStateException.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherVideoListActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherVideoListActivity> implements ViewBinder<T> {
  /**
   * Protected, so a subclass can supply a different ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected static class ViewUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherVideoListActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.toolbar = null;
      target.btnBack = null;
      target.recyclerView = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
