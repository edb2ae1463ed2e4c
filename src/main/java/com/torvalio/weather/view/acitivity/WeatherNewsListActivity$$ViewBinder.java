/*
 * Assigns the toolbar, back button and RecyclerView of a WeatherNewsListActivity to its fields.
 * bind fails if any of these IDs is missing from the layout. No listener is set here, because the
 * activity wires the back button itself. The NewsListUnbinder therefore only nulls the three
 * fields and rejects a second unbind.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherNewsListActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherNewsListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    NewsListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // The back button is kept as a plain View, so no cast is applied.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = view;
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected NewsListUnbinder<T> createUnbinder(T target) {
    return new NewsListUnbinder<T>(target);
  }

  protected static class NewsListUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherNewsListActivity> implements Unbinder {
    private T target;

    protected NewsListUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.btnBack = null;
      target.recyclerView = null;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
