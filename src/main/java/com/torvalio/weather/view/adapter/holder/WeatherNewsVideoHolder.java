/*
 * Shows up to three weather videos for a country in one list item: a large card for the first
 * video and two small cards for the next ones. updateParam stores the country and marks a reload
 * only when the value changes. notifyData then asks ChannelDataManager for videos and, on a
 * non-empty result, replaces modelList and calls notifyView to fill and reveal the cards. Clicks
 * on a card open HtmlVideoActivity with the video at that card's index, and the more link opens
 * WeatherVideoListActivity for the stored country. The constructor, notifyView and onClick catch
 * any Exception and only print its stack trace.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.WeatherVideoModel;
import com.torvalio.weather.view.acitivity.HtmlVideoActivity;
import com.torvalio.weather.view.acitivity.WeatherVideoListActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherNewsVideoHolder extends AbsWeatherItemHolder implements View.OnClickListener {
    @BindView(R.id.tv_more)
    TextView tv_more;


    @BindView(R.id.item_big_video)
    View item_big_video;

    @BindView(R.id.item_video1)
    View item_video1;

    @BindView(R.id.item_video2)
    View item_video2;

    @BindView(R.id.iv_big_thumbnail)
    ImageView iv_big_thumbnail;

    @BindView(R.id.iv_small_thumbnail1)
    ImageView iv_small_thumbnail1;

    @BindView(R.id.iv_small_thumbnail2)
    ImageView iv_small_thumbnail2;

    @BindView(R.id.tv_big_title)
    TextView tv_big_title;

    @BindView(R.id.tv_small_title1)
    TextView tv_small_title1;

    @BindView(R.id.tv_small_title2)
    TextView tv_small_title2;

    @BindView(R.id.tv_big_time)
    TextView tv_big_time;

    @BindView(R.id.tv_small_time1)
    TextView tv_small_time1;

    @BindView(R.id.tv_small_time2)
    TextView tv_small_time2;

    /**
     * Set only by updateParam and never cleared. notifyData and the more link both read it.
     */
    private String country;

    /**
     * Ordered source for the cards: index 0 is the big card, 1 is item_video1 and 2 is
     * item_video2. notifyView and onClick both rely on this mapping.
     */
    private List<WeatherVideoModel> modelList = new ArrayList<>();
    /**
     * Gates notifyData so a load runs once per country change. Both callbacks reset it, whatever
     * the outcome.
     */
    private boolean isNeedRefresh = false;

    private ChannelDataManager channelDataManager;

    public WeatherNewsVideoHolder(View itemView) {
        super(itemView);

        try {
            // Called before any data exists; notifyView calls showViews() only after it has filled
            // at least the big card.
            hindViews();
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_slide_arrow);
            if (null != drawable) {
                // setCompoundDrawables draws using the drawable's own bounds, so the arrow is
                // sized here to 10dp by 14dp. Without a size it would not appear at its intended
                // dimensions.
                drawable.setBounds(0, 0,
                        CommonUtils.dp2px(itemView.getContext(), 10.0F),
                        CommonUtils.dp2px(itemView.getContext(), 14.0F));
                tv_more.setCompoundDrawables(null, null, drawable, null);
            }

            tv_more.setOnClickListener(this);
            item_big_video.setOnClickListener(this);
            item_video1.setOnClickListener(this);
            item_video2.setOnClickListener(this);

            // Created once per holder and reused for every later load.
            channelDataManager = new ChannelDataManager(itemView.getContext());
            modelList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early without a manager, without a country, or when the country has not changed
     * since the last load. All three conditions must pass before a network request is made.
     */
    private void notifyData() {
        if (null == channelDataManager) {
            return;
        }
        if (TextUtils.isEmpty(country)) {
            return;
        }
        if (!isNeedRefresh) {
            return;
        }
        channelDataManager.loadWeatherVideos(country, new ChannelDataManager.DataListener<WeatherVideoModel>() {
            @Override
            public void onError(String error) {
                // Clearing the flag on error means the same country is not retried; only a
                // different country passed to updateParam triggers another load.
                isNeedRefresh = false;
            }

            @Override
            public void onLoad(List<WeatherVideoModel> dataList) {
                isNeedRefresh = false;
                // A null or empty result leaves the current modelList and cards as they are
                // instead of blanking them.
                if (null != dataList && !dataList.isEmpty()) {
                    Analytics.logEvent("天气预警视频 展示成功统计");
                    modelList.clear();
                    modelList.addAll(dataList);
                    notifyView();
                }
            }
        });
    }

    /**
     * Fills the cards in order and hides the ones with no model. For example, with two models the
     * big card and item_video1 are shown, item_video2 is set to GONE, and showViews() runs. With
     * an empty list all three cards and the section are hidden.
     */
    private void notifyView() {
        try {
            if (modelList.isEmpty()) {
                item_big_video.setVisibility(View.GONE);
                item_video1.setVisibility(View.GONE);
                item_video2.setVisibility(View.GONE);
                hindViews();
            } else {
                /**
                 * big视频
                 * */
                if (modelList.size() > 0) {
                    item_big_video.setVisibility(View.VISIBLE);
                    WeatherVideoModel bigModel = modelList.get(0);
                    if(!TextUtils.isEmpty(bigModel.getImage())) {
                        Glide.with(itemView.getContext()).load(bigModel.getImage()).into(iv_big_thumbnail);
                    } else {
                        // A model without an image clears any pending Glide load and the old
                        // bitmap, so a recycled view does not keep a previous thumbnail.
                        Glide.clear(iv_big_thumbnail);
                        iv_big_thumbnail.setImageDrawable(null);
                    }
                    tv_big_title.setText(bigModel.getTitle());
                    tv_big_time.setText(bigModel.getDuration());
                    /**
                     * small视频
                     * */
                    if (modelList.size() > 1) {
                        item_video1.setVisibility(View.VISIBLE);
                        WeatherVideoModel small1Model = modelList.get(1);
                        if(!TextUtils.isEmpty(small1Model.getImage())) {
                            Glide.with(itemView.getContext()).load(small1Model.getImage()).into(iv_small_thumbnail1);
                        } else {
                            Glide.clear(iv_small_thumbnail1);
                            iv_small_thumbnail1.setImageDrawable(null);
                        }
                        tv_small_title1.setText(small1Model.getTitle());
                        tv_small_time1.setText(small1Model.getDuration());
                        /**
                         * small视频
                         * */
                        if (modelList.size() > 2) {
                            item_video2.setVisibility(View.VISIBLE);
                            WeatherVideoModel small2Model = modelList.get(2);
                            if(!TextUtils.isEmpty(small2Model.getImage())) {
                                Glide.with(itemView.getContext()).load(small2Model.getImage()).into(iv_small_thumbnail2);
                            } else {
                                Glide.clear(iv_small_thumbnail2);
                                iv_small_thumbnail2.setImageDrawable(null);
                            }
                            tv_small_title2.setText(small2Model.getTitle());
                            tv_small_time2.setText(small2Model.getDuration());
                        } else {
                            item_video2.setVisibility(View.GONE);
                        }
                    } else {
                        item_video1.setVisibility(View.GONE);
                        item_video2.setVisibility(View.GONE);
                    }
                    showViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    public void onClick(View v) {
        try {
            // Each card reads the model at its fixed index, matching the order notifyView fills.
            // An index past the list end throws inside the try and is only logged.
            switch (v.getId()) {
                case R.id.tv_more:
                    // The item view's context is cast to Activity, so this holder must be inflated
                    // with an Activity context.
                    WeatherVideoListActivity.start((Activity) itemView.getContext(), country);
                    break;
                case R.id.item_big_video:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(0).getTitle(), modelList.get(0).getVideo_url());
                    break;
                case R.id.item_video1:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(1).getTitle(), modelList.get(1).getVideo_url());
                    break;
                case R.id.item_video2:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(2).getTitle(), modelList.get(2).getVideo_url());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input is ignored and keeps the old country. For example, a first call with "US" sets
     * the flag and loads; a repeat "US" leaves the flag false, so notifyData returns early; a
     * later "GB" sets it again and reloads.
     */
    public void updateParam(String country) {
        if (TextUtils.isEmpty(country)) {
            return;
        }
        if (TextUtils.isEmpty(this.country)) {
            isNeedRefresh = true;
            this.country = country;
        } else if (!this.country.equals(country)) {
            isNeedRefresh = true;
            this.country = country;
        }

        notifyData();

    }
}
