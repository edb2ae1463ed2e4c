/*
 * Binds news items into item_weather_simple_news rows through CommonAdapter's convert callback:
 * title, creator, a time formatted in the given TimeZoneModel, and an optional thumbnail.
 */
package com.torvalio.weather.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.model.NewsModel;
import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import java.util.List;

public class WeatherNewsListAdapter extends CommonAdapter<NewsModel> {
    private TimeZoneModel timeZoneModel;

    /**
     * datas and the layout go to CommonAdapter; timeZoneModel is kept for formatting every row's
     * timestamp.
     */
    public WeatherNewsListAdapter(@NonNull List<NewsModel> datas, TimeZoneModel timeZoneModel) {
        super(datas, R.layout.item_weather_simple_news);
        this.timeZoneModel = timeZoneModel;
    }

    @Override
    public void convert(BaseViewHolder holder, NewsModel item, int position) {
        // Any exception while binding is caught and printed, which can leave the row partly
        // filled.
        try {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_date, item.getCreator());
            holder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTimestamp(), timeZoneModel));
            // Without an image URL the thumbnail is hidden. setVisible runs in both branches so a
            // recycled row does not keep the previous row's visibility.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                holder.setVisible(R.id.iv_thumbnail, false);
            } else {
                holder.setVisible(R.id.iv_thumbnail, true);
                // Glide requests a 128 by 128 center-cropped image and shows bg_news_pic while
                // loading and on error.
                Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).override(128, 128).centerCrop().placeholder(R.drawable.bg_news_pic)
                        .error(R.drawable.bg_news_pic).into((ImageView) holder.getView(R.id.iv_thumbnail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
