/*
 * Shows the sun or moon rise/set arc and the moon phase in a weather list card, and opens the
 * daily detail screen when the card is tapped. bindData picks sun or moon mode and redraws only
 * when the model object or that mode has changed. It always replaces the click listener with one
 * that captures the latest daily model. onAttached starts the arc animation once per holder, while
 * onDeatched stops it on every detach.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;
import com.torvalio.weather.view.widget.SunMoonRiseSetView;

import java.util.ArrayList;

public class SunRiseHolder extends AbsWeatherItemHolder {

    @BindView(R.id.ly_moon_phase)
    View lyMoonPhase;
    @BindView(R.id.tv_moon_phase_desc)
    TextView tvMoonPhase;
    @BindView(R.id.img_moon_phase)
    ImageView imgMoonPhase;
    @BindView(R.id.sun_rise_view)
    SunMoonRiseSetView sunRiseSetView;
    WeatherModel weatherModel;

    private boolean isFirstShow = true;
    private boolean isDisplaySun = true;
    private long lastclickTime;

    public SunRiseHolder(View itemView) {
        super(itemView);
        hindViews();
    }

    public void bindData(WeatherModel weatherModel,WeatherDailyModel model) {
        if (weatherModel == null) {
            return;
        }
        // Sun mode is used in daylight or when moonset is 0 or less. For example, a night model
        // with moonset 0 still shows the sun arc.
        final boolean isDisplaySun = weatherModel.isLightDay() || weatherModel.getMoonset() <= 0;
        // The reference comparison skips the redraw when the same WeatherModel is bound again in
        // the same mode.
        if (this.weatherModel != weatherModel || this.isDisplaySun != isDisplaySun) {
            this.isDisplaySun = isDisplaySun;
            this.weatherModel = weatherModel;
            if (this.isDisplaySun) {
                // The first argument selects the arc: 0 is paired with sunrise and sunset, and 1
                // below with moonrise and moonset.
                sunRiseSetView.setTimeInformation(0, weatherModel.getSunrise(), weatherModel.getSunset(), weatherModel.getTimeZoneModel());
            } else {
                sunRiseSetView.setTimeInformation(1, weatherModel.getMoonrise(), weatherModel.getMoonset(), weatherModel.getTimeZoneModel());//月出
            }
            if (!TextUtils.isEmpty(weatherModel.getMoonPhaseDesc())) {
                lyMoonPhase.setVisibility(View.VISIBLE);
                imgMoonPhase.setImageResource(WindUtils.getMoonPhaseRes(itemView.getContext(), weatherModel.getMoonPhaseDesc()));
                tvMoonPhase.setText(WindUtils.getMoonPhaseText(itemView.getContext(), weatherModel.getMoonPhaseDesc()));
            } else {
                lyMoonPhase.setVisibility(View.GONE);
            }

            showViews();
        }

        this.itemView.setOnClickListener(v -> {
            if(model==null||model.getWeathers()==null||model.getWeathers().isEmpty()) return;
            Analytics.logEvent("从SunMoon进入天气详情");
            // The event is logged on every tap, but the detail screen opens at most once per 1000
            // ms. With taps at 0 and 600 ms, it opens once.
            if(System.currentTimeMillis() - lastclickTime > 1000) {
                lastclickTime =System.currentTimeMillis();
                DailyDetailActivity.start((Activity) itemView.getContext(),0,(ArrayList) model.getWeathers());
            }
        });

    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // isFirstShow limits startAnim to the first attach. Later attaches do not restart the
        // animation that onDeatched stopped.
        if(isFirstShow&&sunRiseSetView!=null){
            isFirstShow = false;
            sunRiseSetView.startAnim();
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        if(sunRiseSetView!=null)
        {
            sunRiseSetView.stopAnim();
        }
    }
}
