/*
 * Binds the views of CheckStateDialogFragment: bind looks up each id in the source through the
 * Finder, casts it to the field's type and stores it in the target's package-visible field, then
 * returns an Unbinder that holds the target. Every lookup is required, so a layout lacking one of
 * these ids fails at bind time, with the quoted field name in the error message. Calling unbind on
 * the returned object nulls the same eleven fields and releases the target.
 */
package com.torvalio.weather.view.dialog.tips;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class CheckStateDialogFragment$$ViewBinder<T extends CheckStateDialogFragment> implements ViewBinder<T> {
  /**
   * Protected so that a subclass binder can return its own unbinder that clears further fields.
   */
  protected CheckStateDialogFragment$$ViewBinder.StateViewUnbinder<T> createUnbinder(T target) {
    return new CheckStateDialogFragment$$ViewBinder.StateViewUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    CheckStateDialogFragment$$ViewBinder.StateViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The layout id recyclerview1 fills the field named recyclerview.
    view = finder.findRequiredView(source, R.id.recyclerview1, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview1, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.et_airport, "field 'etAirport'");
    target.etAirport = finder.castView(view, R.id.et_airport, "field 'etAirport'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.rl_airport, "field 'rlAirport'");
    target.rlAirport = finder.castView(view, R.id.rl_airport, "field 'rlAirport'");
    view = finder.findRequiredView(source, R.id.rl_state, "field 'rlState'");
    target.rlState = finder.castView(view, R.id.rl_state, "field 'rlState'");
    view = finder.findRequiredView(source, R.id.my_letterview, "field 'myLetterview'");
    target.myLetterview = finder.castView(view, R.id.my_letterview, "field 'myLetterview'");
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'tvDialog'");
    target.tvDialog = finder.castView(view, R.id.tv_dialog, "field 'tvDialog'");
    view = finder.findRequiredView(source, R.id.rl_recy, "field 'rlRecy'");
    target.rlRecy = finder.castView(view, R.id.rl_recy, "field 'rlRecy'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    return unbinder;
  }

  protected static class StateViewUnbinder<T extends CheckStateDialogFragment>
      implements Unbinder {
    private T target;

    protected StateViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the fields bind set, so the fragment holds no views once unbound.
     */
    protected void clearFields(T target) {
      target.recyclerview = null;
      target.progressbar = null;
      target.etAirport = null;
      target.ivSearch = null;
      target.rlAirport = null;
      target.rlState = null;
      target.myLetterview = null;
      target.tvDialog = null;
      target.rlRecy = null;
      target.ivClose = null;
      target.tvSearch = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws, so each binding is released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
