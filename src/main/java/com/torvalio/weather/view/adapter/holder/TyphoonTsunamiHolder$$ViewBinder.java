/*
 * Wires a TyphoonTsunamiHolder to its layout. bind looks up the title text, the ad content
 * container and the typhoon and tsunami rows under source. It casts each one to its field's type
 * and stores it on the target. The returned unbinder keeps the target and clears those four fields
 * on unbind. It then drops the target, so a second unbind throws IllegalStateException.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class TyphoonTsunamiHolder$$ViewBinder<T extends TyphoonTsunamiHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in source, and castView fails when the view is not
    // of the field's type; the quoted field name goes into that failure message.
    view = finder.findRequiredView(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'");
    target.tvRecommendTitle = finder.castView(view, R.id.tv_recommend_title, "field 'tvRecommendTitle'");
    view = finder.findRequiredView(source, R.id.lin_weather_ad_content, "field 'linWeatherAdContent'");
    target.linWeatherAdContent = finder.castView(view, R.id.lin_weather_ad_content, "field 'linWeatherAdContent'");
    view = finder.findRequiredView(source, R.id.ll_typoon, "field 'llTypoon'");
    target.llTypoon = finder.castView(view, R.id.ll_typoon, "field 'llTypoon'");
    view = finder.findRequiredView(source, R.id.ll_tsunami, "field 'llTsunami'");
    target.llTsunami = finder.castView(view, R.id.ll_tsunami, "field 'llTsunami'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TyphoonTsunamiHolder> implements Unbinder {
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
      target.tvRecommendTitle = null;
      target.linWeatherAdContent = null;
      target.llTypoon = null;
      target.llTsunami = null;
    }
  }
}
