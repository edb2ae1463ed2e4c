/*
 * Shows tomorrow's running outlook. Hourly GoRunLocalDataModel rows built from the
 * WeatherHoursModel argument sit under a header with a line chart, a message and a condition
 * label. The message comes from the separate tomorrow WeatherModel argument. The header bind and
 * bindHourlyData both call updateScoreAndChart, so whichever runs second finds both the header
 * views and the rows present. Chart data is built on a background thread from dataList and handed
 * back through mainHandler, which sets dataLoaded; the line animation on becoming visible waits
 * for that flag.
 */
package com.torvalio.weather.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import status.layout.manager.StatusLayoutManager;
import status.layout.manager.listener.OnHeaderBindListener;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.view.WeatherLineFiveView;
import com.torvalio.weather.view.adapter.GoRunWeatherDataAdapter;
import com.torvalio.weather.view.fragment.listener.OnVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class GoRunTomorrowFragment extends Fragment implements OnVisibilityListener {

    /**
     * Key for the tomorrow WeatherModel; KEY_PARAM holds the hourly model.
     */
    private static final String KEY_PARAM2 = "key_param2";
    private static final String KEY_PARAM = "key_param";

    private RecyclerView recyclerView;
    private GoRunWeatherDataAdapter adapter;
    private StatusLayoutManager headerAdapter;

    private WeatherLineFiveView weatherLineView;
    private TextView levelText;

    private TextView condText;

    private List<GoRunLocalDataModel> dataList = new ArrayList<>();
    private WeatherHoursModel hoursModel;
    private WeatherModel tomorrowModel;

    /**
     * Set on mainHandler's thread once the chart has its data. It stops the chart from being
     * rebuilt and allows its animation to play.
     */
    private boolean dataLoaded = false;


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    private Handler mainHandler = new Handler();

    public GoRunTomorrowFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hoursModel = getArguments().getParcelable(KEY_PARAM);
            // Either value may be null. A null hoursModel makes updateScoreAndChart return before
            // both the message and the chart, even when tomorrowModel is present.
            tomorrowModel = getArguments().getParcelable(KEY_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the today list layout; only the header layout set in setupRecyclerView differs.
        return inflater.inflate(R.layout.fragment_go_run_today, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.trackEvent("跑步指数 明日指数查看次数");
        }
    }


    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView();
        bindHourlyData();
    }

    /**
     * The tomorrow model comes first in the parameters but is stored under KEY_PARAM2.
     */
    public static GoRunTomorrowFragment newInstance(WeatherModel weatherModel, WeatherHoursModel goRunWeatherHoursModel) {
        GoRunTomorrowFragment fragment = new GoRunTomorrowFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARAM, goRunWeatherHoursModel);
        args.putParcelable(KEY_PARAM2, weatherModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        try {
            adapter = new GoRunWeatherDataAdapter(dataList);
            headerAdapter = new StatusLayoutManager(recyclerView, adapter);
            headerAdapter.setHeaderLayout(R.layout.item_go_run_weather_data_tomorrow_header);

            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dp2px(getContext(), 10.0F)));
            headerAdapter.setOnHeaderBindListener(new OnHeaderBindListener() {
                @Override
                public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
                    try {
                        weatherLineView = holder.itemView.findViewById(R.id.weatherLineFiveView);
                        // This field holds the message title view, not a score;
                        // updateScoreAndChart writes the tomorrow message into it.
                        levelText = holder.itemView.findViewById(R.id.tv_message_title);
                        condText = holder.itemView.findViewById(R.id.tv_cond);

                        // The condition label is made visible on every header bind.
                        condText.setVisibility(View.VISIBLE);

                        updateScoreAndChart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does two independent steps, each with its own null checks: it sets the tomorrow message from
     * tomorrowModel's score, and it loads the chart once from dataList.
     */
    private void updateScoreAndChart() {
        if (hoursModel == null) return;

        try {
            if (tomorrowModel != null) {
                GoRunLocalDataModel localDataModel = new GoRunLocalDataModel();
                localDataModel.setWeatherModel(tomorrowModel);
                // A fresh wrapper turns tomorrowModel into a score. A non-positive id means no
                // message for that score.
                int messageResId = GoRunDataUtils.getTomorrowMessageResId(localDataModel.getScore());
                if (messageResId > 0 && levelText != null) {
                    levelText.setText(messageResId);
                }
            }

            // Runs only after the header has bound the chart view, and only until data has been
            // delivered once.
            if (weatherLineView != null && !dataLoaded) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is built off the main thread; only setData and the flag update
                        // run on mainHandler's thread.
                        final List chartData = GoRunDataUtils.buildLineData(dataList);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                weatherLineView.setData(chartData);
                                dataLoaded = true;
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曲线数据加载完成且需要显示时播放动画
     */
    private void showLineAnimIfNeeded() {
        // Without data the chart has nothing to animate, so becoming visible before loading does
        // nothing.
        if (!dataLoaded) return;

        if (weatherLineView != null && weatherLineView.isNeedShow()) {
            weatherLineView.showWithAnim();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            showLineAnimIfNeeded();
        }
    }

    private void bindHourlyData() {
        try {
            if (hoursModel == null) return;
            List<WeatherModel> weatherList = hoursModel.getHourWeatherList();
            if (weatherList != null && weatherList.size() > 0) {
                // Rows are refilled into the same list object the adapter was given, one per
                // hourly entry in order, before the chart is built from them.
                dataList.clear();
                for (int i = 0; i < weatherList.size(); i++) {
                    GoRunLocalDataModel model = new GoRunLocalDataModel();
                    model.setWeatherModel(weatherList.get(i));
                    dataList.add(model);
                }
                adapter.notifyDataSetChanged();
                // If the header has not bound yet, the chart step is skipped here and the header
                // bind does it instead.
                updateScoreAndChart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
