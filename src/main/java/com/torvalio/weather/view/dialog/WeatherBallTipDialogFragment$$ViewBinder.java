/*
 * Routes clicks on the WeatherBallTipDialogFragment's cancel and apply buttons to onCancleClick
 * and onApplyClick. Both ids are optional lookups, so a missing view gets no listener and stays
 * null on the unbinder. The unbinder remembers the views it wired so that unbind can clear their
 * listeners, and it throws IllegalStateException on a second unbind.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherBallTipDialogFragment$$ViewBinder<T extends WeatherBallTipDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WeatherBallTipUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.btn_cancel, null);
    if (view != null) {
      unbinder.cancelView = view;
      // Debouncing stops a fast double tap from running onCancleClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_apply, null);
    if (view != null) {
      unbinder.applyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected WeatherBallTipUnbinder<T> createUnbinder(T target) {
    return new WeatherBallTipUnbinder<>(target);
  }

  protected static class WeatherBallTipUnbinder<T extends WeatherBallTipDialogFragment> implements Unbinder {
    private T target;

    View cancelView;
    View applyView;

    protected WeatherBallTipUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only views that were found are touched, matching the optional lookups in bind.
     */
    protected void unbindViews(T target) {
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
      if (applyView != null) {
        applyView.setOnClickListener(null);
      }
    }
  }
}
