/*
 * Connects AppNewVersionDialog to its optional No and OK buttons. No calls onCancleClick and OK
 * calls onApplyClick. Each button found is kept in the returned unbinder, so unbind can later
 * remove its click listener. A layout missing either button simply leaves that one unwired.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetTipDialogFragment$AppNewVersionDialog$$ViewBinder<T extends WidgetTipDialogFragment.AppNewVersionDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    AppNewVersionDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A null description is passed because an optional lookup never reports the view as missing.
    view = finder.findOptionalView(source, R.id.btn_no, null);
    if (view != null) {
      unbinder.noButton =view;
      // Clicks are debounced, so a quick double tap triggers the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okButton =view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected AppNewVersionDialogUnbinder<T> createUnbinder(T target) {
    return new AppNewVersionDialogUnbinder<T>(target);
  }

  /**
   * Stores only views that were found, so releaseViews must check each one for null.
   */
  protected static class AppNewVersionDialogUnbinder<T extends WidgetTipDialogFragment.AppNewVersionDialog> implements Unbinder {
    private T target;

    View okButton;

    View noButton;

    protected AppNewVersionDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind fails fast, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * No fields of the target are bound, so releasing only clears the listeners.
     */
    protected void releaseViews(T target) {
      if (noButton != null) {
        noButton.setOnClickListener(null);
      }

      if (okButton != null) {
        okButton.setOnClickListener(null);
      }
    }
  }
}
