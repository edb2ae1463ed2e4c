/*
 * Fills one hourly row of the run forecast list with its hour label, score badge, temperature,
 * precipitation and wind. The hour uses either a 12-hour layout with a tip text or a 24-hour
 * label, depending on TimeUtils.is12HourFormat. Wind is formatted in the unit chosen in Settings2.
 * Any exception while filling a row is printed and leaves that row partly filled.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.channelapi.util.ScoreUtils;
import com.torvalio.weather.helper.Settings2;

import java.util.List;

public class GoRunWeatherDataAdapter extends CommonAdapter<GoRunLocalDataModel> {

    public GoRunWeatherDataAdapter(@NonNull List<GoRunLocalDataModel> dataList) {
        super(dataList, R.layout.item_go_run_weather_data);
    }

    private String getWindSpeedStr(Context context, float wind){
        // 0 converts with toKmh, 1 with toMph and 2 rounds the raw value; any other setting falls
        // back to the toKmh format.
        int unit = Settings2.getWeedUnit();
        switch (unit){
            case 0:
                return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(wind)));
            case 1:
                return context.getString(R.string.wind_speed_unit_mph_format, Math.round(WindUtils.toMph(wind)));
            case 2:
                return context.getString(R.string.wind_speed_unit_ms_format, Math.round(wind));
        }
        return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(wind)));
    }

    @Override
    public void convert(BaseViewHolder holder, GoRunLocalDataModel item, int i) {
        try {
            String hourText = TimeUtils.formatHour(item.getTimestamp(), item.getTimeZoneModel());
            if (TimeUtils.is12HourFormat()) {
                // Both layouts have their visibility set on every bind, because a recycled row may
                // still show the other one.
                holder.getView(R.id.tv_hour24).setVisibility(View.GONE);
                holder.getView(R.id.ll_hour12).setVisibility(View.VISIBLE);

                holder.setText(R.id.tv_hour12, hourText);
                holder.setText(R.id.tv_tips,
                        TimeUtils.getHourTips(item.getTimestamp(), item.getTimeZoneModel()));

            } else {
                holder.getView(R.id.tv_hour24).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_hour12).setVisibility(View.GONE);

                // A midnight row after the first one reads as tomorrow, while the first row keeps
                // its clock text even at 00:00.
                if (i > 0 && "00:00".equalsIgnoreCase(hourText)){
                    holder.setText(R.id.tv_hour24, R.string.tomorrow);
                }else {
                    holder.setText(R.id.tv_hour24, hourText);
                }
            }

            holder.setText(R.id.tv_rwi, String.valueOf(item.getScore()));
            int scoreConstant = ScoreUtils.getScoreBackground(item.getScore());
            if (scoreConstant >= 0) { // 0 clears the badge a recycled row kept
                holder.getView(R.id.tv_rwi).setBackgroundResource(scoreConstant);
            }

            holder.setText(R.id.tv_temp, item.getTempText(holder.itemView.getContext()));
            // A precip of 0.35 becomes 35, followed by the percentage string.
            holder.setText(R.id.tv_precip, Math.round(item.getPrecip() * 100) + holder.itemView.getContext().getResources().getString(R.string.percentage));
            holder.setText(R.id.tv_wind, getWindSpeedStr(holder.itemView.getContext(), item.getWind()));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
