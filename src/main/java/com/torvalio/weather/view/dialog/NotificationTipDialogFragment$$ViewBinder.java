/*
 * Attaches the notification tip dialog's two optional buttons to its handlers: thanks goes to
 * onCancleClick and activate goes to onApplyClick. Each id is looked up as optional, so a layout
 * without one of the buttons still binds without error and that button simply gets no listener.
 * The unbinder remembers whichever buttons were found and removes their listeners on the first
 * unbind; a second unbind throws.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NotificationTipDialogFragment$$ViewBinder<T extends NotificationTipDialogFragment> implements ViewBinder<T> {

    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        TipUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findOptionalView returns null instead of throwing when the id is missing, and the branch
        // below skips that button.
        view = finder.findOptionalView(source, R.id.notifications_button_thanks, null);
        if (view != null) {
            unbinder.thanksButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    // The handler takes no view argument, so the clicked button is not passed on.
                    target.onCancleClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.notifications_button_activate, null);
        if (view != null) {
            unbinder.activateButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onApplyClick();
                }
            });
        }
        return unbinder;
    }

    protected TipUnbinder<T> createUnbinder(T target) {
        return new TipUnbinder<>(target);
    }

    protected static class TipUnbinder<T extends NotificationTipDialogFragment> implements Unbinder {
        private T target;

        View thanksButton;

        View activateButton;

        protected TipUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target) {

            // These null checks match the optional lookups: a button that was absent at bind time
            // leaves its field null.
            if (thanksButton != null) {
                thanksButton.setOnClickListener(null);
            }

            if (activateButton != null) {
                activateButton.setOnClickListener(null);
            }
        }

        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            this.target = null;
        }
    }
}
