/*
 * Explains how to turn off the system lock screen and offers to open the relevant settings.
 * showDialog shows the fragment with a callback, and onViewCreated fills three tip lines from HTML
 * string resources and makes back the way to cancel. OK calls onClickConfirm and dismisses. The
 * settings row launches a settings screen plus a delayed tip activity and calls onApply, leaving
 * the dialog open. Bindings are released in onDestroy.
 */
package com.torvalio.weather.view.dialog;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.torvalio.weather.R;
import com.torvalio.weather.view.acitivity.AccessTipActivity;

public class LockerNoticeDialogFragment extends DialogFragment {
    Unbinder unbinder;

    @BindView(R.id.tv_item_1)
    TextView tvItem1;
    @BindView(R.id.tv_item_2)
    TextView tvItem2;
    @BindView(R.id.tv_item_3)
    TextView tvItem3;

    public LockerNoticeCallback callback;

    /**
     * Any exception, including one thrown by show, yields null, so callers must null-check.
     */
    public static LockerNoticeDialogFragment showDialog(FragmentManager fm, LockerNoticeCallback callback) {
        LockerNoticeDialogFragment fragment;
        try {
            fragment = new LockerNoticeDialogFragment();
            fragment.setCallback(callback);
            fragment.show(fm, null);
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_locker_notice, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }

    }

    @OnClick(R.id.btn_ok)
    @Optional
    void onOkClick() {
        if (callback != null) {
            callback.onClickConfirm();
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * Does not dismiss, so the dialog is still shown on return from settings. onApply is called
     * after either the direct screen or the fallback has started.
     */
    @OnClick(R.id.ly_setting_system_locker)
    @Optional
    void onSettingSsystemLocker() {
        try {
            // Xiaomi devices open developer options, others the lock screen choice
            if (Build.BRAND.toLowerCase().contains("xiaomi")) {
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                intent.setComponent(cm);
                // startActivityForResult throws if the component does not exist on this device,
                // which sends control to the catch below.
                startActivityForResult(intent, 0);
                // The 500 ms delay starts the tip activity after the settings screen has been
                // launched.
                new Handler().postDelayed(() -> AccessTipActivity.start(getContext(), "developerOptionsAccess"), 500);
            } else {
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                intent.setComponent(cm);
                startActivityForResult(intent, 0);
                new Handler().postDelayed(() -> AccessTipActivity.start(getContext(), "closeSysLockAccess"), 500);
            }
        } catch (Exception e) {
            // The generic security settings screen is the fallback for any failure above, and it
            // uses the same tip key as the second branch.
            startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
            new Handler().postDelayed(() -> AccessTipActivity.start(getContext(), "closeSysLockAccess"), 500);
        }
        if (callback != null) {
            callback.onApply();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Html.fromHtml renders the markup in the tip strings instead of showing the tags.
        tvItem1.setText(Html.fromHtml(getString(R.string.apply_lock_screen_dialog_tip_one)));
        tvItem2.setText(Html.fromHtml(getString(R.string.apply_lock_screen_dialog_tip_two)));
        tvItem3.setText(Html.fromHtml(getString(R.string.apply_lock_screen_dialog_tip_three)));

        // The dialog is not cancelable, so this listener dismisses it on back and calls onCancel
        // itself so the callback still hears about it.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Acting only on ACTION_UP handles each back press once, since the listener also
            // receives ACTION_DOWN.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                LockerNoticeDialogFragment.this.dismissAllowingStateLoss();
                onCancel(dialog);
                return true;
            }
            return false;
        });
    }

    public void setCallback(LockerNoticeCallback callback) {
        this.callback = callback;
    }

    /**
     * onApply follows launching a settings screen, onClickConfirm follows OK, and onCancel follows
     * back.
     */
    public interface LockerNoticeCallback {
        void onApply();

        void onCancel();

        void onClickConfirm();
    }
}
