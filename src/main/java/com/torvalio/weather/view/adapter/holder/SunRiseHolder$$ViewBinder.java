/*
 * Connects the SunRiseHolder's rise/set view, moon phase image, moon phase text and moon phase row
 * to views found by id, and returns an InnerUnbinder that nulls all four fields on unbind. Every
 * lookup is required. Three views are cast to their field types, while lyMoonPhase is stored as a
 * plain View.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.SunMoonRiseSetView;

public class SunRiseHolder$$ViewBinder<T extends SunRiseHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and holds the same target whose fields are set
    // below.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.sun_rise_view, "field 'sunRiseSetView'");
    target.sunRiseSetView = finder.castView(view, R.id.sun_rise_view, "field 'sunRiseSetView'");
    view = finder.findRequiredView(source, R.id.img_moon_phase, "field 'imgMoonPhase'");
    target.imgMoonPhase = finder.castView(view, R.id.img_moon_phase, "field 'imgMoonPhase'");
    view = finder.findRequiredView(source, R.id.tv_moon_phase_desc, "field 'tvMoonPhase'");
    target.tvMoonPhase = finder.castView(view, R.id.tv_moon_phase_desc, "field 'tvMoonPhase'");
    view = finder.findRequiredView(source, R.id.ly_moon_phase, "field 'lyMoonPhase'");
    target.lyMoonPhase = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SunRiseHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only the first unbind is allowed; it nulls target, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sunRiseSetView = null;
      target.imgMoonPhase = null;
      target.tvMoonPhase = null;
      target.lyMoonPhase = null;
    }
  }
}
