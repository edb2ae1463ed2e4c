/*
 * Shows a one-time prompt inviting the user to turn on floating push notifications, with an
 * activate button and a decline button. onCreate logs a display event and onCreateView inflates
 * the layout without a title bar. onViewCreated makes the dialog non-cancelable, transparent and
 * animated, then records in preferences that it was shown. Callers can check wasShownBefore to
 * avoid showing it again, and only the activate button informs the inherited listener.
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

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class NotificationPushTipDialog extends TipsDialogFragment {
    /**
     * Preference key written by onViewCreated and read by wasShownBefore. Changing it makes every
     * existing install look as if the prompt was never shown.
     */
    public static final String SHOWN_KEY = "NOTIFICATION_PUSH_DIALOG_SHOWEN";

    public static boolean wasShownBefore() {
        // Returns false when the key was never written, so a fresh install reports the prompt as
        // not shown.
        return PrefsUtils.getBoolean(App.getInstance(), SHOWN_KEY, false);
    }

    @Override
    public void onBackPressed() {
        // The back press closes the prompt through this override, and no cancel callback reaches
        // the listener on this path.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_activate)void onClickActivate(View v) {
        // Disabling the button first keeps a second tap from notifying the listener twice.
        v.setEnabled(false);
        if (listener != null) {
            listener.onClickConfirm();
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_no)void onClickNo(View v) {
        // Declining only closes the prompt; the listener is not told.
        v.setEnabled(false);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is logged on every onCreate, so a recreated fragment logs the display again.
        Analytics.logEvent("\u60ac\u6d6e\u63a8\u9001\u5f15\u5bfc\u5c55\u793a");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_notification_push_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        // The prompt is marked as shown only once its view exists, so a dialog that was created
        // but never got a view does not count.
        PrefsUtils.putBoolean(getContext(), SHOWN_KEY, true);
    }

}
