/*
 * Copies the five RobotoTextView references that SkiSevenDaysAdapter.ItemHolder declares with
 * @BindView out of a view tree into the holder, and returns an Unbinder that clears them later.
 * bind looks up each ID in source through the Finder, casts the result and stores it in the
 * matching field. The unbinder keeps the holder until its unbind runs, and it can run only once.
 */
package com.torvalio.weather.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class SkiSevenDaysAdapter$ItemHolder$$ViewBinder<T extends SkiSevenDaysAdapter.ItemHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first but returned only after all five lookups succeed, so a
        // missing view throws before any Unbinder reaches the caller.
        InnerUnbinder unbinder = createUnbinder(target);
        Finder innerFinder = finder;
        View view;

        // In ButterKnife, findRequiredView throws when the ID is absent from source, and the
        // quoted field text names the field in that error.
        view = (View) innerFinder.findRequiredView(source, R.id.tv_week_day, "field 'tvWeekDay'");
        target.tvWeekDay = (RobotoTextView) innerFinder.castView(view, R.id.tv_week_day, "field 'tvWeekDay'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_day_time, "field 'tvDayTime'");
        target.tvDayTime = (RobotoTextView) innerFinder.castView(view, R.id.tv_day_time, "field 'tvDayTime'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
        target.tvTemp = (RobotoTextView) innerFinder.castView(view, R.id.tv_temp, "field 'tvTemp'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_temp_desc, "field 'tvTempDesc'");
        target.tvTempDesc = (RobotoTextView) innerFinder.castView(view, R.id.tv_temp_desc, "field 'tvTempDesc'");
        view = (View) innerFinder.findRequiredView(source, R.id.tv_temp_feel, "field 'tvTempFeel'");
        target.tvTempFeel = (RobotoTextView) innerFinder.castView(view, R.id.tv_temp_feel, "field 'tvTempFeel'");
        return unbinder;
    }

    /**
     * Protected so a subclass can return its own InnerUnbinder that clears extra fields by
     * overriding unbind(T).
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SkiSevenDaysAdapter.ItemHolder> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final and one-shot: the first call clears the fields and drops target, and a second call
         * finds target null and throws IllegalStateException.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvWeekDay = null;
            target.tvDayTime = null;
            target.tvTemp = null;
            target.tvTempDesc = null;
            target.tvTempFeel = null;
        }
    }
}
