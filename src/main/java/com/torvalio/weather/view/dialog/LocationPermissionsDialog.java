/*
 * Asks the user about location permission, reusing TipsDialogFragment and its listener. Back and
 * outside touches are disabled, and the OK button logs an analytics event, notifies
 * listener.onClickConfirm and dismisses. onCancel logs its own event and notifies
 * listener.onCancel.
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
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class LocationPermissionsDialog extends TipsDialogFragment {

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEvent("权限","定位权限","取消");
        if(listener != null){
            listener.onCancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_location_permission, container, false);
        return v;
    }

    @OnClick(R.id.btn_ok)
    @Optional
    void onOkClick() {
        Analytics.logEvent("权限","定位权限","点击OK");
        if(listener != null){
            listener.onClickConfirm();
        }
        // The listener runs before dismissal, and dismissAllowingStateLoss avoids throwing if the
        // host has already saved its state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }
}
