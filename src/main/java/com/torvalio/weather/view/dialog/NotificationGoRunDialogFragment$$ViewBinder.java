/*
 * Attaches the two optional buttons of a NotificationGoRunDialogFragment. The thanks button calls
 * onCancleClick and the activate button calls onApplyClick, each through a debouncing listener and
 * only if the layout contains it. The unbinder remembers the buttons that were found, and its
 * unbind detaches those listeners once; no fields on the fragment are written.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NotificationGoRunDialogFragment$$ViewBinder<T extends NotificationGoRunDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    NotificationGoRunViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.notifications_button_thanks, null);
    if (view != null) {
      // Kept so doUnbind can remove this listener later; it stays null when the layout lacks the
      // button.
      unbinder.thanksButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.notifications_button_activate, null);
    if (view != null) {
      unbinder.activateButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected NotificationGoRunViewUnbinder<T> createUnbinder(T target) {
    return new NotificationGoRunViewUnbinder<>(target);
  }

  protected static class NotificationGoRunViewUnbinder<T extends NotificationGoRunDialogFragment> implements Unbinder {
    private T target;

    View thanksButton;

    View activateButton;

    protected NotificationGoRunViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      doUnbind(target);
      target = null;
    }

    protected void doUnbind(T target) {
      if(thanksButton != null){
        thanksButton.setOnClickListener(null);
      }
      if(activateButton != null){
        activateButton.setOnClickListener(null);
      }
    }
  }
}
