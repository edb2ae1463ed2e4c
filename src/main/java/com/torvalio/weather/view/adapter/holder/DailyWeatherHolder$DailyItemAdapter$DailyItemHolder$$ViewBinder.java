/*
 * Connects a daily row holder's view fields to the views in its inflated layout, and later clears
 * them. bind first creates the unbinder, then looks up each required view by id, casts it to the
 * field's type and stores it on the target. The returned unbinder nulls every field that bind set,
 * and a second call to it throws.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class DailyWeatherHolder$DailyItemAdapter$DailyItemHolder$$ViewBinder<T extends DailyWeatherHolder.DailyItemAdapter.DailyItemHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the protected createUnbinder, so a subclass can return its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvWeekday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_week_day,
        "field 'tvWeekday'"), R.id.tv_daily_week_day, "field 'tvWeekday'");
    target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_date,
        "field 'tvDate'"), R.id.tv_daily_date, "field 'tvDate'");
    target.imgWeatherIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_daily_item_icon,
        "field 'imgWeatherIcon'"), R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
    target.tvMinMaxTemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_min_max_temp,
        "field 'tvMinMaxTemp'"), R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
    target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_weather_desc,
        "field 'tvDesc'"), R.id.tv_daily_weather_desc, "field 'tvDesc'");
    // The divider field is declared as a plain View, so it skips the cast step that the typed
    // fields go through.
    target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DailyWeatherHolder.DailyItemAdapter.DailyItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check turns a repeat call into an
      // IllegalStateException.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * Clears the same six fields that bind assigns; the two lists must change together.
     */
    protected void unbind(T target) {
      target.tvWeekday = null;
      target.tvDate = null;
      target.imgWeatherIcon = null;
      target.tvMinMaxTemp = null;
      target.tvDesc = null;
      target.line = null;
    }
  }
}
