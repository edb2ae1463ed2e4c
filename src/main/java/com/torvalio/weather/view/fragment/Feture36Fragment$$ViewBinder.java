/*
 * Binds the single RecyclerView field of Feture36Fragment from a source view and returns an
 * Unbinder that nulls it once.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class Feture36Fragment$$ViewBinder<T extends Feture36Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Made before the lookup. A missing R.id.recyclerView throws from findRequiredView and no
    // Unbinder is returned.
    Feture36Fragment$$ViewBinder.FragmentUnbinder unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.<View>findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    return unbinder;
  }

  protected Feture36Fragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new Feture36Fragment$$ViewBinder.FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends Feture36Fragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.recyclerView = null;
    }
  }
}
