/*
 * Finds the recycler_view and iv_detail views of a WeatherUVIndexHolder by id, casts them to their
 * field types, stores them, and returns an unbinder that later nulls both fields. The unbinder
 * works once: it clears the fields and drops its target, and throws IllegalStateException on any
 * further unbind call.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherUVIndexHolder$$ViewBinder<T extends WeatherUVIndexHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.recycler_view = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
    target.iv_detail = finder.castView(finder.findRequiredView(source, R.id.iv_detail, "field 'iv_detail'"), R.id.iv_detail, "field 'iv_detail'");
    return unbinder;
  }

  /** Creates the unbinder to release the references to the views bound by {@link #bind}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WeatherUVIndexHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means the bindings were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Must clear the same two fields that bind sets.
     */
    protected void unbind(T target) {
      target.recycler_view = null;
      target.iv_detail = null;
    }
  }
}
