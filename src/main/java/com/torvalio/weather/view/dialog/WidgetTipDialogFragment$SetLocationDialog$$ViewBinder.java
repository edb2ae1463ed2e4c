/*
 * Connects SetLocationDialog to its optional No and OK buttons. No calls onCancleClick and OK
 * calls onApplyClick. The unbinder returned from bind keeps each button found, so unbind can
 * remove its listener once. The tv_city text view is not bound here, because the dialog looks it
 * up itself.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetTipDialogFragment$SetLocationDialog$$ViewBinder<T extends WidgetTipDialogFragment.SetLocationDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SetLocationDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Optional lookup: a null result leaves noButton null, and no handler is set.
    view = finder.findOptionalView(source, R.id.btn_no, null);
    if (view != null) {
      unbinder.noButton =view;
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
      // The click is debounced before reaching onApplyClick, which also runs the dialog's OK
      // listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected SetLocationDialogUnbinder<T> createUnbinder(T target) {
    return new SetLocationDialogUnbinder<T>(target);
  }

  protected static class SetLocationDialogUnbinder<T extends WidgetTipDialogFragment.SetLocationDialog> implements Unbinder {
    private T target;

    View okButton;

    View noButton;

    protected SetLocationDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A repeated unbind throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Only the click listeners are removed. The buttons themselves stay referenced by this
     * unbinder.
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
