/*
 * Shows a non-cancelable dialog with an activate and a thanks button, built on TipsDialogFragment
 * and its listener. Activate reports onClickConfirm and thanks reports onCancel, each followed by
 * dismissAllowingStateLoss. Back and outside touches are ignored, so the buttons close it.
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

public class NotificationGoRunDialogFragment extends TipsDialogFragment {

    @OnClick(R.id.notifications_button_activate)
    @Optional
    void onApplyClick() {
        // listener comes from TipsDialogFragment and may be null, in which case the click only
        // dismisses.
        if (listener != null) {
            listener.onClickConfirm();
        }
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @OnClick(R.id.notifications_button_thanks)
    @Optional
    void onCancleClick() {
        if (listener != null) {
            listener.onCancel();
        }
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_notifications_gorun, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting this once the view exists still blocks back and outside touches, leaving the two
        // buttons as the way to close the dialog.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public interface NotificationGoRunCallback {
        void onClickConfirm();

        void onCancel();
    }
}
