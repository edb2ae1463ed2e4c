/*
 * Connects a MainFragment to its inflated layout: bind looks up six views by id, stores them in
 * the fragment's fields and attaches debounced click listeners that call onLocationClick and
 * onClickHome. The returned unbinder keeps the two clickable views so it can detach their
 * listeners, and it can be used only once, after which the fragment's view fields are null.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.MainWeatherViewPager;

import me.relex.circleindicator.CircleIndicator;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {
  /**
   * bind fills the two View fields, and clearFields uses them to remove the click listeners in the
   * same pass that nulls the fragment's fields.
   */
  protected static class MainViewBinderUnbinder<T extends MainFragment> implements Unbinder {
    private T target;

    View imgAddCityView;

    View btnHomeView;

    protected MainViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.viewPager = null;
      imgAddCityView.setOnClickListener(null);
      target.imgAddCity = null;
      btnHomeView.setOnClickListener(null);
      target.btnHome = null;
      target.lyInicator = null;
      target.indicator = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first clear, so a second unbind throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }

  /**
   * A subclass binder can override this to return its own unbinder type.
   */
  protected MainFragment$$ViewBinder.MainViewBinderUnbinder<T> createUnbinder(T target) {
    return new MainFragment$$ViewBinder.MainViewBinderUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MainFragment$$ViewBinder.MainViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup goes through ButterKnife's required-view path, so a layout without one of these
    // ids, or with a view of another type, fails at bind time instead of leaving a null field; the
    // string names the field in that error.
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.viewPager = (MainWeatherViewPager) finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    View view = (View) finder.findRequiredView(source, R.id.img_add_city, "field 'imgAddCity'");
    target.imgAddCity = view;
    unbinder.imgAddCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onLocationClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_home, "field 'btnHome'");
    target.btnHome = view;
    unbinder.btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickHome();
      }
    });
    target.lyInicator = (View) finder.findRequiredView(source, R.id.ly_indicator, "field 'lyInicator'");
    target.indicator = (CircleIndicator) finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    return unbinder;
  }
}
