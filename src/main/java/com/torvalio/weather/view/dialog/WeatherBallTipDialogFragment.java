/*
 * Shows a non-cancelable tip about the weather ball, with cancel and apply buttons wired by the
 * binder. Cancel logs and dismisses. Apply logs, posts command 26 with true on the bus and then
 * dismisses. Neither button calls the inherited listener.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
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
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class WeatherBallTipDialogFragment extends TipsDialogFragment {

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before the dialog's content is set, as in the other dialogs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_weather_ball_tips, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so back presses and outside touches leave the tip open until one of the
        // buttons is tapped.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Logs only; the inherited listener isn't told about the cancel.
        Analytics.logEvent("天气球", "天气球引导", "点击dialog以外取消");
    }

    @Optional
    @OnClick(R.id.btn_cancel)
    void onCancleClick() {
        Analytics.logEvent("天气球", "天气球引导", "点击取消");
        dismissAllowingStateLoss();
    }

    @Optional @OnClick(R.id.btn_apply)
    void onApplyClick() {
        Analytics.logEvent("天气球", "天气球引导", "点击应用");
        // Posted before dismissing, so the command goes out while the dialog is still attached.
        RxBus.getInstance().post(new Command(26, true));
        dismissAllowingStateLoss();
    }

}
