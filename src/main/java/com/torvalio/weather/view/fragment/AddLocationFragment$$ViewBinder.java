/*
 * ButterKnife view binder for AddLocationFragment. bind looks up the ad container and the
 * remove-ad button, which must exist in the layout, and the add-location and back views, which may
 * be absent, and wires each clickable one to the fragment's handler through a debouncing listener.
 * The returned unbinder keeps the clickable views, so unbind can clear their listeners and the
 * fragment's view fields.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class AddLocationFragment$$ViewBinder<T extends AddLocationFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    AddLocationFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted string names the
    // field in that error.
    target.adContainer = finder.castView(finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'"), R.id.ad_container, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.btn_remove_ad, "field 'btnRemoveAd'");
    target.btnRemoveAd = finder.castView(view, R.id.btn_remove_ad, "field 'btnRemoveAd'");
    unbinder.removeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAdClick();
      }
    });
    // Optional views: when the layout lacks them, no listener is set and the unbinder's field
    // stays null.
    view = finder.findOptionalView(source, R.id.ly_add, null);
    if (view != null) {
      unbinder.locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLocationClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_back, null);
    if (view != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
    return unbinder;
  }

  protected AddLocationFragmentUnbinder<T> createUnbinder(T target) {
    return new AddLocationFragmentUnbinder<T>(target);
  }

  protected static class AddLocationFragmentUnbinder<T extends AddLocationFragment> implements Unbinder {
    View backView;

    View locationView;

    View removeAdView;

    private T target;

    protected AddLocationFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * These null checks match the optional lookups in bind; removeAdView is always set, because
     * that view is required.
     */
    protected void unbindViews(T target) {
      target.adContainer = null;
      removeAdView.setOnClickListener(null);
      target.btnRemoveAd = null;
      if (locationView != null) {
        locationView.setOnClickListener(null);
      }
      if (backView != null) {
        backView.setOnClickListener(null);
      }
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared below after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }
  }
}
