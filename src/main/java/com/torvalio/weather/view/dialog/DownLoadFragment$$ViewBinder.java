/*
 * Binds four required views of the download popup to DownLoadFragment fields and makes the
 * download text view call onApplyClick with the clicked view. A missing or mistyped view fails the
 * bind with an error naming the field. The unbinder holds the download view separately, so unbind
 * can detach its listener before nulling all four fields, and it refuses a second unbind.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class DownLoadFragment$$ViewBinder<T extends DownLoadFragment> implements ViewBinder<T> {
  protected DownLoadUnbinder<T> createUnbinder(T target) {
    return new DownLoadUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    DownLoadUnbinder<T> viewBinding = createUnbinder(target);
    View view;

    view = (View) finder.findRequiredView(source, R.id.fragment_popup_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.fragment_popup_icon, "field 'mIcon'");

    view = (View) finder.findRequiredView(source, R.id.fragment_popup_container, "field 'mContainer'");
    target.mContainer = (LinearLayout) finder.castView(view, R.id.fragment_popup_container, "field 'mContainer'");

    view = (View) finder.findRequiredView(source, R.id.fragment_popup_container_parent, "field 'fragment_popup_container_parent'");
    target.fragment_popup_container_parent = (LinearLayout) finder.castView(view, R.id.fragment_popup_container_parent, "field 'fragment_popup_container_parent'");

    // mDown is both a bound field and the click target, so the same view is cast into the field
    // and also kept in the unbinder.
    view = (View) finder.findRequiredView(source, R.id.fragment_popup_down, "field 'mDown'");
    target.mDown = (TextView) finder.castView(view, R.id.fragment_popup_down, "field 'mDown'");
    viewBinding.downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick(p0);
      }
    });

    return viewBinding;
  }

  protected static class DownLoadUnbinder<T extends DownLoadFragment> implements Unbinder {
    private T target;

    View downView;

    protected DownLoadUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.mIcon = null;
      target.mContainer = null;
      target.fragment_popup_container_parent = null;

      // downView cannot be null here because bind always assigns it from a required lookup before
      // returning.
      downView.setOnClickListener(null);
      target.mDown = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target goes null after the first unbind, which is how repeated calls are detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }
  }
}
