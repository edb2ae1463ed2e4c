/*
 * Lists weather videos for a country in a paged RecyclerView and opens a tapped video in
 * HtmlVideoActivity. onCreate binds the views and creates the ChannelDataManager. It then calls
 * initViews, which reads the country extra and sets up the adapter and StatusLayoutManager, and
 * finally calls loadVideos for the first page. The page counter and the videos list tie the
 * callbacks together. Page 0 means a first load or a refresh, and later pages append to the list.
 * A refresh resets page to 0 before it reloads.
 */
package com.torvalio.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import status.layout.manager.StatusLayoutManager;
import status.layout.manager.listener.OnLoadMoreListener;
import status.layout.manager.listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.WeatherVideoModel;
import com.torvalio.weather.view.adapter.CommonAdapter;
import com.torvalio.weather.view.adapter.WeatherVideoListAdapter;
import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WeatherVideoListActivity extends AppCompatActivity {

    private static final String COUNTRY_KEY = "key_country";

    /**
     * Number of items asked for in each call to loadWeatherVideosPage.
     */
    private static final int PAGE_SIZE=10;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_back)
    View btnBack;

    /**
     * Backing list shared with the adapter. onLoad changes it in place and calls
     * notifyDataSetChanged, and it is never reassigned.
     */
    private List<WeatherVideoModel> videos= new ArrayList<>();
    private StatusLayoutManager statusLayout;
    private WeatherVideoListAdapter adapter;

    /**
     * Number of pages loaded so far. When it is 0, the next load is the first page, and the
     * callbacks use full-screen states instead of load-more states.
     */
    private int page=0;

    private ChannelDataManager dataManager;


    /**
     * Empty until initViews reads the extra, and passed unchanged to loadWeatherVideosPage.
     */
    private String country = "";

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            // A missing key or missing extras give an empty string.
            country=getIntent().getExtras().getString(COUNTRY_KEY,"");
        }
        // The status layouts must be set before loadVideos runs, which onCreate does right after
        // initViews, because the first load ends in showError or showContent.
        adapter= new WeatherVideoListAdapter(videos);
        statusLayout= new StatusLayoutManager(recyclerView, adapter);
        statusLayout.setEmptyLayout(R.layout.view_data_empty);
        statusLayout.setLoadingLayout(R.layout.view_data_loading);
        statusLayout.setErrorLayout(R.layout.view_data_error);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, BaseViewHolder holder, int position) {
                try {
                    // position indexes videos directly, the same list the adapter was built with.
                    // Any exception while opening the video is printed and ignored.
                    WeatherVideoModel model=videos.get(position);
                    HtmlVideoActivity.start(WeatherVideoListActivity.this,model.getTitle(),model.getVideo_url());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 加载更多
        statusLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos();
            }
        });
        // 重新加载第一页
        statusLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes loadVideos request offset 0, and a non-empty result then
                // replaces the list instead of appending to it.
                page=0;
                loadVideos();
            }
        });
    }


    private void loadVideos() {
        // The offset is 0 for the first page (also on a refresh) and videos.size() after it. For
        // example, after two full pages it requests 10 items from
        // offset 20.
        dataManager.loadWeatherVideosPage(country, PAGE_SIZE, page == 0 ? 0 : videos.size(), new ChannelDataManager.DataListener<WeatherVideoModel>() {
            @Override
            public void onError(String message) {
                // A failure on the first page shows the error layout. On a later page only the
                // load-more state reports failure, and page is unchanged, so the next attempt asks
                // for the same offset.
                if(page ==0){
                    statusLayout.showError();
                }else {
                    statusLayout.loadMoreFailed();
                }
            }

            @Override
            public void onLoad(List<WeatherVideoModel> datas) {
                // Example: a first load returns 10 items, so videos is cleared and refilled,
                // showContent is called and page becomes 1. A later load-more that returns an
                // empty list calls loadMoreComplete(false) and leaves page unchanged. An empty
                // first page still calls showContent and advances page to 1.
                if(datas!=null&&!datas.isEmpty()){
                    if(page ==0){
                        videos.clear();
                    }
                    videos.addAll(datas);
                    adapter.notifyDataSetChanged();
                    if(page ==0){
                        statusLayout.showContent();
                    }else {
                        statusLayout.loadMoreComplete(true);
                    }
                    page++;
                }else{
                    if(page ==0){
                        statusLayout.showContent();
                        page++;
                    }else {
                        statusLayout.loadMoreComplete(false);
                    }
                }
            }
        });
    }


    //退出时播放滑出动画
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather_video_list);
        ButterKnife.bind(this);
        Analytics.logEvent("天气预警 更多视频进入次数");
        dataManager= new ChannelDataManager(this);
        initViews();

        loadVideos();
    }



    public static void start(Activity activity, String country) {
        Intent myIntent = new Intent(activity, WeatherVideoListActivity.class);
        // initViews reads this back, defaulting to an empty string.
        myIntent.putExtra(COUNTRY_KEY,country);
        activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

}
