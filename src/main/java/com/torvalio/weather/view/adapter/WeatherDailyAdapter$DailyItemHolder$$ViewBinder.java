/*
 * Fills the six view fields of WeatherDailyAdapter.DailyItemHolder from a view tree, using the
 * same IDs the holder declares with @BindView, and returns an Unbinder that clears them once. Five
 * lookups are cast by the Finder to TextView or ImageView; the divider is stored as a plain View.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherDailyAdapter$DailyItemHolder$$ViewBinder<T extends WeatherDailyAdapter.DailyItemHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        Finder innerFinder = finder;
        View view;

        // In ButterKnife, findRequiredView throws when the ID is absent, so all six views must
        // exist in the row layout; the quoted field text names the field in that error.
        view = (View) innerFinder.findRequiredView(source, R.id.tv_daily_week_day, "field 'tvWeekday'");
        target.tvWeekday = (TextView) innerFinder.castView(view, R.id.tv_daily_week_day, "field 'tvWeekday'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_daily_date, "field 'tvDate'");
        target.tvDate = (TextView) innerFinder.castView(view, R.id.tv_daily_date, "field 'tvDate'");
        view = (View) innerFinder.findRequiredView(source, R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
        target.imgWeatherIcon = (ImageView) innerFinder.castView(view, R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
        target.tvMinMaxTemp = (TextView) innerFinder.castView(view, R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_daily_weather_desc, "field 'tvDesc'");
        target.tvDesc = (TextView) innerFinder.castView(view, R.id.tv_daily_weather_desc, "field 'tvDesc'");
        // line is declared as View, so the found view is assigned directly without castView.
        view = (View) innerFinder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        return unbinder;
    }

    /**
     * Protected so a subclass can return its own InnerUnbinder that clears extra fields by
     * overriding unbind(T).
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WeatherDailyAdapter.DailyItemHolder> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // One-shot: a second unbind finds target already null and throws
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears all six fields, including line, so the holder no longer references the row's
         * views.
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
