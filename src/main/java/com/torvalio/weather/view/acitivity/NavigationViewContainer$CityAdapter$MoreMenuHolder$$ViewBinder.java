/*
 * Connects the expand/collapse row holder to its layout: bind finds the required label text view
 * and arrow image view in source, casts each to its field type and assigns them to the holder. The
 * returned unbinder keeps the holder until unbind, which nulls both fields and then its own
 * reference.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NavigationViewContainer$CityAdapter$MoreMenuHolder$$ViewBinder<T extends NavigationViewContainer.CityAdapter.MoreMenuHolder> implements ViewBinder<T> {
  protected MoreMenuHolderUnbinder<T> createUnbinder(T target) {
    return new MoreMenuHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MoreMenuHolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvMore = (android.widget.TextView) (finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'"));
    target.tvArrow = (android.widget.ImageView) (finder.castView((View) finder.findRequiredView(source, R.id.img_arraw, "field 'tvArrow'"), R.id.img_arraw, "field 'tvArrow'"));
    return unbinder;
  }

  protected static class MoreMenuHolderUnbinder<T extends NavigationViewContainer.CityAdapter.MoreMenuHolder> implements Unbinder {
    private T target;

    protected MoreMenuHolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.tvMore = null;
      target.tvArrow = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the reference already null and throws instead of clearing the views
      // again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      this.target = null;
    }
  }
}
