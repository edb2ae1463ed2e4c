/*
 * Asks the user about saving a city as the default location, showing that city's name from a
 * WeatherPager. newInstance sets the listener, pager and save flag on a new dialog and shows it.
 * The city text is written in onCreateView, or in setPager if the view already exists. The ok
 * button, the no button and cancel each run saveDefaultLocation, and only ok also calls the
 * OnOkListener.
 */
package com.torvalio.weather.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.torvalio.ads.InterstitialAdManager;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;

public class SetLocationDialog extends DialogFragment {
    /**
     * Defaults to true, so interstitial ads are allowed again on close unless newInstance or
     * setSaveLocation turns this off.
     */
    boolean saveLocation = true;
    private WeatherPager pager;
    Unbinder binder;
    TextView cityView;
    private OnOkListener listener;

    public interface OnOkListener {
        public void onOkClick();
    }

    /**
     * Any exception during building or showing is swallowed: the result is null only if the
     * constructor threw, and otherwise the dialog is returned whether or not show succeeded.
     */
    public static SetLocationDialog newInstance(FragmentManager manager, WeatherPager pager, boolean saveLocation, OnOkListener listener) {
        SetLocationDialog settingDialog = null;
        try {
            settingDialog = new SetLocationDialog();

            settingDialog.listener = listener;
            settingDialog.setPager(pager);
            settingDialog.setSaveLocation(saveLocation);
            settingDialog.show(manager, null);
        } catch (Exception e) {
        }
        return settingDialog;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;
        view = inflater.inflate(R.layout.dialog_set_default_location, container, false);
        // Found by hand rather than through the binder; the null checks leave the layout's own
        // text in place when there is no tv_city view or no pager was set.
        cityView = (TextView) view.findViewById(R.id.tv_city);
        if (cityView != null && pager != null) {
            cityView.setText(pager.getCity());
        }

        // Binding after inflation attaches the button listeners; the returned Unbinder is kept so
        // that onDestroy can release it.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Optional
    @OnClick(R.id.btn_ok)
    void onApplyClick() {
        // Dismissing doesn't go through onCancel, so saveDefaultLocation runs once on this path
        // and not twice.
        dismissAllowingStateLoss();
        saveDefaultLocation();
        if (listener != null) listener.onOkClick();
    }

    @Optional
    @OnClick(R.id.btn_no)
    void onCancleClick() {
        dismissAllowingStateLoss();
        saveDefaultLocation();
    }

    // Lets interstitial ads show again once the dialog is closed, if enabled
    private void saveDefaultLocation() {
        if (saveLocation) {
            InterstitialAdManager.getInstance().canShowNow(true);
        }
    }

    /**
     * Works before or after the view exists: before it, onCreateView applies the stored pager;
     * after it, the text is updated here.
     */
    public void setPager(WeatherPager pager) {
        this.pager = pager;
        if (cityView != null && pager != null) {
            cityView.setText(pager.getCity());
        }
    }

    public void setSaveLocation(boolean saveLocation) {
        this.saveLocation = saveLocation;
    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        saveDefaultLocation();
    }
}
