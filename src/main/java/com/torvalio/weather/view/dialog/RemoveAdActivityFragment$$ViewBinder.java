/*
 * Wires a RemoveAdActivityFragment to its layout: bind looks up the close image and the remove-ad
 * button by id, casts each one and stores it in the fragment's iv_close and btn_remove_action
 * fields, then returns an unbinder that later nulls those same two fields. Both lookups are
 * required, so a layout missing either id makes bind throw rather than leave a field null. The
 * unbinder keeps the target until unbind runs, and a second unbind call throws
 * IllegalStateException.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class RemoveAdActivityFragment$$ViewBinder<T extends RemoveAdActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RemoveAdUnbinder<T> unbinder = createUnbinder(target);
    target.iv_close = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'"), R.id.iv_close, "field 'iv_close'");
    target.btn_remove_action = finder.castView(finder.findRequiredView(source, R.id.btn_remove_action, "field 'btn_remove_action'"), R.id.btn_remove_action, "field 'btn_remove_action'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own unbinder type with extra cleanup in
   * unbindViews.
   */
  protected RemoveAdUnbinder<T> createUnbinder(T target) {
    return new RemoveAdUnbinder<>(target);
  }

  protected static class RemoveAdUnbinder<T extends RemoveAdActivityFragment> implements Unbinder {
    private T target;

    protected RemoveAdUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.iv_close = null;
      target.btn_remove_action = null;
    }
  }
}
