/*
 * Banner variant of the ad card. It supplies its frame layout as the container that ads go into,
 * underlines the remove-ad text and sends taps on that text to OnRemoveAdClicked.
 */
package com.torvalio.weather.view.adapter.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvalio.ads.AdPosition;
import com.torvalio.weather.R;

public class WeatherBannerAdHolder extends WeatherBaseAdHolder {
    @BindView(R.id.tv_removead)
    TextView tvRemoveAd;
    @BindView(R.id.fy_adcontainer)
    FrameLayout fyAdContainer;

    public WeatherBannerAdHolder(View itemView) {
        super(itemView);
        try {
            tvRemoveAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnRemoveAdClicked();
                }
            });
            // Adds the underline flag to the paint's existing flags.
            tvRemoveAd.getPaint().setFlags(tvRemoveAd.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
        }
        // This is set outside the try, so the placement is BANNER even if the listener setup
        // throws; both bindData and onAttached request ads with it.
        adPos = AdPosition.BANNER;
    }

    @Override
    FrameLayout ADContainer() {
        return fyAdContainer;
    }
}
