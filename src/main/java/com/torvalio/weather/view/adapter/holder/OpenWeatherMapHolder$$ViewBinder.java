/*
 * Connects the OpenWeatherMapHolder's three view fields to views found by id in a layout, and
 * later clears them. bind looks up each required view, casts it where the field type needs it, and
 * stores it on the target. It returns an InnerUnbinder that holds the target, and calling unbind
 * on it once nulls the same three fields.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class OpenWeatherMapHolder$$ViewBinder<T extends OpenWeatherMapHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_container, "field 'container'");
    target.container = finder.castView(view, R.id.web_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'tvTitle'");
    // No cast is needed here because tvTitle is declared as a plain View.
    target.tvTitle = view;
    view = finder.findRequiredView(source, R.id.iv_anim_radar, "field 'iv_anim_radar'");
    target.iv_anim_radar = finder.castView(view, R.id.iv_anim_radar, "field 'iv_anim_radar'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OpenWeatherMapHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.container = null;
      target.tvTitle = null;
      target.iv_anim_radar = null;
    }
  }
}
