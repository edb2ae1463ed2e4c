/*
 * Binds RadarFragment's seven view fields to views looked up by resource id, and clears them again
 * on unbind. bind resolves each id in the source through the Finder and casts the result to the
 * field's type, then returns an unbinder that holds the target. That unbinder can be used once: a
 * second unbind finds its target nulled and throws.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;

public class RadarFragment$$ViewBinder<T extends RadarFragment> implements ViewBinder<T> {
  /**
   * Being protected, this can be overridden to return an unbinder whose clearFields nulls more
   * fields.
   */
  protected RadarFragment$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new RadarFragment$$ViewBinder.ViewUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    RadarFragment$$ViewBinder.ViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    // The quoted text names the field, so the Finder can say which binding failed when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.fragment_radar_load, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.fragment_radar_load, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.map_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.map_container, "field 'mContainer'");
    // view_fail is declared as a plain View, so the found view is assigned without castView.
    target.view_fail = finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'");
    view = finder.findRequiredView(source, R.id.left_menu, "field 'left_menu'");
    target.left_menu = finder.castView(view, R.id.left_menu, "field 'left_menu'");
    view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
    target.menu_container = finder.castView(view, R.id.menu_container, "field 'menu_container'");
    view = finder.findRequiredView(source, R.id.touch_overlay, "field 'touch_overlay'");
    target.touch_overlay = finder.castView(view, R.id.touch_overlay, "field 'touch_overlay'");
    view = finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'");
    target.rg_menu = finder.castView(view, R.id.rg_menu, "field 'rg_menu'");
    return viewBinder;
  }

  protected static class ViewUnbinder<T extends RadarFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks the bindings as already cleared, so a repeated unbind throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls each field that bind set, so the fragment no longer references these views.
     */
    protected void clearFields(T target) {
      target.mProgress = null;
      target.mContainer = null;
      target.view_fail = null;
      target.left_menu = null;
      target.menu_container = null;
      target.touch_overlay = null;
      target.rg_menu = null;
    }
  }
}
