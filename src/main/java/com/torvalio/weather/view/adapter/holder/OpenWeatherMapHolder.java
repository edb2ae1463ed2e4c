/*
 * Shows a radar preview card in a weather list and opens the full map screen when the card is
 * tapped. The constructor starts a Glide load of an animated radar image and installs the click
 * handler. bindData only stores the WeatherPager that the handler reads later, so taps before the
 * first bindData do nothing.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.view.acitivity.OpenWeatherMapActivity;

public class OpenWeatherMapHolder extends AbsWeatherItemHolder {

    @BindView(R.id.web_container)
    ViewGroup container;
    @BindView(R.id.tv_map_title)
    View tvTitle;
    @BindView(R.id.iv_anim_radar)
    ImageView iv_anim_radar;
    private WeatherPager weatherPager;
    private AnimationDrawable animationDrawable;

    public OpenWeatherMapHolder(View itemView) {
        super(itemView);
        // Placeholder and error both use radar_00000, so a failed load still shows a static frame.
        // dontAnimate skips Glide's fade transition.
        Glide.with(itemView.getContext()).
                load("http://imgcdn.weather-radar.example/weather/radar.gif").placeholder(R.drawable.radar_00000).error(R.drawable.radar_00000)
                .dontAnimate()
                .into(iv_anim_radar);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherPager == null) return;
                // The item view's context must be an Activity for this cast to hold. City,
                // latitude and longitude come from the last WeatherPager passed to bindData.
                OpenWeatherMapActivity.launch((Activity) itemView.getContext(), weatherPager.getCity(), weatherPager.getLat(), weatherPager.getLon());
                Analytics.logEvent("主页雷达地图引导点击次数");
                // Posts a Command with code 535 on the shared RxBus after the analytics event is
                // logged.
                RxBus.getInstance().post(new Command(535));
            }
        });
    }

    public void bindData(WeatherPager weatherModel) {
        weatherPager = weatherModel;
    }

    public void onScroll(boolean onScrollStart) {
    }
    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }
}
