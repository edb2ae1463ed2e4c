/*
 * Connects a WeatherLocationHolder to the views of its item layout and later releases them. bind
 * looks up each required view by its R.id in the given source and casts it to the field's declared
 * type where that type is narrower than View. It stores each view on the holder, then returns an
 * InnerUnbinder that keeps the holder. Calling unbind on that object sets every field assigned
 * here back to null, and that may be done only once.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

/**
 * The type parameter lets one binder serve subclasses of WeatherLocationHolder, because each
 * assignment touches only fields declared on that class.
 */
public class WeatherLocationHolder$$ViewBinder<T extends WeatherLocationHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so it holds the target, but it is returned only after
        // every lookup has passed. If a lookup throws, bind ends and no unbinder is handed out.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each pair first finds the view, and the quoted text names the field in the error raised
        // when the id is absent. castView then checks the view against the field type, so a wrong
        // widget kind at this id fails here rather than later inside setText.
        view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
        target.tvTemp = (TextView) finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
        view = finder.findRequiredView(source, R.id.tv_temp_detail, "field 'tvDetail'");
        target.tvDetail = (TextView) finder.castView(view, R.id.tv_temp_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.tv_feel_temp, "field 'tvFeelTemp'");
        target.tvFeelTemp = (TextView) finder.castView(view, R.id.tv_feel_temp, "field 'tvFeelTemp'");
        view = finder.findRequiredView(source, R.id.tv_temp_unit, "field 'tvTempUnit'");
        target.tvTempUnit = (TextView) finder.castView(view, R.id.tv_temp_unit, "field 'tvTempUnit'");
        view = finder.findRequiredView(source, R.id.tv_max_temp, "field 'tvMaxTemp'");
        target.tvMaxTemp = (TextView) finder.castView(view, R.id.tv_max_temp, "field 'tvMaxTemp'");
        view = finder.findRequiredView(source, R.id.tv_min_temp, "field 'tvMinTemp'");
        target.tvMinTemp = (TextView) finder.castView(view, R.id.tv_min_temp, "field 'tvMinTemp'");
        view = finder.findRequiredView(source, R.id.alarm_tips_container, "field 'alarm_tips_container'");
        // Fields declared as plain View take the found view directly, with no cast step.
        target.alarm_tips_container = view;
        view = finder.findRequiredView(source, R.id.info_container, "field 'info_container'");
        target.info_container = view;
        view = finder.findRequiredView(source, R.id.alarm_to_radar, "field 'alarm_to_radar'");
        target.alarm_to_radar = view;
        view = finder.findRequiredView(source, R.id.item_video, "field 'item_video'");
        target.item_video = view;
        view = finder.findRequiredView(source, R.id.iv_alarm_icon, "field 'iv_alarm_icon'");
        target.iv_alarm_icon = (ImageView) finder.castView(view, R.id.iv_alarm_icon, "field 'iv_alarm_icon'");
        view = finder.findRequiredView(source, R.id.tv_alarm_tips, "field 'tv_alarm_tips'");
        target.tv_alarm_tips = (TextView) finder.castView(view, R.id.tv_alarm_tips, "field 'tv_alarm_tips'");
        view = finder.findRequiredView(source, R.id.tv_alarm_radar_tips, "field 'tv_alarm_radar_tips'");
        target.tv_alarm_radar_tips = (TextView) finder.castView(view, R.id.tv_alarm_radar_tips, "field 'tv_alarm_radar_tips'");
        view = finder.findRequiredView(source, R.id.iv_small_thumbnail1, "field 'iv_small_thumbnail1'");
        target.iv_small_thumbnail1 = (ImageView) finder.castView(view, R.id.iv_small_thumbnail1, "field 'iv_small_thumbnail1'");
        view = finder.findRequiredView(source, R.id.tv_small_title, "field 'tv_small_title'");
        target.tv_small_title = (TextView) finder.castView(view, R.id.tv_small_title, "field 'tv_small_title'");
        view = finder.findRequiredView(source, R.id.iv_radar_scan, "field 'iv_radar_scan'");
        target.iv_radar_scan = view;
        // Here the id and the field name differ (tv_alert to tv_alert_content, ly_alert to
        // ll_alert_container), and the quoted description follows the field name.
        view = finder.findRequiredView(source, R.id.tv_alert, "field 'tv_alert_content'");
        target.tv_alert_content = (TextView) finder.castView(view, R.id.tv_alert, "field 'tv_alert_content'");
        view = finder.findRequiredView(source, R.id.ly_alert, "field 'll_alert_container'");
        target.ll_alert_container = (FrameLayout) finder.castView(view, R.id.ly_alert, "field 'll_alert_container'");
        return unbinder;
    }

    /**
     * This factory is protected so a subclass binder can return an unbinder that also clears its
     * own extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound holder until unbind; a null target marks the bindings as already released.
     */
    protected static class InnerUnbinder<T extends WeatherLocationHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * This method is final so the once-only check and the clearing of target cannot be
         * skipped; subclasses override unbind(T) instead.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This must list the same fields that bind assigns. A field set in bind but missing here
         * would keep its view referenced after unbinding.
         */
        protected void unbind(T target) {
            target.tvTemp = null;
            target.tvDetail = null;
            target.tvFeelTemp = null;
            target.tvTempUnit = null;
            target.tvMaxTemp = null;
            target.tvMinTemp = null;
            target.alarm_tips_container = null;
            target.info_container = null;
            target.alarm_to_radar = null;
            target.item_video = null;
            target.iv_alarm_icon = null;
            target.tv_alarm_tips = null;
            target.tv_alarm_radar_tips = null;
            target.iv_small_thumbnail1 = null;
            target.tv_small_title = null;
            target.iv_radar_scan = null;
            target.tv_alert_content = null;
            target.ll_alert_container = null;
        }
    }
}
