/*
 * Connects an ExitAppDialogFragment to its inflated layout. bind must find the ad container and
 * stores it on the fragment. It then looks for a check box and two buttons that may be missing,
 * and wires each one present to the matching fragment handler. The returned unbinder records which
 * optional views were found, so a single unbind can clear the container field and detach exactly
 * those listeners.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class ExitAppDialogFragment$$ViewBinder<T extends ExitAppDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ExitAppViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent. The optional lookups below return null and
    // are skipped, so a layout without the check box or buttons still binds.
    view = finder.findRequiredView(source, R.id.ly_ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.ly_ad_container, "field 'adContainer'");
    view = finder.findOptionalView(source, R.id.check_box, null);
    if (view != null) {
      // Stored only when found, because doUnbind null-checks these fields to detach just the
      // listeners that were actually set.
      unbinder.checkBox = view;
      ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.OnCheckChanged(button, checked);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_no, null);
    if (view != null) {
      unbinder.cancelButton = view;
      // DebouncingOnClickListener suppresses quick repeat clicks, so a double tap reaches
      // onCancleClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected ExitAppViewUnbinder<T> createUnbinder(T target) {
    return new ExitAppViewUnbinder<>(target);
  }

  protected static class ExitAppViewUnbinder<T extends ExitAppDialogFragment> implements Unbinder {
    private T target;

    View checkBox;

    View cancelButton;

    View okButton;

    protected ExitAppViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after doUnbind makes a second unbind call throw instead of repeating the
      // cleanup.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      doUnbind(target);
      target = null;
    }

    protected void doUnbind(T target) {
      target.adContainer = null;
      if(checkBox != null){
        ((CompoundButton) checkBox).setOnCheckedChangeListener(null);
      }
      if(cancelButton != null){
        cancelButton.setOnClickListener(null);
      }
      if(okButton != null){
        okButton.setOnClickListener(null);
      }
    }
  }
}
