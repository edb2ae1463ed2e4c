/*
 * Shows up to three short news items in a nested RecyclerView. notifyData loads news for the
 * device locale through ChannelDataManager, copies the first three into dataList and refreshes the
 * NewsListAdapter that renders each row. The stored TimeZoneModel is shared by row time
 * formatting, the row click that opens WeatherSimpleNewsDetailActivity, and the more link that
 * opens WeatherNewsListActivity.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.NewsModel;
import com.torvalio.weather.view.acitivity.MainActivity;
import com.torvalio.weather.view.acitivity.WeatherNewsListActivity;
import com.torvalio.weather.view.acitivity.WeatherSimpleNewsDetailActivity;
import com.torvalio.weather.view.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherSimpleNewsHolder extends AbsWeatherItemHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_more)
    TextView tv_more;

    /**
     * Set by notifyData before loading starts, so rows and both click handlers see the latest
     * value.
     */
    private TimeZoneModel timeZoneModel;

    /**
     * The adapter is built with this same list, so onLoad refreshes rows by changing it in place
     * and calling notifyDataSetChanged.
     */
    private List<NewsModel> dataList = new ArrayList<>();
    private ChannelDataManager channelDataManager;
    private NewsListAdapter newsListAdapter;

    public WeatherSimpleNewsHolder(View itemView) {
        super(itemView);

        try {
            // The section starts from hindViews(); only a non-empty load calls showViews().
            hindViews();

            channelDataManager = new ChannelDataManager(itemView.getContext());
            newsListAdapter = new NewsListAdapter();
            recycler_view.setAdapter(newsListAdapter);

            recycler_view.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            newsListAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, BaseViewHolder holder, int position) {
                    // The position indexes the shared dataList directly. The context is cast to
                    // MainActivity, so this holder must live inside that activity.
                    WeatherSimpleNewsDetailActivity.start((MainActivity) itemView.getContext(), dataList.get(position), timeZoneModel);
                }
            });
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeatherNewsListActivity.start((Activity) itemView.getContext(), timeZoneModel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyData(TimeZoneModel timeZoneModel) {
        if (!isShowView()) {
            return;
        }
        this.timeZoneModel = timeZoneModel;
        if (null != channelDataManager) {
            // Uses the device's default locale country and language rather than any stored
            // location; errors are ignored and leave the current rows unchanged.
            channelDataManager.loadNews(Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), new ChannelDataManager.DataListener<NewsModel>() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onLoad(List<NewsModel> dataList) {
                    // Keeps at most the first three items. For example, five loaded items show
                    // items 0 to 2, while two show both. An empty result hides the section.
                    if (dataList.size() > 0) {
                        Analytics.logEvent("简短新闻 展示成功统计");
                        WeatherSimpleNewsHolder.this.dataList.clear();
                        if (dataList.size() > 2) {
                            WeatherSimpleNewsHolder.this.dataList.add(dataList.get(0));
                            WeatherSimpleNewsHolder.this.dataList.add(dataList.get(1));
                            WeatherSimpleNewsHolder.this.dataList.add(dataList.get(2));
                        } else {
                            WeatherSimpleNewsHolder.this.dataList.addAll(dataList);
                        }
                        if (null != newsListAdapter) {
                            newsListAdapter.notifyDataSetChanged();
                        }
                        showViews();
                    } else {
                        hindViews();
                    }
                }
            });
        }
    }

    /**
     * Always returns true, so notifyData never stops at this check.
     */
    private boolean isShowView() {
        return true;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Logs the display event only when the section is visible at attach time.
        if (isVisible()) {
            Analytics.logEvent("简短新闻 显示成功统计");
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();

    }

    /**
     * Inner class, so it reads the holder's dataList, timeZoneModel and itemView directly.
     */
    private class NewsListAdapter extends CommonAdapter<NewsModel> {

        NewsListAdapter() {
            super(dataList, R.layout.item_weather_simple_news);
        }

        @Override
        public void convert(BaseViewHolder holder, NewsModel item, int position) {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_date, item.getCreator());
            // Formats the timestamp with the holder's current timeZoneModel; this relies on
            // notifyData having stored it before rows bind.
            holder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTimestamp(), timeZoneModel));
            // Rows without an image URL hide the thumbnail. Otherwise Glide loads it
            // center-cropped at 128 by 128, showing bg_news_pic while loading and on failure.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                holder.setVisible(R.id.iv_thumbnail, false);
            } else {
                holder.setVisible(R.id.iv_thumbnail, true);
                Glide.with(itemView.getContext()).load(item.getImageUrl()).override(128, 128).centerCrop().placeholder(R.drawable.bg_news_pic).error(R.drawable.bg_news_pic).into((ImageView) holder.getView(R.id.iv_thumbnail));
            }
        }
    }
}
