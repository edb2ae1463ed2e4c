/*
 * Connects the toolbar and btnBack fields of a WeatherUVDetailActivity to the views with those ids
 * in source, and clears them on unbind. bind finds both ids as required views, casting only the
 * toolbar, and returns a ViewUnbinder that holds the target. unbind nulls both fields and then its
 * own target, so a second call throws IllegalStateException.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherUVDetailActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherUVDetailActivity> implements ViewBinder<T> {
  /**
   * Protected, so a subclass can return its own ViewUnbinder.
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
    return unbinder;
  }

  protected static class ViewUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherUVDetailActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.toolbar = null;
      target.btnBack = null;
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
