/*
 * Binds the optional OK button of a LocationPermissionsDialog. If the layout has the button,
 * clicks reach onOkClick through a debouncing listener, and the returned unbinder remembers the
 * button so unbind can detach that listener. No fields on the dialog are assigned, so unbinding
 * clears only the click listener.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class LocationPermissionsDialog$$ViewBinder<T extends LocationPermissionsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LocationPermissionsViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.button = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onOkClick();
        }
      });
    }
    return unbinder;
  }

  protected LocationPermissionsViewUnbinder<T> createUnbinder(T target) {
    return new LocationPermissionsViewUnbinder<>(target);
  }

  protected static class LocationPermissionsViewUnbinder<T extends LocationPermissionsDialog> implements Unbinder {
    private T target;

    View button;

    protected LocationPermissionsViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind; target is cleared below, so the check trips on the next
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      doUnbind(target);
      target = null;
    }

    protected void doUnbind(T target) {
      if(button != null){
        button.setOnClickListener(null);
      }
    }
  }
}
