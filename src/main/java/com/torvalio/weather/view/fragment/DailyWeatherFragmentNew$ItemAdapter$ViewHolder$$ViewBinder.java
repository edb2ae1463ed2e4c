/*
 * Binds the three views of one detail row in the daily-weather item adapter and returns an
 * Unbinder that nulls them again. It follows the same find, cast, store and clear steps as the
 * fragment's own binder.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class DailyWeatherFragmentNew$ItemAdapter$ViewHolder$$ViewBinder<T extends DailyWeatherFragmentNew.ItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DailyWeatherFragmentNew$ItemAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder unbinder = createUnbinder(target);
    target.tvItemDesc = finder.castView(finder.<View>findRequiredView(source, R.id.tv_item_desc, "field 'tvItemDesc'"), R.id.tv_item_desc, "field 'tvItemDesc'");
    target.tvItemDescValue = finder.castView(finder.<View>findRequiredView(source, R.id.tv_item_desc_value, "field 'tvItemDescValue'"), R.id.tv_item_desc_value, "field 'tvItemDescValue'");
    // No castView here: the field is declared as plain View, so the found view is stored as it is.
    target.line = finder.<View>findRequiredView(source, R.id.line, "field 'line'");
    return unbinder;
  }

  protected DailyWeatherFragmentNew$ItemAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder<T> createUnbinder(T target) {
    return new DailyWeatherFragmentNew$ItemAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends DailyWeatherFragmentNew.ItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Releasing the holder reference lets the holder be collected.
      target = null;
    }

    protected void clearFields(T target) {
      target.tvItemDesc = null;
      target.tvItemDescValue = null;
      target.line = null;
    }
  }
}
