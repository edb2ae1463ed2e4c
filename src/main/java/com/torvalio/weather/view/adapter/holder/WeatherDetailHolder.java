/*
 * Shows a card of humidity, pressure and UV values, each label with an icon on its left. The
 * constructor makes the views invisible and sets the icons. bindData makes the views visible and
 * fills all three values from one WeatherModel. setUvIndex can later replace only the UV value
 * from a separate model.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.CommonUtils;

public class WeatherDetailHolder extends AbsWeatherItemHolder {
    @BindView(R.id.tv_hum)
    TextView tvHum;
    @BindView(R.id.tv_hum_value)
    TextView tvHumValue;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_pressure_value)
    TextView tvPressureValue;
    @BindView(R.id.tv_uv)
    TextView tvUV;
    @BindView(R.id.tv_uv_value)
    TextView tvUVValue;


    public WeatherDetailHolder(View itemView) {
        super(itemView);
        try {
            Context context = itemView.getContext();
            // The views stay invisible until bindData gets a non-null model.
            invisibleViews();

            // Each icon gets its own square size, 18, 20 and 24 dp, converted to pixels for this
            // context.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_wet);
            if (drawable != null) {
                drawable.setBounds(0, 0, CommonUtils.dp2px(context, 18), CommonUtils.dp2px(context, 18));//必须设置图片大小，否则不显示
                tvHum.setCompoundDrawables(drawable, null, null, null);
            }
            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_pressure);
            if (drawable != null) {
                drawable.setBounds(0, 0, CommonUtils.dp2px(context, 20), CommonUtils.dp2px(context, 20));//必须设置图片大小，否则不显示
                tvPressure.setCompoundDrawables(drawable, null, null, null);
            }

            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_uvindex);
            if (drawable != null) {
                drawable.setBounds(0, 0, CommonUtils.dp2px(context, 24), CommonUtils.dp2px(context, 24));//必须设置图片大小，否则不显示
                tvUV.setCompoundDrawables(drawable, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindData(WeatherModel weatherModel) {
        // A null model leaves the card as it was, which is invisible if it was never bound.
        if (weatherModel == null) {
            return;
        }
        showViews();
        tvHumValue.setText(String.valueOf(weatherModel.getHumidity()));
        // The int cast drops the fraction, e.g. 1013.8 shows as 1013.
        tvPressureValue.setText(String.valueOf((int) weatherModel.getPressure()));
        // Math.round rounds half up, e.g. 4.5 shows as 5 and 4.4 as 4.
        tvUVValue.setText(String.valueOf(Math.round(weatherModel.getUvIndexValue())));
    }

    public void setUvIndex(UvIndexModel uvIndexModel) {
        // Only the UV text changes; showViews is not called here, so a card that never got a
        // WeatherModel stays invisible.
        tvUVValue.setText(String.valueOf(Math.round(uvIndexModel.getData())));
    }
}
