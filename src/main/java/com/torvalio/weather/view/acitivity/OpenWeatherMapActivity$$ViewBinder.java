/*
 * Binds OpenWeatherMapActivity's views to its fields and later clears them. bind looks up each
 * view by resource id in source, casts it to the field's type where needed, and stores it on
 * target. It returns an ActivityUnbinder that holds target. unbind nulls every field that bind set
 * and then drops target, so unbind can run only once per bind.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;

public class OpenWeatherMapActivity$$ViewBinder<T extends OpenWeatherMapActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so if a lookup throws, bind never returns it
        // and no partial unbinder escapes.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // source. castView then checks that the found view is a Toolbar before the cast.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // btnBack and view_fail are declared as plain View, so the found view is assigned without
        // a castView check.
        target.btnBack = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.tvMapTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_map_title, "field 'tvMapTitle'"), R.id.tv_map_title, "field 'tvMapTitle'");
        target.mProgress = (ProgressWheel) finder.castView((View) finder.findRequiredView(source, R.id.fragment_radar_load, "field 'mProgress'"), R.id.fragment_radar_load, "field 'mProgress'");
        target.mContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.map_container, "field 'mContainer'"), R.id.map_container, "field 'mContainer'");
        target.view_fail = (View) finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'");
        target.left_menu = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.left_menu, "field 'left_menu'"), R.id.left_menu, "field 'left_menu'");
        target.menu_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'"), R.id.menu_container, "field 'menu_container'");
        target.touch_overlay = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.touch_overlay, "field 'touch_overlay'"), R.id.touch_overlay, "field 'touch_overlay'");
        target.rg_menu = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'"), R.id.rg_menu, "field 'rg_menu'");
        return unbinder;
    }

    /**
     * This is an override point: a subclass can return its own unbinder, as long as it is an
     * ActivityUnbinder for the same target.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends OpenWeatherMapActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind. Null marks the bindings as cleared.
         */
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override // butterknife.Unbinder
        public final void unbind() {
            // A second unbind on the same unbinder lands here and throws rather than clearing
            // twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared while target is still referenced, and only then is the reference
            // dropped.
            clearFields(this.target);
            this.target = null;
        }

        /**
         * This must list exactly the fields that bind assigns. A view field added to bind but not
         * here would keep its view after unbind.
         */
        protected void clearFields(T target) {
            target.toolbar = null;
            target.btnBack = null;
            target.tvMapTitle = null;
            target.mProgress = null;
            target.mContainer = null;
            target.view_fail = null;
            target.left_menu = null;
            target.menu_container = null;
            target.touch_overlay = null;
            target.rg_menu = null;
        }
    }
}
