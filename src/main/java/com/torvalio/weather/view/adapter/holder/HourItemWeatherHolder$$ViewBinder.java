/*
 * Assigns an hourly item holder's seven view fields from the views in its layout, and returns an
 * unbinder that clears them. bind resolves each id as a required view, casts it to the field's
 * declared type and stores it. The returned unbinder nulls those fields once and throws if it is
 * used again.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class HourItemWeatherHolder$$ViewBinder<T extends HourItemWeatherHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Obtained through the protected createUnbinder before any lookup, so a subclass can supply
    // its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"),
        R.id.tv_time, "field 'tvTime'");
    target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"),
        R.id.tv_date, "field 'tvDate'");
    target.imgWeather = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_weather,
        "field 'imgWeather'"), R.id.img_weather, "field 'imgWeather'");
    target.tvA = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_a, "field 'tvA'"), R.id.tv_a,
        "field 'tvA'");
    target.tvPrecip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_precip,
        "field 'tvPrecip'"), R.id.tv_precip, "field 'tvPrecip'");
    // ImageView fields go through the same lookup-then-cast path, with ImageView as the cast type.
    target.imRain = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_rain, "field 'imRain'"),
        R.id.im_rain, "field 'imRain'");
    target.tvTemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'"),
        R.id.tv_temp, "field 'tvTemp'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HourItemWeatherHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first call, so this makes unbinding one-shot: a second call
      // throws IllegalStateException.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the seven fields that bind assigns; keep both in step when a field is added or
     * removed.
     */
    protected void unbind(T target) {
      target.tvTime = null;
      target.tvDate = null;
      target.imgWeather = null;
      target.tvA = null;
      target.tvPrecip = null;
      target.imRain = null;
      target.tvTemp = null;
    }
  }
}
