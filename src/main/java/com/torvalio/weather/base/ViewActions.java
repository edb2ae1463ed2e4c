/*
 * Reusable ButterKnife setter and actions for applying enabled state or visibility to a view or
 * bound list of views. Every lambda ignores the index argument and treats each view alike.
 */
package com.torvalio.weather.base;

import android.view.View;

import butterknife.ButterKnife;

public class ViewActions {
    /**
     * Sets the {@code enabled} property on a {@link View}.
     */
    public static final ButterKnife.Setter<View, Boolean> SET_ENABLED =
            (view, enabled, index) -> view.setEnabled(enabled);

    /**
     * Only a disabling action exists; enabling goes through SET_ENABLED with true.
     */
    public static final ButterKnife.Action<View> DISABLE = (view, index) -> view.setEnabled(false);

    public static final ButterKnife.Action<View> VISIBLE = (view, index) -> view.setVisibility(View.VISIBLE);

    public static final ButterKnife.Action<View> GONE = (view, index) -> view.setVisibility(View.GONE);

    public static final ButterKnife.Action<View> INVISIBLE = (view, index) -> view.setVisibility(View.INVISIBLE);
}
