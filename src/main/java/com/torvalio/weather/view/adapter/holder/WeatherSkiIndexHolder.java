package com.torvalio.weather.view.adapter.holder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.view.acitivity.SkiAirPortActivity;
import com.torvalio.weather.view.dialog.tips.CheckStateDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

/**
 * Ski resorts and airports of a US page: each opens the state picker, and the resort or airport
 * picked there opens its screen.
 */
public class WeatherSkiIndexHolder extends AbsWeatherItemHolder {

    private WeatherModel weatherModel;

    public WeatherSkiIndexHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.tv_ski).setOnClickListener(v -> showPicker("ski_mask"));
        itemView.findViewById(R.id.tv_airport).setOnClickListener(v -> showPicker("airport_mark"));
    }

    public void bindData(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

    /**
     * The item view's context must be a FragmentActivity.
     */
    private void showPicker(String mode) {
        FragmentActivity activity = (FragmentActivity) itemView.getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        Bundle arguments = new Bundle();
        arguments.putString("air_or_ski", mode);
        if ("airport_mark".equals(mode)) {
            arguments.putParcelable("weather_model", weatherModel);
        }
        TipsDialogManager.showDialog(fm, CheckStateDialogFragment.class, new TipsDialogFragment.DialogCallbackAdapter() {
            @Override
            public void onClickConfirm() {
                // The picker calls this with its choice in data, before it closes.
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment instanceof CheckStateDialogFragment) {
                        SkiAirPortActivity.start(activity, ((CheckStateDialogFragment) fragment).getData());
                    }
                }
            }
        }, arguments);
    }
}
