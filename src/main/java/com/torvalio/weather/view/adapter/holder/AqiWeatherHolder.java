/*
 * Air-quality row: the index picks both a description string and a background drawable from four
 * bands, and the index and four pollutant readings are written as plain numbers. Its children
 * start hidden, and bindData shows them when it is given a model.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.AqiModel;

public class AqiWeatherHolder extends AbsWeatherItemHolder {
    @BindView(R.id.tv_aqi_value)
    TextView tvAqiValue;
    @BindView(R.id.tv_health_desc)
    TextView tvHealthDesc;
    @BindView(R.id.tv_pm25)
    TextView tvPM25;
    @BindView(R.id.tv_pm10)
    TextView tvPM10;
    @BindView(R.id.tv_o3)
    TextView tvO3;
    @BindView(R.id.tv_so2)
    TextView tvSO2;
    private AqiModel model;

    public AqiWeatherHolder(View itemView) {
        super(itemView);
        try {
            // Hidden with GONE, so the row takes no space until data arrives.
            hindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindData(AqiModel model) {
        // A null model leaves the row as it is, still hidden if nothing was bound before.
        if (model == null)
            return;
        showViews();
        if (model == this.model)
            return;
        tvHealthDesc.setText(getAirQulitDes(model.getIndex()));
        tvHealthDesc.setBackgroundResource(getAirQulitColor(model.getIndex()));
        tvAqiValue.setText(String.valueOf(model.getIndex()));
        tvPM25.setText(String.valueOf(model.getParticulateMatter2_5()));
        tvPM10.setText(String.valueOf(model.getParticulateMatter10()));
        tvSO2.setText(String.valueOf(model.getSulfurDioxide()));
        tvO3.setText(String.valueOf(model.getOzone()));
    }

    @DrawableRes
    private int getAirQulitColor(int value) {
        // Bands are half-open: below 50 gets the good drawable, 50 to 99 moderate, 100 to 149 the
        // third band, and 150 or more unhealthy. For example, an index of 75 gets the moderate
        // background.
        if (value < 50) {
            return R.drawable.bg_api_value_good;
        }
        if (value < 100) {
            return R.drawable.bg_api_value_moderate;
        }
        if (value < 150) {
            return R.drawable.bg_api_value_no_good;
        }
        return R.drawable.bg_api_value_unhealthy;
    }

    @StringRes
    private int getAirQulitDes(int value) {
        // Uses the same cut-offs as getAirQulitColor, so the text and the background always fall
        // in the same band; 75 gives the good string.
        if (value < 50) {
            return R.string.excellent;
        }
        if (value < 100) {
            return R.string.good;
        }
        if (value < 150) {
            return R.string.lightly_polluted;
        }
        return R.string.unhealthy;
    }
}
