/*
 * Binds the four annotated view fields of a WeatherSakuraHolder and later clears them. bind looks
 * up each id in source through the Finder as a required view, casts it to the field's type and
 * assigns it. It then returns an InnerUnbinder that holds the target. unbind nulls all four fields
 * and drops the target, so a second call throws.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

/**
 * Binds the cherry-blossom card's four view fields by id; each lookup is required.
 */
public class WeatherSakuraHolder$$ViewBinder<T extends WeatherSakuraHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_sakura_name, "field 'tv_sakura_name'");
    target.tv_sakura_name = finder.castView(view, R.id.tv_sakura_name, "field 'tv_sakura_name'");
    view = finder.findRequiredView(source, R.id.tv_sakura_status, "field 'tv_sakura_status'");
    target.tv_sakura_status = finder.castView(view, R.id.tv_sakura_status, "field 'tv_sakura_status'");
    view = finder.findRequiredView(source, R.id.tv_sakura_bloom, "field 'tv_sakura_bloom'");
    target.tv_sakura_bloom = finder.castView(view, R.id.tv_sakura_bloom, "field 'tv_sakura_bloom'");
    view = finder.findRequiredView(source, R.id.ll_other_parks, "field 'll_other_parks'");
    target.ll_other_parks = finder.castView(view, R.id.ll_other_parks, "field 'll_other_parks'");
    return unbinder;
  }

  /**
   * A subclass binder can override this hook to return an unbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherSakuraHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws IllegalStateException
      // instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_sakura_name = null;
      target.tv_sakura_status = null;
      target.tv_sakura_bloom = null;
      target.ll_other_parks = null;
    }
  }
}
