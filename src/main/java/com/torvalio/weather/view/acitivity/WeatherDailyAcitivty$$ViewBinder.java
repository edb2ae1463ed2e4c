/*
 * Attaches the views of a WeatherDailyAcitivty to its fields and routes back-button clicks to
 * onBackClick. Every lookup here is required, so a layout missing any of the five IDs fails during
 * bind. The DailyUnbinder keeps the back-button view so that unbind can remove its listener before
 * nulling the fields. It also refuses a second unbind.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherDailyAcitivty$$ViewBinder<T extends com.torvalio.weather.view.acitivity.WeatherDailyAcitivty> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DailyUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // The back button is stored both on the target and on the unbinder. The unbinder's own
    // reference is what unbindViews uses to clear the listener.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = view;
    unbinder.backButtonView = view;
    // The debounced listener turns taps in quick succession into a single onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    target.pbLoading = finder.castView((View) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'"), R.id.pb_loading, "field 'pbLoading'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.tvDailyTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_title, "field 'tvDailyTitle'"), R.id.tv_daily_title, "field 'tvDailyTitle'");
    return unbinder;
  }

  protected DailyUnbinder<T> createUnbinder(T target) {
    return new DailyUnbinder<T>(target);
  }

  protected static class DailyUnbinder<T extends com.torvalio.weather.view.acitivity.WeatherDailyAcitivty> implements Unbinder {
    private T target;
    View backButtonView;

    protected DailyUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      // No null check is used here because bind always sets backButtonView through a required
      // lookup before it returns.
      backButtonView.setOnClickListener(null);
      target.btnBack = null;
      target.pbLoading = null;
      target.recyclerView = null;
      target.tvDailyTitle = null;
    }

    @Override
    public final void unbind() {
      // target is cleared below, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
