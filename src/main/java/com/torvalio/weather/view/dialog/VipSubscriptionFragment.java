/*
 * Shows the VIP subscription dialog with a close icon and an update button, bound into iv_close
 * and tv_update. Closing with the icon and cancelling both log an event and report onCancel to the
 * inherited listener. The update button logs an event and posts command 74 on the bus with the
 * inverse of Settings2.isAdClosed. It then calls onClickConfirm and dismisses. Window styling is
 * applied in onViewCreated inside a try that only prints failures.
 */
package com.torvalio.weather.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.torvalio.weather.R;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class VipSubscriptionFragment extends TipsDialogFragment {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_update)
    TextView tv_update;

    /**
     * Sets no arguments, so the getArguments call in onCreate returns null.
     */
    public static VipSubscriptionFragment newInstance() {
        VipSubscriptionFragment fragment = new VipSubscriptionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_vip_subscription, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sits before the try, so it runs even if styling the window fails.
        Settings2.UserState.setShowToolTip();
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().setWindowAnimations(R.style.dialogShareAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only reports to the listener; the framework dismisses the dialog after a cancel.
        super.onCancel(dialog);
        Analytics.logEvent("VIPDailog", "状态", "点击dialog以外取消");
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Optional
    @OnClick(R.id.iv_close)
    void onCancleClick() {
        Analytics.logEvent("VIPDailog", "状态", "点击取消");
        if (listener != null) {
            listener.onCancel();
        }
        // The listener hears onCancel before the dialog is dismissed.
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.tv_update)
    void onApplyClick() {
        try {
            Analytics.logEvent("VIPDailog", "状态", "点击确定");
            // The flag is the inverse of isAdClosed: when isAdClosed is false, this posts
            // Command(74, true). This is inside the try, so if the post throws, onClickConfirm and
            // the dismiss are skipped and the dialog stays open.
            RxBus.getInstance().post(new Command(74, Settings2.isAdClosed() ? false : true));
            if (listener != null) listener.onClickConfirm();
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
