/*
 * Presents a fixed-width, title-less, non-cancelable guide dialog and records in preferences that
 * it has been shown, which isShown reads back. Activate notifies the callback's confirm. The no
 * button and the back-key cancel path notify the callback's cancel. Each path logs its own
 * analytics event before dismissing.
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
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class BriefingTipDialog extends TipsDialogFragment {


    @BindView(R.id.img_tip)
    ImageView imageTip;


    /**
     * Preference key under which onViewCreated stores true; the string itself is the persisted
     * key, so changing it resets every stored flag.
     */
    public static final String shownKey = "BRIEFING_DIALOG_SHOWEN";

    /**
     * False until some instance of this dialog has reached onViewCreated, even if the user never
     * pressed a button.
     */
    public static boolean isShown() {
        return PrefsUtils.getBoolean(App.getInstance(), shownKey, false);
    }

    @OnClick(R.id.btn_activate)
    public void btnActivateClicked(View v) {
        if (listener != null) {
            listener.onClickConfirm();
        }
        Analytics.logEvent("天气简报", "引导", "点击激活");
        Analytics.logEvent("天气简报引导激活");

        // Disabling the button stops a second tap from firing again before the dismissal takes
        // effect.
        v.setEnabled(false);
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_no)
    public void btnNoClicked(View v) {

        v.setEnabled(false);
        if (listener != null) {
            listener.onCancel();
        }
        Analytics.logEvent("天气简报", "引导", "点击取消");
        dismissAllowingStateLoss();

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.onCancel();
        }

        Analytics.logEvent("天气简报", "引导", "返回键取消");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_briefing_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCancelable(false);

        // Window attributes are edited in place and must be passed back through setAttributes to
        // take effect; the width becomes 340 dp converted to pixels for the device.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        layoutParams.width = CommonUtils.dp2px(getContext(), 340.0F);
        getDialog().getWindow().setAttributes(layoutParams);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);


        Analytics.logEvent("展示天气简报引导");
        PrefsUtils.putBoolean(getContext(), shownKey, true);
    }
}
