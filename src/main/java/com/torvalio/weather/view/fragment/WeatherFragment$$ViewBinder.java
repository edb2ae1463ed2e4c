/*
 * Fills the view fields of a WeatherFragment from a layout source and returns an Unbinder that
 * clears them again. bind looks up each required id through the Finder and assigns the result
 * straight into the target's package-visible fields, casting where the field is narrower than
 * View. The unbinder keeps the target until unbind nulls all eight fields and drops its own
 * reference, so a second unbind throws.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ViewBinder<T> {

  /**
   * Protected and non-final, so a subclass binder can override it and return its own unbinder
   * subclass.
   */
  protected WeatherFragmentUnbinder<T> createUnbinder(T target) {
    return new WeatherFragmentUnbinder<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    WeatherFragmentUnbinder<T> unbinder = createUnbinder(target);

    // The quoted field description is what ButterKnife puts in the error it raises when the id is
    // missing from the layout or the found view has the wrong type.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // Plain View fields skip castView because findRequiredView already yields a View.
    target.lyError = (View) finder.findRequiredView(source, R.id.ly_error, "field 'lyError'");
    target.container = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.toolbarShadow = (View) finder.findRequiredView(source, R.id.view_toolbar_shadow, "field 'toolbarShadow'");
    target.tvLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.btnGoPermsion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_go_permision, "field 'btnGoPermsion'"), R.id.btn_go_permision, "field 'btnGoPermsion'");
    return unbinder;
  }

  protected static class WeatherFragmentUnbinder<T extends WeatherFragment> implements Unbinder {
    private T target;

    protected WeatherFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference means the unbinder no longer holds the fragment, and it arms the
      // guard above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.recyclerView = null;
      target.swipeRefreshLayout = null;
      target.lyError = null;
      target.container = null;
      target.toolbarShadow = null;
      target.tvLocation = null;
      target.tvTime = null;
      target.btnGoPermsion = null;
    }
  }
}
