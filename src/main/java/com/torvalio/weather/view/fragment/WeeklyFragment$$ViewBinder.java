/*
 * Fills the single recyclerView field of a WeeklyFragment from a layout source. It returns an
 * Unbinder that holds the target until unbind nulls that field and drops its reference, so a
 * second unbind throws.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeeklyFragment$$ViewBinder<T extends WeeklyFragment> implements ViewBinder<T> {

  protected WeeklyFragmentUnbinder<T> createUnbinder(T target) {
    return new WeeklyFragmentUnbinder<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    WeeklyFragmentUnbinder<T> unbinder = createUnbinder(target);

    // Unlike the other fragment's binder, this looks up R.id.recyclerView. The description string
    // appears in ButterKnife's error if the id is missing or the view is not a RecyclerView.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    return unbinder;
  }

  protected static class WeeklyFragmentUnbinder<T extends WeeklyFragment> implements Unbinder {
    private T target;

    protected WeeklyFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.recyclerView = null;
    }
  }
}
