/*
 * Binds the fields of FloatNotifyView to the views of its inflated layout and sends clicks on the
 * exit and more buttons to onClickExit and onClickMore. bind looks up each id in source, casts the
 * view to the field's type and assigns it. It then returns an unbinder that holds the target and
 * the two button views. unbind undoes both steps: it nulls every field, detaches the button
 * listeners, and may run once per bind.
 */
package com.torvalio.weather.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class FloatWeatherNotification$FloatNotifyView$$ViewBinder<T extends FloatWeatherNotification.FloatNotifyView> implements ViewBinder<T> {
  /**
   * source is the object searched for ids. FloatNotifyView passes itself through
   * ButterKnife.bind(this) after inflating its layout, so every id here must exist in that layout.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be stored on it as soon as it is
    // found.
    FloatNotifyViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing, and castView does
    // the same when the view has the wrong type, so a layout change shows up here at bind time.
    view = finder.findRequiredView(source, R.id.tv_local, "field 'tvLocal'");
    target.tvLocal = finder.castView(view, R.id.tv_local, "field 'tvLocal'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'");
    target.imgWeather = finder.castView(view, R.id.img_weather, "field 'imgWeather'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    // Fields typed as plain View take the found view directly, with no cast step.
    view = finder.findRequiredView(source, R.id.ly_alarm, "field 'lyAlarm'");
    target.lyAlarm = view;
    view = finder.findRequiredView(source, R.id.tv_alarm, "field 'tvAlarm'");
    target.tvAlarm = finder.castView(view, R.id.tv_alarm, "field 'tvAlarm'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ly_day_severe, "field 'lyDaySevere'");
    target.lyDaySevere = view;
    view = finder.findRequiredView(source, R.id.iv_dashboard, "field 'imgDashboard'");
    target.imgDashboard = finder.castView(view, R.id.iv_dashboard, "field 'imgDashboard'");
    // The field tvDaySevere is bound to the tv_tips_single id, so the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.tv_tips_single, "field 'tvDaySevere'");
    target.tvDaySevere = finder.castView(view, R.id.tv_tips_single, "field 'tvDaySevere'");
    view = finder.findRequiredView(source, R.id.ly_bottom_container, "field 'lyBottomContainer'");
    target.lyBottomContainer = view;
    view = finder.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
    target.viewMask = view;
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onClickExit'");
    // The target has no field for this button, so the unbinder keeps it for clearViews to detach
    // its listener.
    unbinder.exitView = view;
    // Butter Knife's debouncing listener drops further clicks, across all such listeners, until
    // its posted re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickExit(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more, "method 'onClickMore'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMore(clickedView);
      }
    });
    return unbinder;
  }

  protected FloatNotifyViewUnbinder<T> createUnbinder(T target) {
    return new FloatNotifyViewUnbinder<T>(target);
  }

  protected static class FloatNotifyViewUnbinder<T extends FloatWeatherNotification.FloatNotifyView> implements Unbinder {
    private T target;

    View exitView;

    View moreView;

    protected FloatNotifyViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvLocal = null;
      target.tvDate = null;
      target.imgWeather = null;
      target.tvDesc = null;
      target.lyAlarm = null;
      target.tvAlarm = null;
      target.tvTemp = null;
      target.recyclerView = null;
      target.lyDaySevere = null;
      target.imgDashboard = null;
      target.tvDaySevere = null;
      target.lyBottomContainer = null;
      target.viewMask = null;

      // Clearing the listeners drops the anonymous listeners that capture target, so the buttons
      // no longer call into it.
      exitView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }
}
