/*
 * Wires GoRunDetailActivity's view fields to the views of a given source, and later clears them
 * again. bind looks up each id through the Finder, casts the view when the field is narrower than
 * View, and stores it on the target. It then returns an unbinder that holds the same target.
 * Calling unbind on that unbinder nulls the same twelve fields and then drops its reference, so it
 * can only be used once per bind.
 */
package com.torvalio.weather.view.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class GoRunDetailActivity$$ViewBinder<T extends com.torvalio.weather.view.acitivity.GoRunDetailActivity> implements ViewBinder<T> {
  /**
   * Protected, so a subclass binder can return its own unbinder, for instance one whose
   * clearFields also clears extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from the source, and castView fails when the
    // view has another type; the quoted field name is what those failures report. A failure stops
    // binding partway, and fields assigned before it stay set.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // btnBack, todaybg, tomorrowbg and weekbg are declared as plain View, so they skip the
    // castView step.
    target.btnBack = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.view_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_container, "field 'view_container'"), R.id.view_container, "field 'view_container'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    target.todaybg = (View) finder.findRequiredView(source, R.id.todaybg, "field 'todaybg'");
    target.tomorrowbg = (View) finder.findRequiredView(source, R.id.tomorrowbg, "field 'tomorrowbg'");
    target.weekbg = (View) finder.findRequiredView(source, R.id.weekbg, "field 'weekbg'");
    target.rg_menu = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'"), R.id.rg_menu, "field 'rg_menu'");
    target.rb_left = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_left, "field 'rb_left'"), R.id.rb_left, "field 'rb_left'");
    target.rb_right = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_right, "field 'rb_right'"), R.id.rb_right, "field 'rb_right'");
    target.switchCompat = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.switch_compat, "field 'switchCompat'"), R.id.switch_compat, "field 'switchCompat'");
    target.llSwitch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_switch, "field 'llSwitch'"), R.id.ll_switch, "field 'llSwitch'");
    return unbinder;
  }

  protected static class ViewBinderUnbinder<T extends com.torvalio.weather.view.acitivity.GoRunDetailActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already dropped and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference last lets the activity be collected even while this unbinder is
      // still held. It also arms the check above for any later call.
      this.target = null;
    }

    /**
     * Must list the same fields that bind assigns; a field left out here would keep its view
     * referenced after unbind.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.btnBack = null;
      target.view_container = null;
      target.viewPager = null;
      target.todaybg = null;
      target.tomorrowbg = null;
      target.weekbg = null;
      target.rg_menu = null;
      target.rb_left = null;
      target.rb_right = null;
      target.switchCompat = null;
      target.llSwitch = null;
    }
  }
}
