/*
 * Connects a city row holder to its layout: bind looks up the required city name text view and
 * divider view in source and stores them on the holder. It returns an unbinder that keeps the same
 * holder; unbind clears both fields and drops the holder, so it works once per bind.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NavigationViewContainer$CityAdapter$CityMenuHolder$$ViewBinder<T extends NavigationViewContainer.CityAdapter.CityMenuHolder> implements ViewBinder<T> {
  protected CityMenuHolderUnbinder<T> createUnbinder(T target) {
    return new CityMenuHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CityMenuHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws with the given field description when the id is missing from source,
    // and castView checks that the found view fits the TextView field before it is assigned.
    target.tvCityName = (android.widget.TextView) (finder.castView((View) finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'"), R.id.tv_city_name, "field 'tvCityName'"));
    target.line = (View) (finder.findRequiredView(source, R.id.line, "field 'line'"));
    return unbinder;
  }

  protected static class CityMenuHolderUnbinder<T extends NavigationViewContainer.CityAdapter.CityMenuHolder> implements Unbinder {
    private T target;

    protected CityMenuHolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.tvCityName = null;
      target.line = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      this.target = null;
    }
  }
}
