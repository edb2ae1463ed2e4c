/*
 * Connects a widget-grid card holder's fields to its layout. bind finds seven required views by
 * resource id in the source, checks each one against its field type, and stores it in the holder.
 * The unbinder it returns keeps the holder so that unbind can later null those same seven fields.
 * After that it forgets the holder, and calling unbind again throws. The image view is not among
 * them; the card holder looks that one up itself.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.widget.RobotoTextView;

public class WidgetWeatherHolder$WidgetItemAdapter$WidgetItemHolder$$ViewBinder<T extends WidgetWeatherHolder.WidgetItemAdapter.WidgetItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before the lookups; overriding createUnbinder lets a subclass add its
    // own cleanup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mNewsLabel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_item_label,
        "field 'mNewsLabel'"), R.id.fragment_item_label, "field 'mNewsLabel'");
    target.item = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'item'"),
        R.id.rl_item, "field 'item'");
    // The title is cast to RobotoTextView, so the layout's view under fragment_widget_title has to
    // be that class or a subclass of it.
    target.mTitle = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_widget_title,
        "field 'mTitle'"), R.id.fragment_widget_title, "field 'mTitle'");
    target.iv_vip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'"),
        R.id.iv_vip, "field 'iv_vip'");
    target.mDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_item_down,
        "field 'mDown'"), R.id.fragment_item_down, "field 'mDown'");
    target.mOpen = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_item_open,
        "field 'mOpen'"), R.id.fragment_item_open, "field 'mOpen'");
    target.mUpdate = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_item_update,
        "field 'mUpdate'"), R.id.fragment_item_update, "field 'mUpdate'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WidgetWeatherHolder.WidgetItemAdapter.WidgetItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here because the first one nulled target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * The fields cleared here are the same seven that bind sets, so any view added to bind needs a
     * matching line here.
     */
    protected void unbind(T target) {
      target.mNewsLabel = null;
      target.item = null;
      target.mTitle = null;
      target.iv_vip = null;
      target.mDown = null;
      target.mOpen = null;
      target.mUpdate = null;
    }
  }
}
