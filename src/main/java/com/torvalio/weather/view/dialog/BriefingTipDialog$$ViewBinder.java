/*
 * Binds the briefing tip's image to the fragment's imageTip field and routes the no and activate
 * buttons to btnNoClicked and btnActivateClicked, passing the clicked view. Every lookup is
 * required, so a layout missing any of the three ids fails at bind time with an error naming the
 * field or method. The unbinder keeps both buttons so that unbind can remove their listeners and
 * null the image field, once only.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class BriefingTipDialog$$ViewBinder<T extends BriefingTipDialog> implements ViewBinder<T> {
  protected BriefingTipUnbinder<T> createUnbinder(T target) {
    return new BriefingTipUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BriefingTipUnbinder<T> viewBinding = createUnbinder(target);
    View view;

    // The last argument only labels the error thrown when the view is missing or of the wrong
    // type.
    view = (View) finder.findRequiredView(source, R.id.img_tip, "field 'imageTip'");
    target.imageTip = (ImageView) finder.castView(view, R.id.img_tip, "field 'imageTip'");

    view = (View) finder.findRequiredView(source, R.id.btn_no, "method 'btnNoClicked'");
    viewBinding.noButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNoClicked(p0);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.btn_activate, "method 'btnActivateClicked'");
    viewBinding.activateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnActivateClicked(p0);
      }
    });

    return viewBinding;
  }

  protected static class BriefingTipUnbinder<T extends BriefingTipDialog> implements Unbinder {
    private T target;

    View activateButton;

    View noButton;

    protected BriefingTipUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.imageTip = null;

      // No null checks are needed here because the required lookups guarantee that bind set both
      // buttons.
      noButton.setOnClickListener(null);
      activateButton.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }
  }
}
