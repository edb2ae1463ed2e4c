/*
 * Hosts an ad in the wall position. The constructor wires the underlined remove-ad text to
 * OnRemoveAdClicked and sets adPos to AdPosition.WALL. ADContainer gives the base holder
 * fyAdContainer as the frame for the ad.
 */
package com.torvalio.weather.view.adapter.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvalio.ads.AdPosition;
import com.torvalio.weather.R;

public class WeatherWallAdHolder extends WeatherBaseAdHolder {
    @BindView(R.id.tv_removead)
    TextView tvRemoveAd;
    @BindView(R.id.fy_adcontainer)
    FrameLayout fyAdContainer;
    public WeatherWallAdHolder(View itemView) {
        super(itemView);
        try {
            tvRemoveAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnRemoveAdClicked();
                }
            });
            // ORs in the underline flag so the paint's existing flags are kept.
            tvRemoveAd.getPaint().setFlags(tvRemoveAd.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }catch (Exception e){

        }
        // Assigned outside the try, so the position is set even if the listener setup fails.
        adPos = AdPosition.WALL;
    }

    @Override
    FrameLayout ADContainer() {
        return fyAdContainer;
    }

}
