/*
 * Wires a WeatherDetailHolder to its layout. bind finds the humidity, pressure and UV labels and
 * value texts under source, casts each to its TextView field and stores it on the target. The
 * unbinder clears all six fields on its first unbind and then drops the target, so a second call
 * throws IllegalStateException.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherDetailHolder$$ViewBinder<T extends WeatherDetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView fails if the id is not in source, and castView fails if the view is
    // not the field's type; the quoted field name labels the failure.
    view = finder.findRequiredView(source, R.id.tv_hum, "field 'tvHum'");
    target.tvHum = finder.castView(view, R.id.tv_hum, "field 'tvHum'");
    view = finder.findRequiredView(source, R.id.tv_hum_value, "field 'tvHumValue'");
    target.tvHumValue = finder.castView(view, R.id.tv_hum_value, "field 'tvHumValue'");
    view = finder.findRequiredView(source, R.id.tv_pressure, "field 'tvPressure'");
    target.tvPressure = finder.castView(view, R.id.tv_pressure, "field 'tvPressure'");
    view = finder.findRequiredView(source, R.id.tv_pressure_value, "field 'tvPressureValue'");
    target.tvPressureValue = finder.castView(view, R.id.tv_pressure_value, "field 'tvPressureValue'");
    view = finder.findRequiredView(source, R.id.tv_uv, "field 'tvUV'");
    target.tvUV = finder.castView(view, R.id.tv_uv, "field 'tvUV'");
    view = finder.findRequiredView(source, R.id.tv_uv_value, "field 'tvUVValue'");
    target.tvUVValue = finder.castView(view, R.id.tv_uv_value, "field 'tvUVValue'");
    return unbinder;
  }

  /**
   * An override can return an InnerUnbinder subclass whose unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherDetailHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvHum = null;
      target.tvHumValue = null;
      target.tvPressure = null;
      target.tvPressureValue = null;
      target.tvUV = null;
      target.tvUVValue = null;
    }
  }
}
