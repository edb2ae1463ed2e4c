/*
 * Shows an exit confirmation dialog that also hosts a native ad placement. showDialog creates and
 * shows the fragment with an optional apply callback. onCreateView inflates the layout, binds
 * views and requests the exit ad with this fragment as listener, and OnADNativeLoaded later places
 * the ad in adContainer. The check box stores the opposite of its state in Settings2, OK runs the
 * callback then dismisses, and No only dismisses. onDestroy releases the bindings, which nulls
 * adContainer.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.torvalio.ads.AdPosition;
import com.torvalio.ads.NativeAdListener2;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.helper.Settings2;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.NativeAdBase2;

public class ExitAppDialogFragment extends DialogFragment implements NativeAdListener2 {
    Unbinder unbinder;

    @BindView(R.id.ly_ad_container)
    FrameLayout adContainer;

    private ExitAppApplyCallback callback;

    /**
     * The exception is swallowed. Because fragment is assigned before show, a failing show still
     * returns the instance, and null comes back only if construction fails.
     */
    public static ExitAppDialogFragment showDialog(FragmentManager fm, ExitAppApplyCallback callback) {
        ExitAppDialogFragment fragment = null;
        try {
            fragment = new ExitAppDialogFragment();
            fragment.callback = callback;
            fragment.show(fm, null);
        } catch (Exception e) {
        }
        return fragment;
    }


    @Override
    public void OnADNativeLoaded(NativeAdBase2 nativeAd) {
        // The ad can arrive after onDestroyView/unbind, when there is no container to add it to.
        if (adContainer == null) return;
        ADNativeView ly_ad_nativ_banner = nativeAd.createView(App.getInstance().getApplicationContext(), null);
        // Android throws if a view that already has a parent is added again, so the ad view is
        // detached from any earlier container first.
        if (ly_ad_nativ_banner.getParent() != null) {
            ViewGroup parent = (ViewGroup) ly_ad_nativ_banner.getParent();
            if (parent != null) {
                parent.removeView(ly_ad_nativ_banner);
            }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad spans the container width, takes its
        // own height and is centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        adContainer.addView(ly_ad_nativ_banner, params);
        ly_ad_nativ_banner.registerView();
    }


    @OnCheckedChanged(R.id.check_box)
    @Optional
    void OnCheckChanged(CompoundButton button, boolean checked) {
        // Stores the inverse of the box, e.g. checked=true stores false.
        Settings2.setShowExistAppDialog(!checked);
    }

    @OnClick(R.id.btn_ok)
    @Optional
    void onApplyClick() {
        // callback is null when showDialog got null, or after re-creation when the host activity
        // does not implement the interface.
        if (callback != null) {
            callback.onApply();
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host has
        // saved its state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @OnClick(R.id.btn_no)
    @Optional
    void onCancleClick() {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the system has lost the callback given to showDialog.
        if (callback == null && getActivity() instanceof ExitAppApplyCallback) {
            callback = (ExitAppApplyCallback) getActivity();
        } else if (callback == null && savedInstanceState != null) {
            // With no callback and no implementing activity, a restored instance closes itself at
            // once, while a fresh instance without a callback stays open.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_exit_app, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Requesting after binding means adContainer is already set even if the listener fires
        // before this call returns.
        NativeAdManager.getInstance().requestPlacement(getContext(), AdPosition.EXIT, this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if the view was never created, and unbind throws on a second call, so
        // it is called once here.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        // The transparent window background replaces the default dialog background so only the
        // layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Implemented by the caller of showDialog or, after re-creation, by the host activity; onApply
     * runs before the dialog is dismissed.
     */
    public interface ExitAppApplyCallback {
        void onApply();
    }
}
