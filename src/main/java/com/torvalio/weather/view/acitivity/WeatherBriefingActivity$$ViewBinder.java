/*
 * Connects the views of a WeatherBriefingActivity to its fields and wires its two optional
 * buttons. bind looks up each required view by ID through the Finder, casting it where the field
 * has a narrower type. It then attaches debounced click listeners to the go-to-app and settings
 * views, but only when the layout contains them. The BriefingUnbinder it returns keeps those
 * optional views, so unbind can null the target's fields and remove the listeners. unbind may be
 * called only once.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherBriefingActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherBriefingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that optional views found below can be recorded on it for
    // later listener removal.
    BriefingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the ID is missing from the layout.
    // castView then casts the view to the field's declared type, such as TextView.
    target.tvLocation = finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvTemp = finder.castView((View) finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'"), R.id.tv_temp, "field 'tvTemp'");
    target.tvFeelTemp = finder.castView((View) finder.findRequiredView(source, R.id.tv_feel_temp, "field 'tvFeelTemp'"), R.id.tv_feel_temp, "field 'tvFeelTemp'");
    target.tvDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    // lyAlarm and lyContainer are plain View fields, so no cast is applied.
    target.lyAlarm = (View) finder.findRequiredView(source, R.id.ly_alarm, "field 'lyAlarm'");
    target.tvAlarm = finder.castView((View) finder.findRequiredView(source, R.id.tv_alarm, "field 'tvAlarm'"), R.id.tv_alarm, "field 'tvAlarm'");
    target.imgIcon = finder.castView((View) finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'"), R.id.img_icon, "field 'imgIcon'");
    target.lyContainer = (View) finder.findRequiredView(source, R.id.ly_container, "field 'lyContainer'");
    // Optional lookup: a layout without this ID leaves the button unwired instead of failing bind.
    view = (View) finder.findOptionalView(source, R.id.btn_goto_app, null);
    if (view != null) {
      unbinder.btnGotoApp = view;
      // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
      // calls onClickCheckout once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCheckout();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.img_setting, null);
    if (view != null) {
      unbinder.imgSetting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickSetting();
        }
      });
    }
    return unbinder;
  }

  protected BriefingUnbinder<T> createUnbinder(T target) {
    return new BriefingUnbinder<T>(target);
  }

  protected static class BriefingUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherBriefingActivity> implements Unbinder {
    private T target;
    View btnGotoApp;

    View imgSetting;

    protected BriefingUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.tvLocation = null;
      target.tvTemp = null;
      target.tvFeelTemp = null;
      target.tvDesc = null;
      target.lyAlarm = null;
      target.tvAlarm = null;
      target.imgIcon = null;
      target.lyContainer = null;
      // These null checks mirror the optional lookups in bind: the field stays null when the
      // layout lacked the view.
      if (this.btnGotoApp != null) {
        this.btnGotoApp.setOnClickListener(null);
      }
      if (this.imgSetting != null) {
        this.imgSetting.setOnClickListener(null);
      }
    }

    @Override
    public final void unbind() {
      // target is cleared after the first call, so a second unbind throws instead of writing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
