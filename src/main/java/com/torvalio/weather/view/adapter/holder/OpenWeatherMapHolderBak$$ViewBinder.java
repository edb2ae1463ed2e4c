/*
 * Connects OpenWeatherMapHolderBak's container and tvTitle fields to views found by id, and
 * returns an InnerUnbinder that nulls both when unbind is called. Both lookups are required, and
 * the quoted field description is passed along with the id for the failure message.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class OpenWeatherMapHolderBak$$ViewBinder<T extends OpenWeatherMapHolderBak> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_container, "field 'container'");
    // container is cast to the ViewGroup field type, while tvTitle below is stored as a plain
    // View.
    target.container = finder.castView(view, R.id.web_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'tvTitle'");
    target.tvTitle = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OpenWeatherMapHolderBak> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.container = null;
      target.tvTitle = null;
    }
  }
}
