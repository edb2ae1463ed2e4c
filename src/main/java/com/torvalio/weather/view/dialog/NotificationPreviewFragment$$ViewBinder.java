/*
 * Wires the preview fragment's four layout views into its fields and sends clicks on the down view
 * to onApplyClick. bind creates the unbinder first, then fills each field with a view that must
 * exist in the source and must cast to the field's type. It also keeps the down view in the
 * unbinder so that view's click listener can be removed later. A later unbind clears those fields
 * and that listener, and it works only once per bind.
 */
package com.torvalio.weather.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class NotificationPreviewFragment$$ViewBinder<T extends NotificationPreviewFragment> implements ViewBinder<T> {

    /**
     * Each required lookup throws if its id is missing, and the message names the field. The first
     * failure stops binding, so the unbinder is never returned.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        PreviewUnbinder<T> unbinder = createUnbinder(target);
        target.mIcon = finder.castView(finder.findRequiredView(source, R.id.fragment_popup_icon, "field 'mIcon'"), R.id.fragment_popup_icon, "field 'mIcon'");
        target.mContainer = finder.castView(finder.findRequiredView(source, R.id.fragment_popup_container, "field 'mContainer'"), R.id.fragment_popup_container, "field 'mContainer'");
        target.fragment_popup_container_parent = finder.castView(finder.findRequiredView(source, R.id.fragment_popup_container_parent, "field 'fragment_popup_container_parent'"), R.id.fragment_popup_container_parent, "field 'fragment_popup_container_parent'");
        View view;
        view = finder.findRequiredView(source, R.id.fragment_popup_down, "field 'mDown'");
        target.mDown = finder.castView(view, R.id.fragment_popup_down, "field 'mDown'");
        // The down view is kept here because unbindViews has no other way to reach it once
        // target.mDown has been set to null.
        unbinder.downView = view;
        // The debouncing listener ignores further clicks until the main thread has run its posted
        // re-enable step, so a fast double tap runs onApplyClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onApplyClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * This is protected so a subclass binder can return its own unbinder that clears extra
     * bindings.
     */
    protected PreviewUnbinder<T> createUnbinder(T target) {
        return new PreviewUnbinder<>(target);
    }

    protected static class PreviewUnbinder<T extends NotificationPreviewFragment> implements Unbinder {
        private T target;

        View downView;

        protected PreviewUnbinder(T target) {
            this.target = target;
        }

        protected void unbindViews(T target) {
            target.mIcon = null;
            target.mContainer = null;
            target.fragment_popup_container_parent = null;
            downView.setOnClickListener(null);
            target.mDown = null;
        }

        @Override public final void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws instead of
            // touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Clearing the target is what makes the next unbind call fail the check above.
            this.target = null;
        }
    }

}
