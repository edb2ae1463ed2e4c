/*
 * Hooks the SalesPromotionDialog's close and buy buttons to its onCloseClick and onBuySaleClick
 * methods. Each id is looked up as optional, so a layout missing one gets no listener for it, and
 * the views that were found are kept on the unbinder. Calling unbind removes those listeners and
 * drops the target; a second call throws IllegalStateException.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class SalesPromotionDialog$$ViewBinder<T extends SalesPromotionDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SalesPromotionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.btn_close, null);
    if (view != null) {
      unbinder.closeView = view;
      // The debouncing listener ignores a repeat click that arrives before its re-enable post
      // runs, so a fast double tap calls onCloseClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_buy_remove_ad, null);
    if (view != null) {
      unbinder.buyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBuySaleClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Protected hook that a subclass binder can override to return an unbinder subclass.
   */
  protected SalesPromotionUnbinder<T> createUnbinder(T target) {
    return new SalesPromotionUnbinder<>(target);
  }

  protected static class SalesPromotionUnbinder<T extends SalesPromotionDialog> implements Unbinder {
    private T target;

    View closeView;
    View buyView;

    protected SalesPromotionUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // These null checks match the optional lookups in bind: a view that wasn't found was never
      // stored.
      if (closeView != null) {
        closeView.setOnClickListener(null);
      }
      if (buyView != null) {
        buyView.setOnClickListener(null);
      }
    }
  }
}
