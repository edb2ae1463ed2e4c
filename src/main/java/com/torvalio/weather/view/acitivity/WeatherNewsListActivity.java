/*
 * Lists news items fetched by ChannelDataManager for the device's country and language, and opens
 * a detail screen for a tapped item. start passes a TimeZoneModel under PARAM_KEY. onCreate binds
 * the views and creates the data manager, then initViews builds the adapter and
 * StatusLayoutManager around newsList before loadNews runs. newsList is shared by the adapter and
 * the click handler, and loadNews replaces its contents in place before notifying the adapter.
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
import status.layout.manager.listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.NewsModel;
import com.torvalio.weather.view.adapter.CommonAdapter;
import com.torvalio.weather.view.adapter.WeatherNewsListAdapter;
import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 更多新闻页面
 */
public class WeatherNewsListActivity extends AppCompatActivity {

    private static final String PARAM_KEY = "key_param";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Created in onCreate before the first loadNews; loadNews does nothing while it is null.
     */
    private ChannelDataManager channelDataManager;

    /**
     * May stay null when the Intent carries no extras. It is passed on to the adapter and the
     * detail screen as it is.
     */
    private TimeZoneModel timeZone;

    private WeatherNewsListAdapter adapter;
    /**
     * This list is handed to the adapter and read by position in the click handler, and loadNews
     * refills it in place.
     */
    private List<NewsModel> newsList = new ArrayList<>();

    private StatusLayoutManager statusLayout;

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // With an action bar, the navigation icon closes the screen. Otherwise the layout's back
        // button is shown and does the same.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            timeZone = getIntent().getExtras().getParcelable(PARAM_KEY);
        }
        adapter = new WeatherNewsListAdapter(newsList, timeZone);

        statusLayout = new StatusLayoutManager(recyclerView, adapter);
        // Layouts are registered for the empty, loading and error states of the status manager.
        statusLayout.setEmptyLayout(R.layout.view_data_empty_accent);
        statusLayout.setLoadingLayout(R.layout.view_data_loading_accent);
        statusLayout.setErrorLayout(R.layout.view_data_error_accent);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // A position outside newsList throws, and the exception is only printed.
                try {
                    NewsModel newsModel = newsList.get(position);
                    WeatherSimpleNewsDetailActivity.start(WeatherNewsListActivity.this, newsModel, timeZone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        statusLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A retry from the status layout reruns the same request.
                loadNews();
            }
        });
    }

    private void loadNews() {
        if (channelDataManager != null) {
            // Country and language come from the default Locale, for example "US" and "en".
            channelDataManager.loadNews(Locale.getDefault().getCountry(),
                    Locale.getDefault().getLanguage(),
                    new ChannelDataManager.DataListener<NewsModel>() {
                @Override
                public void onError(String errDesc) {
                    // On failure the list contents stay as they were, and the error layout is
                    // requested.
                    statusLayout.showError();
                }

                @Override
                public void onLoad(List<NewsModel> newsModels) {
                    // Old items are dropped before new ones are added, so a refresh never
                    // duplicates entries.
                    newsList.clear();
                    newsList.addAll(newsModels);
                    adapter.notifyDataSetChanged();
                    statusLayout.showContent(true);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Slides this screen out to the right, mirroring the slide_in_right in start.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_weather_news_list);
        ButterKnife.bind(this);

        Analytics.logEvent("简短新闻 更多进入次数");
        channelDataManager = new ChannelDataManager(this);
        // initViews has to run before loadNews, because the load callbacks use statusLayout and
        // adapter.
        initViews();
        loadNews();
    }

    public static void start(Activity activity, TimeZoneModel timeZoneModel) {
        Intent intent = new Intent(activity, WeatherNewsListActivity.class);
        intent.putExtra(PARAM_KEY, timeZoneModel);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }
}
