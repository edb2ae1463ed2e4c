/*
 * Shows a non-cancelable tip asking the user to enable notifications, with activate and thanks
 * buttons wired through its view binder. Activate tells the inherited listener to confirm and then
 * dismisses, while thanks only dismisses. The window has no title bar, a transparent background
 * and a custom animation.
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

import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.weather.R;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class NotificationTipDialogFragment extends TipsDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_notifications_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // the two buttons are the ways to close it.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Marked optional so layouts without this button still bind. The listener is notified before
     * the dialog is dismissed.
     */
    @OnClick({R.id.notifications_button_activate}) @Optional void onApplyClick() {
        if(listener != null) {
            listener.onClickConfirm();
        }
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.notifications_button_thanks}) @Optional void onCancleClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface ConfirmListener {
        void onClickConfirm();
    }
}
