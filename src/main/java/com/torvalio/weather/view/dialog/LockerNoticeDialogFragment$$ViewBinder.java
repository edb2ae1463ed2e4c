/*
 * Connects a LockerNoticeDialogFragment to its layout. Three text views are required and assigned
 * to the fragment. The OK button and the system-locker setting row are optional; when present,
 * they get debouncing click listeners that call onOkClick and onSettingSsystemLocker. The unbinder
 * keeps the optional views it found, so unbind can null the three text fields and detach only the
 * listeners that were attached.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class LockerNoticeDialogFragment$$ViewBinder<T extends LockerNoticeDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LockerNoticeViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup throws on a missing id, and castView checks that the view fits the
    // field's type.
    view = finder.findRequiredView(source, R.id.tv_item_1, "field 'tvItem1'");
    target.tvItem1 = finder.castView(view, R.id.tv_item_1, "field 'tvItem1'");
    view = finder.findRequiredView(source, R.id.tv_item_2, "field 'tvItem2'");
    target.tvItem2 = finder.castView(view, R.id.tv_item_2, "field 'tvItem2'");
    view = finder.findRequiredView(source, R.id.tv_item_3, "field 'tvItem3'");
    target.tvItem3 = finder.castView(view, R.id.tv_item_3, "field 'tvItem3'");
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onOkClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ly_setting_system_locker, null);
    if (view != null) {
      unbinder.settingButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSettingSsystemLocker();
        }
      });
    }
    return unbinder;
  }

  protected LockerNoticeViewUnbinder<T> createUnbinder(T target) {
    return new LockerNoticeViewUnbinder<>(target);
  }

  protected static class LockerNoticeViewUnbinder<T extends LockerNoticeDialogFragment> implements Unbinder {
    private T target;

    View okButton;

    View settingButton;

    protected LockerNoticeViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since target is cleared once doUnbind finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      doUnbind(target);
      target = null;
    }

    protected void doUnbind(T target) {
      target.tvItem1 = null;
      target.tvItem2 = null;
      target.tvItem3 = null;
      if(okButton != null){
        okButton.setOnClickListener(null);
      }
      if(settingButton != null){
        settingButton.setOnClickListener(null);
      }
    }
  }
}
