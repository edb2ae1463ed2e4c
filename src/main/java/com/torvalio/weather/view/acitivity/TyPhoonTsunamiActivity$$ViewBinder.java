/*
 * ButterKnife view binder for TyPhoonTsunamiActivity. bind looks up ten required views in source
 * by ID, casts each to its field's type and assigns it to the activity, then returns an unbinder
 * that holds that activity. Calling unbind once sets the same ten fields back to null and drops
 * the reference; calling it again throws.
 */
package com.torvalio.weather.view.acitivity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class TyPhoonTsunamiActivity$$ViewBinder<T extends TyPhoonTsunamiActivity> implements ViewBinder<T> {

    /**
     * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
     */
    protected static class TyPhoonTsunamiUnbinder<T extends TyPhoonTsunamiActivity> implements Unbinder {
        private T target;

        protected TyPhoonTsunamiUnbinder(T target) {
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
         * Must clear the same fields that bind assigns. It is protected so a subclass unbinder can
         * override it to clear more fields.
         */
        protected void releaseViews(T activity) {
            activity.tvWhoops = null;
            activity.tvLoadError = null;
            activity.tvRetry = null;
            activity.loadErr = null;
            activity.toolbar = null;
            activity.tvTyphoon = null;
            activity.ivAlert = null;
            activity.llCurrent = null;
            activity.llAlertContainer = null;
            activity.tvAlertDec = null;
        }
    }

    /**
     * Factory hook, so a subclass binder can return its own unbinder type.
     */
    protected TyPhoonTsunamiUnbinder<T> createUnbinder(T activity) {
        return new TyPhoonTsunamiUnbinder<>(activity);
    }

    @Override
    public Unbinder bind(final Finder finder,final T activity, Object source) {
        TyPhoonTsunamiUnbinder<T> unbinder = createUnbinder(activity);
        // findRequiredView throws if the ID is missing from source, and the quoted field name goes
        // into that error; castView checks that the view has the field's type.
        activity.tvWhoops = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_whoops, "field 'tvWhoops'"), R.id.tv_whoops, "field 'tvWhoops'");
        activity.tvLoadError = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_load_error, "field 'tvLoadError'"), R.id.tv_load_error, "field 'tvLoadError'");
        activity.tvRetry = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_retry, "field 'tvRetry'"), R.id.tv_retry, "field 'tvRetry'");
        activity.loadErr = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.load_err, "field 'loadErr'"), R.id.load_err, "field 'loadErr'");
        activity.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        activity.tvTyphoon = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_typhoon, "field 'tvTyphoon'"), R.id.tv_typhoon, "field 'tvTyphoon'");
        activity.ivAlert = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'"), R.id.iv_alert, "field 'ivAlert'");
        // The rl_current ID backs the llCurrent field.
        activity.llCurrent = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_current, "field 'llCurrent'"), R.id.rl_current, "field 'llCurrent'");
        activity.llAlertContainer = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.ll_alert_container, "field 'llAlertContainer'"), R.id.ll_alert_container, "field 'llAlertContainer'");
        activity.tvAlertDec = (RobotoTextView) finder.castView(finder.findRequiredView(source, R.id.tv_alert_dec, "field 'tvAlertDec'"), R.id.tv_alert_dec, "field 'tvAlertDec'");
        // The unbinder is returned only after all ten lookups succeed; a failed lookup throws
        // before this point.
        return unbinder;
    }
}
