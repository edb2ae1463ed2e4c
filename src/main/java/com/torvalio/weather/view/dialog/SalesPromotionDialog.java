/*
 * Offers a promotion dialog once, and only until a fixed end time. showPromotion is the entry
 * point: it reads a shown flag from preferences and compares the current time to the end time.
 * Only when neither check blocks it does it create the dialog, attach the callback, show it and
 * then write the flag. The close and buy buttons come through the binder: buy calls the callback's
 * onClickConfirm, while close, back and outside touches only log and dismiss.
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
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SalesPromotionDialog extends TipsDialogFragment {

    public static SalesPromotionDialog showPromotion(FragmentManager fragmentManager, DialogCallback callback) {
        // The pattern has no minutes, so the end time is set to the hour; the default lenient
        // parsing accepts hour 24 and rolls it over to hour 00 of the next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH", Locale.getDefault());
        boolean showed = PrefsUtils.getBoolean(App.getInstance(), "showen_sale_dialog", false);
        // Shown only once, and only until the promotion's end time
        try {
            Date d = simpleDateFormat.parse("2016/11/25 24");
            // Returns null once the end time has passed or the flag is set, so callers must handle
            // a null dialog.
            if (System.currentTimeMillis() > d.getTime()) {
                return null;
            }
            if (showed) {
                return null;
            }
        } catch (ParseException e) {
        }
        SalesPromotionDialog showPromotion;
        try {
            showPromotion = new SalesPromotionDialog();
        } catch (Exception e2) {
            return null;
        }
        // The flag is written only after show returns, so if show throws the flag stays false and
        // the unshown dialog is still returned, and a later call can try again.
        try {
            showPromotion.listener = callback;
            showPromotion.show(fragmentManager, null);
            PrefsUtils.putBoolean(App.getInstance(), "showen_sale_dialog", true);
            return showPromotion;
        } catch (Exception e3) {
            return showPromotion;
        }
    }

    @Optional
    @OnClick(R.id.btn_close)
    void onCloseClick() {
        // Logs the same event as onCancel, so a close tap and a back press are counted alike.
        Analytics.logEvent("促销", "感恩节", "取消");
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.btn_buy_remove_ad)
    void onBuySaleClick() {
        Analytics.logEvent("促销", "感恩节", "购买");
        // Confirm reaches the callback before the dismiss, and only when a callback was given.
        if (listener != null) listener.onClickConfirm();
        dismissAllowingStateLoss();
    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEvent("促销", "感恩节", "取消");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_sales, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cancelable, so a back press or an outside touch goes through onCancel rather than
        // onCloseClick.
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }
}
