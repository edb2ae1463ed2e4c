/*
 * Shows a card with a typhoon row and a tsunami row, and each row opens a detail screen for its
 * alert. bindData stores both alerts and redraws at once. While the holder is detached, it instead
 * sets isNeedRefresh so that onAttached redraws later. notifyDataList hides the card unless both
 * alerts and both images are present; otherwise it shows the card and wires each row's click.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.view.acitivity.TyPhoonTsunamiActivity;
import com.torvalio.weather.view.widget.RobotoTextView;

public class TyphoonTsunamiHolder extends AbsWeatherItemHolder {
    private TsunamiAlert tsunamiAlert;
    private TyphooneAlert typhooneAlert;
    /**
     * Set by bindData while detached; nothing here clears it, so once it is set every later attach
     * re-runs notifyDataList with the latest alerts.
     */
    private boolean isNeedRefresh = false;
    @BindView(R.id.tv_recommend_title)
    RobotoTextView tvRecommendTitle;
    @BindView(R.id.lin_weather_ad_content)
    LinearLayout linWeatherAdContent;
    @BindView(R.id.ll_typoon)
    LinearLayout llTypoon;
    @BindView(R.id.ll_tsunami)
    LinearLayout llTsunami;
    private Context context;

    public TyphoonTsunamiHolder(View itemView) {
        super(itemView);
        try {
            // The card starts hidden and stays hidden until notifyDataList finds complete data.
            hindViews();
            context = itemView.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDataList() {
        if (typhooneAlert == null || tsunamiAlert == null) {
            hindViews();
            return;
        }

        // Both images are required; if either is missing the whole card is hidden, not just its
        // row.
        if (tsunamiAlert.getImg() == null || typhooneAlert.getArea().getImg() == null) {
            hindViews();
            return;
        }
        showViews();
        if (tsunamiAlert != null) {
            // The click casts the item view's context to Activity, so the item view must be
            // inflated with an activity context.
            llTsunami.setOnClickListener(v -> {
                TyPhoonTsunamiActivity.startTsunami((Activity) context, tsunamiAlert);
            });
        }
        if (typhooneAlert != null) {
            llTypoon.setOnClickListener(v -> {
                TyPhoonTsunamiActivity.startTyphoon((Activity) context, typhooneAlert);
            });
        }
    }


    public void bindData(TsunamiAlert tsunamiAlert, TyphooneAlert typhooneAlert) {
        this.tsunamiAlert = tsunamiAlert;
        this.typhooneAlert = typhooneAlert;
        if (isAttached()) {
            notifyDataList();
        } else {
            isNeedRefresh = true;
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (isNeedRefresh) {
            notifyDataList();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();

    }
}
