/*
 * Binds VipSubscriptionFragment's close icon and update text. Each view is stored in its fragment
 * field, kept on the unbinder and given a debounced click listener that calls onCancleClick or
 * onApplyClick. Both ids are required lookups, so bind throws if either is missing, and
 * unbindViews can use the stored views without null checks. unbind clears both listeners and nulls
 * both fields, and throws if called a second time.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class VipSubscriptionFragment$$ViewBinder<T extends VipSubscriptionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    VipSubscriptionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    // castView casts the found view to the field's type, ImageView here, before it is assigned.
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    // Same steps as the close icon, with the field typed as TextView.
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    unbinder.updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    return unbinder;
  }

  protected VipSubscriptionUnbinder<T> createUnbinder(T target) {
    return new VipSubscriptionUnbinder<>(target);
  }

  protected static class VipSubscriptionUnbinder<T extends VipSubscriptionFragment> implements Unbinder {
    private T target;

    View closeView;
    View updateView;

    protected VipSubscriptionUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // No null checks are needed, because both views came from required lookups.
      closeView.setOnClickListener(null);
      target.iv_close = null;
      updateView.setOnClickListener(null);
      target.tv_update = null;
    }
  }
}
