/*
 * Fills one daily row of the run forecast with its day name, date, high/low temperature, a weather
 * icon loaded by Glide, a score badge and the UV index. Any exception is printed and leaves the
 * row partly filled.
 */
package com.torvalio.weather.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.channelapi.model.GoRunLocalDailyDataModel;
import com.torvalio.weather.channelapi.util.ScoreUtils;
import com.torvalio.weather.helper.Settings2;

import java.util.List;
import java.util.Locale;

public class GoRunWeatherWeeklyAdapter extends CommonAdapter<GoRunLocalDailyDataModel> {

    public GoRunWeatherWeeklyAdapter(@NonNull List<GoRunLocalDailyDataModel> dataList) {
        super(dataList, R.layout.item_go_run_weather_weekly);
    }

    @Override
    public void convert(BaseViewHolder holder, GoRunLocalDailyDataModel item, int i) {
        try {

            holder.setText(R.id.tv_day_name, item.getDayName());
            holder.setText(R.id.tv_date, item.getDateText());

            int tempUnit = Settings2.getTempUnit();
            // Setting 0 uses getTempMax and getTempMin, and any other value uses the Fah getters;
            // a max of 21.6 and a min of 12.4 show as 22°/12°. Locale.ENGLISH keeps the digits
            // Latin.
            if (tempUnit == 0) {
                holder.setText(R.id.tv_temp, String.format(Locale.ENGLISH, "%d°/%d°",
                        Math.round(item.getTempMax()), Math.round(item.getTempMin()))
                );
            } else {
                holder.setText(R.id.tv_temp, String.format(Locale.ENGLISH, "%d°/%d°",
                        Math.round(item.getTempFahMax()), Math.round(item.getTempFahMin()))
                );
            }

            ((ImageView) holder.getView(R.id.iv_weather_icon)).setImageBitmap(null);
            ((ImageView) holder.getView(R.id.iv_weather_icon)).setImageDrawable(null);
            ((ImageView) holder.getView(R.id.iv_weather_icon)).refreshDrawableState();

            // The icon is cleared above before loading, so a recycled row does not show the
            // previous day's icon while Glide loads.
            Glide.with(holder.getConvertView().getContext()).load(item.getIcon()).
                    into(((ImageView) holder.getView(R.id.iv_weather_icon)));

            holder.setText(R.id.tv_rwi, String.valueOf(item.getScore()));
            // The cast truncates, so a UV index of 5.9 shows as 5.
            holder.setText(R.id.tv_uv, String.valueOf((int) item.getUvIndex()));

            int scoreConstant = ScoreUtils.getScoreBackground(item.getScore());
            if (scoreConstant >= 0) { // 0 clears the badge a recycled row kept
                holder.getView(R.id.tv_rwi).setBackgroundResource(scoreConstant);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
