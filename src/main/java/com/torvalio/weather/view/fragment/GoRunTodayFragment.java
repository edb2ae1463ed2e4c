/*
 * Shows how suitable each hour is for running. Each hourly entry of the WeatherHoursModel argument
 * becomes a GoRunLocalDataModel row in a RecyclerView, under a header with a dashboard, a score, a
 * Lottie icon and a message. onViewCreated sets up the adapter and header listener first, then
 * fills the list. The header views are only known once StatusLayoutManager binds the header, so
 * the first hour's score is shown by whichever of the header bind or the data bind finds the other
 * already done. The anglesInitialized and scoreShown flags carry that state and keep the score
 * from being applied twice.
 */
package com.torvalio.weather.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import status.layout.manager.StatusLayoutManager;
import status.layout.manager.listener.OnHeaderBindListener;

import com.airbnb.lottie.LottieAnimationView;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.view.adapter.GoRunWeatherDataAdapter;
import com.torvalio.weather.view.fragment.listener.OnVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class GoRunTodayFragment extends Fragment implements OnVisibilityListener {
    private static final String KEY_PARAM = "key_param";

    private RecyclerView recyclerView;
    private GoRunWeatherDataAdapter adapter;
    private StatusLayoutManager headerAdapter;


    private DashBoardView dashBoard;
    private TextView levelText;
    private LottieAnimationView iconView;
    private TextView messageTitle;

    /**
     * Row data handed to the adapter. bindHourlyData clears and refills this same list object
     * before notifying the adapter, so the field is never reassigned. Entry 0 also feeds the
     * header score.
     */
    private List<GoRunLocalDataModel> dataList = new ArrayList<>();
    private WeatherHoursModel hoursModel;

    /**
     * Set by the first header bind, once the dashboard's angle and stroke are configured.
     * bindHourlyData reads it as "header views are cached" before calling showScore.
     */
    private boolean anglesInitialized = false;
    /**
     * True once showScore has reached a non-null dashboard. It is reset to false if showScore
     * throws, so a later header bind retries.
     */
    private boolean scoreShown = false;

    public GoRunTodayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null when the fragment was built without newInstance or with a null model;
            // bindHourlyData then returns without adding rows.
            hoursModel = getArguments().getParcelable(KEY_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_go_run_today, container, false);
    }

    @Override
    public void onDestroy() {
        // iconView is only assigned by the header bind, so it is still null here if the header
        // never bound.
        if (iconView != null) {
            iconView.loop(false);
            iconView.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.trackEvent("gorun_today_view_count");
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView();
        bindHourlyData();
    }

    public static GoRunTodayFragment newInstance(WeatherHoursModel goRunWeatherHoursModel) {
        GoRunTodayFragment fragment = new GoRunTodayFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARAM, goRunWeatherHoursModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        try {
            // Sent once per view creation; onHiddenChanged sends the same event each time the
            // fragment is unhidden.
            Analytics.trackEvent("gorun_today_view_count");
            adapter = new GoRunWeatherDataAdapter(dataList);
            // StatusLayoutManager wraps the adapter under the header layout set next; header binds
            // are reported through the listener added below.
            headerAdapter = new StatusLayoutManager(recyclerView, adapter);
            headerAdapter.setHeaderLayout(R.layout.item_go_run_weather_data_today_header);
            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dp2px(getContext(), 10.0F)));
            headerAdapter.setOnHeaderBindListener(new OnHeaderBindListener() {
                @Override
                public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
                    try {
                        // Header views are looked up again on every bind, so the fields point at
                        // the currently bound header.
                        dashBoard = holder.itemView.findViewById(R.id.todayDashBoardView);
                        levelText = holder.itemView.findViewById(R.id.tv_level);
                        iconView = holder.itemView.findViewById(R.id.iv_now_icon);
                        messageTitle = holder.itemView.findViewById(R.id.tv_message_title);

                        if (!anglesInitialized) {
                            dashBoard.setShowAngle(290.0F);
                            dashBoard.setStrokeWidth(4.0F);
                            anglesInitialized = true;
                        }

                        // Covers rows that were filled before the header bound: the first hour is
                        // scored now. With an empty list nothing is shown until bindHourlyData
                        // adds rows.
                        if (!scoreShown && dataList.size() > 0) {
                            showScore(dataList.get(0).getWeatherModel());
                        }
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
     * 仪表盘已创建且需要显示时播放动画
     */
    private void showDashBoardIfNeeded() {
        if (dashBoard != null && dashBoard.isNeedShow()) {
            dashBoard.showWithAnim();
        }
    }

    /**
     * A throwaway GoRunLocalDataModel wraps the model, so percent, score, icon and message all
     * come from one conversion. Each target view is skipped when null.
     */
    private void showScore(WeatherModel model) {
        if (model == null) return;
        try {
            GoRunLocalDataModel localDataModel = new GoRunLocalDataModel();
            localDataModel.setWeatherModel(model);

            if (dashBoard != null) {
                dashBoard.setBoardPercent(localDataModel.getPercent());
                dashBoard.setLevel(localDataModel.getScore());
                showDashBoardIfNeeded();
                // Marked shown only when the dashboard exists, so a call made before the header
                // bind leaves the flag false and the header bind redoes it.
                scoreShown = true;
            }
            if (levelText != null) {
                levelText.setText(String.valueOf(localDataModel.getScore()));
                // The font is loaded from assets on every call. If getContext() is null this
                // throws, and the catch below resets scoreShown.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Impact.ttf");
                levelText.setTypeface(typeface);
            }
            if (iconView != null) {
                iconView.setAnimation(localDataModel.getIconJson());
                iconView.playAnimation();
            }
            // A non-positive id means there is no message for this score, and the title keeps its
            // previous text.
            int messageResId = GoRunDataUtils.getMessageResId(localDataModel.getScore());
            if (messageResId > 0 && messageTitle != null) {
                messageTitle.setText(messageResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            scoreShown = false;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Hiding does nothing; only becoming visible replays the dashboard animation, if the
            // dashboard asks for it.
            showDashBoardIfNeeded();
        }
    }

    private void bindHourlyData() {
        try {
            // Missing or empty hourly data leaves both dataList and the header unchanged.
            if (hoursModel == null) return;
            List<WeatherModel> weatherList = hoursModel.getHourWeatherList();
            if (weatherList != null && weatherList.size() > 0) {
                dataList.clear();
                // Adds one row per hour in source order; for example, 24 hourly entries give 24
                // rows, and entry 0 also drives the header score.
                for (int i = 0; i < weatherList.size(); i++) {
                    GoRunLocalDataModel model = new GoRunLocalDataModel();
                    model.setWeatherModel(weatherList.get(i));
                    dataList.add(model);
                }
                adapter.notifyDataSetChanged();

                // Handles the reverse order from the header bind: the header is already cached, so
                // the score is applied here from the first hour.
                if (anglesInitialized && !scoreShown) {
                    showScore(weatherList.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
