/*
 * Connects WidgetTipDialogFragment to its inflated views. bind looks up the video view, which must
 * exist, and the OK button, which may be absent. It wires OK to onApplyClick and returns an
 * unbinder. The unbinder keeps the target and the button, so unbind can clear the video field and
 * drop the click listener.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WidgetTipDialogFragment$$ViewBinder<T extends WidgetTipDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    WidgetTipDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This lookup is required: if widget_video is absent it fails, with a description naming the
    // videoView field.
    view = finder.findRequiredView(source, R.id.widget_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.widget_video, "field 'videoView'");
    // This lookup is optional: without btn_ok nothing is wired and okButton stays null.
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okButton =view;
      // The debouncing listener filters rapid repeated clicks, so onApplyClick is not run twice by
      // a double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected WidgetTipDialogUnbinder<T> createUnbinder(T target) {
    return new WidgetTipDialogUnbinder<T>(target);
  }

  protected static class WidgetTipDialogUnbinder<T extends WidgetTipDialogFragment> implements Unbinder {
    private T target;

    View okButton;

    protected WidgetTipDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      // Nulling the field drops the fragment's reference to the view.
      target.videoView = null;

      if (okButton != null) {
        okButton.setOnClickListener(null);
      }
    }
  }
}
