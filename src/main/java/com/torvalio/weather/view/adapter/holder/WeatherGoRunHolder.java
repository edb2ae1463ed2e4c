/*
 * Shows a run card with a dashboard gauge, a score, a description and a tap that opens the run
 * detail screen. updateHoursData builds a GoRunLocalDataModel from the first hourly forecast. It
 * fills the views at once, or while detached defers to onAttached through isNeedRefresh.
 * updateDailyData only stores the daily model for the tap. The gauge animates only while attached
 * and not scrolling: onScroll and onDeatched clear the animation, and the end of a scroll restarts
 * it.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.view.adapter.RecycleViewScrollListener;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;

public class WeatherGoRunHolder extends AbsWeatherItemHolder implements RecycleViewScrollListener {
    @BindView(R.id.dashBoardView)
    DashBoardView dashBoardView;
    @BindView(R.id.tv_gorun_desc)
    TextView tv_gorun_desc;
    @BindView(R.id.tv_gorun_value)
    TextView tv_gorun_value;
    @BindView(R.id.tv_gorun_value_total)
    TextView tv_gorun_value_total;
    @BindView(R.id.tv_more)
    RobotoTextView tvMore;
    private GoRunLocalDataModel goRunLocalDataModel;
    private WeatherHoursModel hoursModel;
    private WeatherDailyModel dailyModel;

    public WeatherGoRunHolder(View itemView) {
        super(itemView);
        // A tap opens the run detail screen with the forecasts this card was given.
        itemView.setOnClickListener(v -> com.torvalio.weather.view.acitivity.GoRunDetailActivity.start((android.app.Activity) v.getContext(), hoursModel, dailyModel));
        try {
            // The card is hidden until refreshViewData has data to show.
            hindViews();
            Context context = itemView.getContext();
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Impact.ttf");
            tv_gorun_value.setTypeface(mTypeface);
            tv_gorun_value_total.setTypeface(mTypeface);
            if (dashBoardView != null) {
                dashBoardView.setShowAngle(290);
                dashBoardView.setStrokeWidth(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set by updateHoursData while detached; nothing here resets it, so each later attach repeats
     * refreshViewData.
     */
    private boolean isNeedRefresh = false;


    private void doAnimation() {
        // Animates only when the gauge reports isNeedShow, and never when the dashboard is
        // unbound.
        if (dashBoardView != null && dashBoardView.isNeedShow()) {
            dashBoardView.showWithAnim();
        }
    }

    /**
     * The last value passed to onScroll; refreshViewData skips the animation while it is true.
     */
    private boolean isScrolling = false;

    private void refreshViewData() {
        // Without a model or a bound dashboard nothing is drawn, and the card stays as it was.
        if (goRunLocalDataModel != null && dashBoardView != null) {
            dashBoardView.setBoardPercent(goRunLocalDataModel.getPercent());
            dashBoardView.setLevel(goRunLocalDataModel.getScore());
            dashBoardView.show();
            tv_gorun_value.setText(String.valueOf(goRunLocalDataModel.getScore()));
            int tvId = GoRunDataUtils.getDescResId(goRunLocalDataModel.getScore());
            // A result of 0 or less means no description, so the previous text is left in place.
            if (tvId > 0) {
                tv_gorun_desc.setText(tvId);
            }
            showViews();
            tvMore.setVisibility(View.GONE);
            if (isAttached()) {
                if (!isScrolling) {
                    doAnimation();
                }
            }
        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (isNeedRefresh) {
            refreshViewData();
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        if (dashBoardView != null) {
            dashBoardView.clearAnim();
        }
    }

    @Override
    public void onScroll(boolean isScroll) {
        isScrolling = isScroll;
        if (isAttached()) {
            if (isScroll) {
                if (dashBoardView != null) {
                    dashBoardView.clearAnim();
                }
            } else {
                doAnimation();
            }
        }
    }

    public void updateDailyData(WeatherDailyModel dailyModel) {
        // A null model is ignored, so the tap keeps the last daily data.
        if (dailyModel == null) {
            return;
        }
        this.dailyModel = dailyModel;
    }

    public void updateHoursData(WeatherHoursModel hoursModel) {
        if (hoursModel == null) {
            return;
        }
        this.hoursModel = hoursModel;
        // A fresh model replaces the old one even when the list is empty; in that case it has no
        // weather set, and no refresh or deferral happens.
        goRunLocalDataModel = new GoRunLocalDataModel();
        List<WeatherModel> list = hoursModel.getHourWeatherList();
        if (list != null && list.size() > 0) {
            // Only the first entry of the hourly list feeds the score; later hours are not used
            // here.
            WeatherModel weatherModel = list.get(0);
            goRunLocalDataModel.setWeatherModel(weatherModel);
            if (isAttached()) {
                refreshViewData();
            } else {
                isNeedRefresh = true;
            }

        }

    }
}
