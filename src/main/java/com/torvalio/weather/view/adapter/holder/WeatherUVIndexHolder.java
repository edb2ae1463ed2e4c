/*
 * Shows a horizontal strip of UV index entries in a list item and opens the UV detail screen when
 * any entry is tapped. The constructor hides the item, wires the adapter to the shared dataList,
 * and sets a horizontal layout. notifyData loads entries through ChannelDataManager. A non-empty
 * result replaces dataList, refreshes the adapter and shows the item. An empty one hides the item,
 * and an error changes nothing.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.utils.UvIndexUtils;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.channelapi.model.UVIndexModel;
import com.torvalio.weather.view.acitivity.WeatherUVDetailActivity;
import com.torvalio.weather.view.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherUVIndexHolder extends AbsWeatherItemHolder{
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.iv_detail)
    ImageView iv_detail;

    private ApiParam apiParam;

    private UVIndexListAdapter newsListAdapter;
    /**
     * Handed to the adapter in its constructor, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<UVIndexModel> dataList = new ArrayList<>();

    private ChannelDataManager channelDataManager;
    public WeatherUVIndexHolder(View itemView) {
        super(itemView);
        try {
            hindViews();
            channelDataManager = new ChannelDataManager(itemView.getContext());
            newsListAdapter = new UVIndexListAdapter();
            recycler_view.setAdapter(newsListAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            newsListAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, BaseViewHolder holder, int position) {
                    // Every entry opens the same screen regardless of position; the cast requires
                    // the item's context to be an Activity.
                    WeatherUVDetailActivity.start((Activity) itemView.getContext());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void notifyData(final ApiParam apiParam){
        if(!isShowView()){
            return;
        }
        this.apiParam = apiParam;
        if(channelDataManager!=null){
            channelDataManager.loadUvIndex(apiParam, new ChannelDataManager.DataListener<UVIndexModel>() {
                @Override
                public void onLoad(List<UVIndexModel> list) {
                    if(list.size()>0){
                        Analytics.logEvent("天气紫外线UV指数 展示成功统计" ,"城市",apiParam.getState()+"-"+apiParam.getCity());
                        dataList.clear();
                        dataList.addAll(list);
                        if(newsListAdapter!=null){
                            newsListAdapter.notifyDataSetChanged();
                        }
                        showViews();
                    }else{
                        // An empty result hides the item even if earlier data was on screen.
                        hindViews();
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        }

    }

    private boolean isShowView(){
        return true;
    }

    private class UVIndexListAdapter extends CommonAdapter<UVIndexModel> {

        UVIndexListAdapter() {
            super(dataList, R.layout.item_weather_uv_index);
        }

        @Override
        public void convert(BaseViewHolder holder, UVIndexModel entry, int position) {
            // The divider is hidden on the first entry, so dividers appear only between
            // neighbouring entries.
            holder.setVisible(R.id.border_line,position!=0);
            holder.setText(R.id.tv_value, String.valueOf(entry.getUv()));
            holder.setText(R.id.tv_uv_flag, UvIndexUtils.getFlagText(entry.getUv()));
            holder.setText(R.id.tv_date, entry.getDay());
            // A zero from getFlagBackground is treated as having no background, and
            // setBackgroundResource is skipped.
            int flagBackgroundNormal = UvIndexUtils.getFlagBackground(entry.getUv());
            if (flagBackgroundNormal != 0) {
                holder.getView(R.id.tv_uv_flag).setBackgroundResource(flagBackgroundNormal);
            }
        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();

    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }

}
