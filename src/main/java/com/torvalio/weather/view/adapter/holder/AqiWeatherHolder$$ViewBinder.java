/*
 * Fills the six air-quality text fields of an AqiWeatherHolder with views found by id in the
 * source, and returns an Unbinder that sets them back to null.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class AqiWeatherHolder$$ViewBinder<T extends AqiWeatherHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails if the id is absent from the layout, and castView fails if the view
    // doesn't fit the field's type; the quoted text names the field in either error.
    view = finder.findRequiredView(source, R.id.tv_aqi_value, "field 'tvAqiValue'");
    target.tvAqiValue = finder.castView(view, R.id.tv_aqi_value, "field 'tvAqiValue'");
    view = finder.findRequiredView(source, R.id.tv_health_desc, "field 'tvHealthDesc'");
    target.tvHealthDesc = finder.castView(view, R.id.tv_health_desc, "field 'tvHealthDesc'");
    view = finder.findRequiredView(source, R.id.tv_pm25, "field 'tvPM25'");
    target.tvPM25 = finder.castView(view, R.id.tv_pm25, "field 'tvPM25'");
    view = finder.findRequiredView(source, R.id.tv_pm10, "field 'tvPM10'");
    target.tvPM10 = finder.castView(view, R.id.tv_pm10, "field 'tvPM10'");
    view = finder.findRequiredView(source, R.id.tv_o3, "field 'tvO3'");
    target.tvO3 = finder.castView(view, R.id.tv_o3, "field 'tvO3'");
    view = finder.findRequiredView(source, R.id.tv_so2, "field 'tvSO2'");
    target.tvSO2 = finder.castView(view, R.id.tv_so2, "field 'tvSO2'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass can return an unbinder that also clears that subclass's
   * own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AqiWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: target is nulled after the fields are cleared, so a second call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvAqiValue = null;
      target.tvHealthDesc = null;
      target.tvPM25 = null;
      target.tvPM10 = null;
      target.tvO3 = null;
      target.tvSO2 = null;
    }
  }
}
