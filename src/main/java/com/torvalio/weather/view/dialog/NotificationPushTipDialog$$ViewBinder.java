/*
 * Connects the push tip dialog's two buttons to their click handlers without storing either view
 * on the dialog. bind looks up both buttons as required views, gives each a debouncing click
 * listener and records both in the unbinder. Its unbind removes both listeners once and refuses a
 * second call.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NotificationPushTipDialog$$ViewBinder<T extends NotificationPushTipDialog> implements ViewBinder<T> {

    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        PushTipUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // If btn_activate or btn_no is missing, bind throws, and the message names the handler
        // method.
        view = finder.findRequiredView(source, R.id.btn_activate, "method 'onClickActivate'");
        // The button is kept only so unbindViews can detach its listener later.
        unbinder.activateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickActivate(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_no, "method 'onClickNo'");
        unbinder.noButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNo(p0);
            }
        });
        return unbinder;
    }

    protected PushTipUnbinder<T> createUnbinder(T target) {
        return new PushTipUnbinder<>(target);
    }

    protected static class PushTipUnbinder<T extends NotificationPushTipDialog> implements Unbinder {
        private T target;

        View activateButton;

        View noButton;

        protected PushTipUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target) {
            // Both buttons are required at bind time, so these fields are non-null whenever unbind
            // follows a successful bind.
            activateButton.setOnClickListener(null);
            noButton.setOnClickListener(null);
        }

        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            this.target = null;
        }
    }
}
