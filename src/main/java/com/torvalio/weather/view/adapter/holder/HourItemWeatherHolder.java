/*
 * Holds the views of one hourly forecast cell. The constructor fills the annotated fields from the
 * cell view, and HoursWeatherHolder's adapter sets their text, icon and visibility for each hour.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;

public class HourItemWeatherHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.img_weather)
    ImageView imgWeather;
    /**
     * Receives the time formatted with pattern "a" and is visible only in twelve-hour mode.
     */
    @BindView(R.id.tv_a)
    TextView tvA;
    @BindView(R.id.tv_precip)
    TextView tvPrecip;
    @BindView(R.id.im_rain)
    ImageView imRain;
    @BindView(R.id.tv_temp)
    TextView tvTemp;

    public HourItemWeatherHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
