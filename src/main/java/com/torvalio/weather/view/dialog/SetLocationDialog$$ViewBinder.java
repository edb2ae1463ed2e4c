/*
 * Connects SetLocationDialog's no and ok buttons to onCancleClick and onApplyClick. Both ids are
 * optional lookups, and the views that are found are stored on the unbinder. unbind clears their
 * click listeners and throws on a second call. The dialog calls unbind from onDestroy.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class SetLocationDialog$$ViewBinder<T extends SetLocationDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SetLocationUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.btn_no, null);
    if (view != null) {
      unbinder.cancelView = view;
      // Debounced, so a quick double tap runs onCancleClick once; this listener keeps a reference
      // to the target until unbind clears it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      // A missing ok view leaves okView null, and unbindViews checks for that.
      unbinder.okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Protected hook: a subclass binder can return an unbinder subclass that does more cleanup in
   * unbindViews.
   */
  protected SetLocationUnbinder<T> createUnbinder(T target) {
    return new SetLocationUnbinder<>(target);
  }

  protected static class SetLocationUnbinder<T extends SetLocationDialog> implements Unbinder {
    private T target;

    View cancelView;
    View okView;

    protected SetLocationUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null below is what makes this check fail on a repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
      if (okView != null) {
        okView.setOnClickListener(null);
      }
    }
  }
}
