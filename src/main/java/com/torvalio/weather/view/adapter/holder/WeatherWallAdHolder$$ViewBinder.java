/*
 * Finds the remove-ad text and the ad frame of a WeatherWallAdHolder by id, casts them to their
 * field types, stores them, and returns an unbinder that later nulls both fields. The unbinder can
 * be used once; a second unbind call throws IllegalStateException.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherWallAdHolder$$ViewBinder<T extends WeatherWallAdHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // The field names differ from the resource ids; each description string uses the field name.
    target.tvRemoveAd = finder.castView(finder.findRequiredView(source, R.id.tv_removead, "field 'tvRemoveAd'"), R.id.tv_removead, "field 'tvRemoveAd'");
    target.fyAdContainer = finder.castView(finder.findRequiredView(source, R.id.fy_adcontainer, "field 'fyAdContainer'"), R.id.fy_adcontainer, "field 'fyAdContainer'");
    return unbinder;
  }

  /** Creates the unbinder to release the references to the views bound by {@link #bind}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WeatherWallAdHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran and the fields are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Must clear the same two fields that bind sets.
     */
    protected void unbind(T target) {
      target.tvRemoveAd = null;
      target.fyAdContainer = null;
    }
  }
}
