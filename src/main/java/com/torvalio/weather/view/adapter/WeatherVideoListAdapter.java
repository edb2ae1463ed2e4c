/*
 * Fills one item_weather_video_list row per WeatherVideoModel, passed to the CommonAdapter
 * constructor with the list. It loads the thumbnail through Glide and sets the duration, title and
 * publishing time text.
 */
package com.torvalio.weather.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.channelapi.model.WeatherVideoModel;
import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import java.util.List;

public class WeatherVideoListAdapter extends CommonAdapter<WeatherVideoModel> {

    public WeatherVideoListAdapter(@NonNull List<WeatherVideoModel> mList) {
        super(mList, R.layout.item_weather_video_list);
    }

    @Override
    public void convert(BaseViewHolder holder, WeatherVideoModel item, int position) {
        try {
            // TextUtils.isEmpty is true for both null and "". In that case any pending Glide load
            // is cleared and the drawable is removed, so a reused row does not keep the previous
            // video's thumbnail.
            if (!TextUtils.isEmpty(item.getThumb_image())) {
                Glide.with(holder.getConvertView().getContext()).load(item.getThumb_image()).into((ImageView) holder.getView(R.id.iv_thumbnail));
            } else {
                ImageView thumbnail = (ImageView) holder.getView(R.id.iv_thumbnail);
                Glide.clear(thumbnail);
                thumbnail.setImageDrawable(null);
            }
            holder.setText(R.id.tv_duration, item.getDuration());
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_update_time, item.getPublishingTimeString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
