/*
 * Connects a WeatherWindHolder's fields to the views in its layout. bind looks up three required
 * views by resource id in the source and writes them into the holder. It returns an unbinder that
 * holds on to that holder. Calling unbind sets the same three fields to null and drops the holder,
 * so a second call throws.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherWindHolder$$ViewBinder<T extends WeatherWindHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // castView checks that the view found under tv_wind_str is a TextView before it is stored; the
    // quoted field name is what a failed lookup or cast reports.
    target.tvWindStr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wind_str,
        "field 'tvWindStr'"), R.id.tv_wind_str, "field 'tvWindStr'");
    target.windPath1 = (View) finder.findRequiredView(source, R.id.view_wind_path1, "field 'windPath1'");
    target.windPath2 = (View) finder.findRequiredView(source, R.id.view_wind_path2, "field 'windPath2'");
    return unbinder;
  }

  /**
   * The unbinder is created before any lookup, and subclasses can supply their own by overriding
   * this.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WeatherWindHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since the holder reference is cleared after the first.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvWindStr = null;
      target.windPath1 = null;
      target.windPath2 = null;
    }
  }
}
