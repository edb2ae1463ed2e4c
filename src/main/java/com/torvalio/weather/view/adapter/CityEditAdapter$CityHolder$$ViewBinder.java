/*
 * Binds the tvCity, btnView and line views of a CityEditAdapter.CityHolder through Butter Knife.
 * It returns an InnerUnbinder that sets all three fields back to null, once.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class CityEditAdapter$CityHolder$$ViewBinder<T extends CityEditAdapter.CityHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    // btnView and line are plain View fields, so the found views are assigned without castView.
    // Only tvCity is cast to its field's type.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnView'");
    target.btnView = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CityEditAdapter.CityHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Guards against a second unbind after target was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvCity = null;
      target.btnView = null;
      target.line = null;
    }
  }
}
