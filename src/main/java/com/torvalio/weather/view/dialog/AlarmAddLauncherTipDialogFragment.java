/*
 * Shows a title-less, non-cancelable tip dialog with a transparent window and a custom animation,
 * offering apply and cancel buttons. Apply logs an analytics event, tells the callback to confirm
 * and dismisses; cancel only logs and dismisses, without notifying the callback. newInstance
 * creates and shows the dialog in one step.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class AlarmAddLauncherTipDialogFragment extends TipsDialogFragment {

    /**
     * Any exception from construction or show is swallowed; the result is null only if the
     * constructor threw, otherwise the fragment is returned even when show failed.
     */
    public static AlarmAddLauncherTipDialogFragment newInstance(final FragmentManager manager,
                                                           final TipsDialogFragment.DialogCallback listener) {

        AlarmAddLauncherTipDialogFragment fragment = null;
        try {
            fragment = new AlarmAddLauncherTipDialogFragment();
            fragment.listener = listener;
            fragment.show(manager, null);

        } catch (Exception ignored) {
        }
        return fragment;
    }

    @Optional
    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        Analytics.logEvent("闹钟", "添加launcher", "添加");
        if (listener != null)
            listener.onClickConfirm();
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Logs the same event as the cancel button but, unlike apply, does not call the listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEvent("闹钟", "添加launcher", "取消");
    }

    @Optional
    @OnClick(R.id.btn_cancle)
    void onCancleClick() {
        Analytics.logEvent("闹钟", "添加launcher", "取消");
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog's content view is set, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_tip_alarm_launcher, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside taps no longer dismiss, leaving the buttons to close it.
        setCancelable(false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

}
