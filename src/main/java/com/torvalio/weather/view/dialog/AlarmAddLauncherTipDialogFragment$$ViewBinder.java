/*
 * Wires the tip dialog's cancel and apply buttons to the fragment's click handlers and later
 * detaches them. bind looks each button up as optional, so a layout lacking one still binds. The
 * returned unbinder keeps the views it hooked and clears their listeners on unbind, which may run
 * once; a second call throws.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class AlarmAddLauncherTipDialogFragment$$ViewBinder<T extends AlarmAddLauncherTipDialogFragment>
        implements ViewBinder<T> {
  /**
   * Overridable factory, so a subclass binder can supply its own unbinder type.
   */
  protected AlarmAddLauncherTipUnbinder<T> createUnbinder(T target) {
    return new AlarmAddLauncherTipUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AlarmAddLauncherTipUnbinder<T> viewBinding = createUnbinder(target);
    View view;

    // findOptionalView returns null instead of throwing when the id is absent, which is why each
    // branch checks for null and records only views it actually wired.
    view = (View) finder.findOptionalView(source, R.id.btn_cancle, null);
    if (view != null) {
      viewBinding.cancelButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }

    view = (View) finder.findOptionalView(source, R.id.btn_apply, null);
    if (view != null) {
      viewBinding.applyButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
    return viewBinding;
  }

  protected static class AlarmAddLauncherTipUnbinder<T extends AlarmAddLauncherTipDialogFragment> implements Unbinder {
    /**
     * Stays non-null until unbind runs, so it doubles as the already-unbound flag.
     */
    private T target;

    View cancelButton;

    View applyButton;

    protected AlarmAddLauncherTipUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      if (cancelButton != null) {
        cancelButton.setOnClickListener(null);
      }

      if (applyButton != null) {
        applyButton.setOnClickListener(null);
      }

    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }
  }
}
