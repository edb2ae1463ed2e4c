/*
 * Wires the five view fields of a WeatherSimpleNewsDetailActivity to views found in source by
 * resource id, and clears them again on unbind. bind looks up each id as a required view. It casts
 * toolbar, mContainer and mProgress to their field types, while btnBack and view_fail stay plain
 * Views, and then returns a ViewUnbinder that holds the target. That unbinder works only once:
 * unbind nulls all five fields and its own reference.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherSimpleNewsDetailActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherSimpleNewsDetailActivity> implements ViewBinder<T> {
  /**
   * Protected, so a subclass of this binder can supply a different ViewUnbinder.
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
    view = finder.findRequiredView(source, R.id.web_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.web_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.webview_load, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.webview_load, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'");
    target.view_fail = view;
    return unbinder;
  }

  protected static class ViewUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherSimpleNewsDetailActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.toolbar = null;
      target.btnBack = null;
      target.mContainer = null;
      target.mProgress = null;
      target.view_fail = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Dropping the target makes a second unbind call throw the IllegalStateException above.
      this.target = null;
    }
  }
}
