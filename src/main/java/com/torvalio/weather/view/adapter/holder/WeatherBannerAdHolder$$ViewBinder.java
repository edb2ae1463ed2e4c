/*
 * Wires a WeatherBannerAdHolder to its layout. bind finds the remove-ad text and the ad container
 * under source, casts each to its field's type and stores it on the target. The returned unbinder
 * nulls both fields once and then forgets the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class WeatherBannerAdHolder$$ViewBinder<T extends WeatherBannerAdHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // If an id is missing or a view has the wrong type, the lookup fails, and the quoted field
    // name appears in the message.
    view = finder.findRequiredView(source, R.id.tv_removead, "field 'tvRemoveAd'");
    target.tvRemoveAd = finder.castView(view, R.id.tv_removead, "field 'tvRemoveAd'");
    view = finder.findRequiredView(source, R.id.fy_adcontainer, "field 'fyAdContainer'");
    target.fyAdContainer = finder.castView(view, R.id.fy_adcontainer, "field 'fyAdContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WeatherBannerAdHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvRemoveAd = null;
      target.fyAdContainer = null;
    }
  }
}
