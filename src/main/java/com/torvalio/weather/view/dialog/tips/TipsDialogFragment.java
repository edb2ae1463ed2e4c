/*
 * Base dialog fragment that binds its views with ButterKnife and runs app-component injection once
 * its view exists, then turns a released back key into dismissal plus a cancel report. A
 * DialogCallback, set through setListener or written directly by TipsDialogManager along with
 * data, hears the cancel event. onDestroy unbinds the views and drops listener and data, so the
 * callback is not held after the fragment is gone.
 */
package com.torvalio.weather.view.dialog.tips;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvalio.weather.App;
import com.torvalio.weather.di.component.AppComponent;

public abstract class TipsDialogFragment extends DialogFragment {

    protected DialogCallback listener;
    protected Object data;
    private Unbinder unbinder;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    protected AppComponent getAppComponent() {
        return App.getInstance().getComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        listener = null;
        data = null;
    }

    /**
     * Overrides must call super, because view binding, injection and the back-key listener are all
     * set up here.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        getAppComponent().inject(this);
        // Releasing the back key dismisses the dialog and reports it as cancelled.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                TipsDialogFragment.this.onBackPressed();
                dismissAllowingStateLoss();
                TipsDialogFragment.this.onCancel(dialog);
                // Returning true consumes the key-up so the dialog does not act on it a second
                // time; key-down events and other keys return false and get the dialog's default
                // handling.
                return true;
            }
            return false;
        });
    }

    /**
     * Empty hook for subclasses, run before the dialog is dismissed on back.
     */
    public void onBackPressed() {

    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public interface DialogCallback {
        void onClickConfirm();

        void onCancel();
    }

    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class DialogCallbackAdapter implements DialogCallback {

        @Override
        public void onClickConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }
}
