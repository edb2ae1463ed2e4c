/*
 * ButterKnife view binder for WeatherAlertDetailActivity. bind looks up six required views in
 * source by ID, casts each to its field's type and assigns it to the activity. It returns an
 * unbinder that sets those six fields back to null on its first unbind and throws on any later
 * one.
 */
package com.torvalio.weather.view.acitivity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class WeatherAlertDetailActivity$$ViewBinder<T extends WeatherAlertDetailActivity> implements ViewBinder<T> {

    protected static class WeatherAlertDetailUnbinder<T extends WeatherAlertDetailActivity> implements Unbinder {
        /**
         * The activity whose fields are bound; null once unbind has run.
         */
        private T target;

        protected WeatherAlertDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws rather than clearing the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Must clear the same six fields that bind assigns; a subclass unbinder can override it.
         */
        protected void releaseViews(T activity) {
            activity.lyTitle = null;
            activity.tvLocation = null;
            activity.tvAlertSummary = null;
            activity.tvAlertDesc = null;
            activity.btnBack = null;
            activity.tvTitle = null;

        }
    }

    /**
     * Factory hook, so a subclass binder can return its own unbinder type.
     */
    protected WeatherAlertDetailUnbinder<T> createUnbinder(T activity) {
        return new WeatherAlertDetailUnbinder<>(activity);
    }

    @Override
    public Unbinder bind(final Finder finder, final T activity, Object source) {
        WeatherAlertDetailUnbinder<T> unbinder = createUnbinder(activity);
        // findRequiredView throws if the ID is missing from source, naming the quoted field in its
        // error; castView checks that the view has the field's type.
        activity.lyTitle = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.ly_title, "field 'lyTitle'"), R.id.ly_title, "field 'lyTitle'");
        activity.tvLocation = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        activity.tvAlertSummary = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_alert_summary, "field 'tvAlertSummary'"), R.id.tv_alert_summary, "field 'tvAlertSummary'");
        activity.tvAlertDesc = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_alert_desc, "field 'tvAlertDesc'"), R.id.tv_alert_desc, "field 'tvAlertDesc'");
        activity.btnBack = (ImageView) finder.castView(finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'"), R.id.btn_back, "field 'btnBack'");
        activity.tvTitle = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

        return unbinder;
    }
}
