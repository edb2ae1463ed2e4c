/*
 * Shows a full-width bottom popup for a single widget, described by a WidgetsBean passed in the
 * arguments, with its image, a download label and a button that starts the download. onCreate
 * reads the bean, and onViewCreated then fills the views and sizes the window. A download click
 * reports confirm to the callback, and a cancel reports cancel. Both onViewCreated and
 * onApplyClick read the bean, so callers must store it under INTENT_KEY_DOWN before showing.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WidgetsBean;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;

public class DownLoadFragment extends TipsDialogFragment {

    private WidgetsBean widget;
    @BindView(R.id.fragment_popup_icon)
    ImageView mIcon;

    @BindView(R.id.fragment_popup_container)
    LinearLayout mContainer;

    @BindView(R.id.fragment_popup_container_parent)
    LinearLayout fragment_popup_container_parent;
    @BindView(R.id.fragment_popup_down)
    TextView mDown;

    @Optional
    @OnClick(R.id.fragment_popup_down)
    void onApplyClick(View v) {
        // The button is disabled first, so a repeat tap cannot start a second download before the
        // dismissal.
        v.setEnabled(false);
        Analytics.logEvent("Widget 点击下载");
        if (listener != null)
            listener.onClickConfirm();
        Analytics.logEvent("Widget", "单个点击", widget.getPackageX());
        // The download URL comes from the bean, and the preceding analytics event is tagged with
        // the widget's package.
        CommonUtils.startDownload(widget.getDownloadUrl(), getContext());

        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Because the dialog is cancelable, back presses and outside taps arrive here and are
        // reported to the callback as a cancel.
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            widget = (WidgetsBean) args.getParcelable("INTENT_KEY_DOWN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        return inflater.inflate(R.layout.fragment_item_popup, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDown.setText(widget.getDialogString());
        // Glide caches the image on disk, shows the default widget image while loading and on
        // failure, and fits it centred without a fade.
        Glide.with(view.getContext()).load(widget.getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.widget_default).error(R.mipmap.widget_default).fitCenter().into(mIcon);
        ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        // The icon height is three quarters of the screen width plus one pixel; for example, a
        // screen 1080 px wide gives 810, so the height is 811.
        int width = (int) ((float) CommonUtils.getScreenWidth(getContext()) * 0.75);
        params.height = width + 1;
        mIcon.setLayoutParams(params);
        final WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        final Window window = getDialog().getWindow();
        // Clearing the decor padding and setting a MATCH_PARENT width let the bottom-anchored
        // sheet span the screen from edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);
    }
}
