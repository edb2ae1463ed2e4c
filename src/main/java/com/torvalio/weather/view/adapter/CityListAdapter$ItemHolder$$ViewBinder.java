/*
 * Fills the three view fields of a city-list row holder from its row view and returns an Unbinder
 * that later clears them. bind looks up each id as a required view, casts it to the field's
 * declared type and assigns it, while unbind nulls the same fields and can run only once.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class CityListAdapter$ItemHolder$$ViewBinder<T extends CityListAdapter.ItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is the description Finder uses when it reports a missing or wrongly
    // typed view.
    view = finder.findRequiredView(source, R.id.tv_alpha, "field 'tvAlpha'");
    target.tvAlpha = (TextView) finder.castView(view, R.id.tv_alpha, "field 'tvAlpha'");
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'");
    target.tvCityName = (TextView) finder.castView(view, R.id.tv_city_name, "field 'tvCityName'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'llMain'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CityListAdapter.ItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind fails here instead of clearing
      // the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvAlpha = null;
      target.tvCityName = null;
      target.llMain = null;
    }
  }
}
