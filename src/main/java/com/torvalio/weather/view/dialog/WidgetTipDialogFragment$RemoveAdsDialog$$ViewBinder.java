/*
 * Connects RemoveAdsDialog to its close and remove views, both optional. tv_close calls
 * onCancleClick and tv_remove calls onApplyClick. The returned unbinder holds whichever views were
 * found and clears their click listeners on unbind. If a layout lacks one of the ids, that action
 * is not wired.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetTipDialogFragment$RemoveAdsDialog$$ViewBinder<T extends WidgetTipDialogFragment.RemoveAdsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RemoveAdsDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The close view is wired first. Lookup order does not matter, since the two views are
    // independent.
    view = finder.findOptionalView(source, R.id.tv_close, null);
    if (view != null) {
      unbinder.closeButton =view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_remove, null);
    if (view != null) {
      unbinder.removeButton =view;
      // The debounced listener keeps a rapid double tap from posting the remove command twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected RemoveAdsDialogUnbinder<T> createUnbinder(T target) {
    return new RemoveAdsDialogUnbinder<T>(target);
  }

  /**
   * Holds the target only to detect a repeated unbind. The views are held so their listeners can
   * be removed.
   */
  protected static class RemoveAdsDialogUnbinder<T extends WidgetTipDialogFragment.RemoveAdsDialog> implements Unbinder {
    private T target;

    View removeButton;

    View closeButton;

    protected RemoveAdsDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Throws on a second unbind, since target was cleared the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      if (closeButton != null) {
        closeButton.setOnClickListener(null);
      }

      if (removeButton != null) {
        removeButton.setOnClickListener(null);
      }
    }
  }
}
