/*
 * Shows a bottom-anchored dialog that previews a notification theme passed in through the fragment
 * arguments, and applies that theme when the down button is tapped. onCreate reads the
 * NotificationBean and onCreateView inflates the layout without a title bar. onViewCreated loads
 * the bean's image into the icon and pins the window to the bottom at full width. Tapping the
 * button saves the bean's style id, logs it, tells the inherited listener to confirm and
 * dismisses. Cancelling calls the listener's onCancel instead.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.NotificationBean;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class NotificationPreviewFragment extends TipsDialogFragment {
    @BindView(R.id.fragment_popup_icon) ImageView mIcon;
    @BindView(R.id.fragment_popup_down) TextView mDown;
    @BindView(R.id.fragment_popup_container) LinearLayout mContainer;
    @BindView(R.id.fragment_popup_container_parent) LinearLayout fragment_popup_container_parent;

    private NotificationBean notificationBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean stays null when no arguments were set; onViewCreated and onApplyClick both
            // read it.
            notificationBean = bundle.getParcelable("INTENT_KEY_DOWN");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title must be removed before the dialog gets its content, and the DialogFragment
        // sets that content from the view returned here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        return inflater.inflate(R.layout.fragment_item_popup_notification, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Glide.with(getContext()).load(notificationBean.getImageResId())
                .dontAnimate().fitCenter().into(mIcon);

        // params is a snapshot of the current window attributes, so the width and height changes
        // below only take effect once setAttributes writes them back.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        Window window = getDialog().getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the dialog span the full
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);
    }

    @OnClick({R.id.fragment_popup_down}) @Optional void onApplyClick(View v) {
        // Disabling the button first stops a second tap on the same view from reapplying and
        // relogging the theme before the dialog closes.
        v.setEnabled(false);

        int styleId = notificationBean.getStyleId();
        // The style is saved before the listener runs, so a listener that reads the setting
        // already sees the new id.
        Settings2.NotificationSettings.setWeatherSelectStyle(styleId);
        // The style id is sent as a string parameter; for example, style 7 is logged as "7".
        Analytics.logEvent("\u4e2a\u6027\u5316\u4e2d\u5fc3 \u70b9\u51fb\u5207\u6362\u901a\u77e5\u680f\u4e3b\u9898", "\u4e3b\u9898id", "" + styleId);

        if(listener != null) {
            listener.onClickConfirm();
        }
        // Allowing state loss lets the dismissal go through even if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a real cancel, such as a back press or an outside tap, reaches this point.
        // Dismissing after applying does not call onCancel.
        if(listener != null) {
            listener.onCancel();
        }
    }
}
