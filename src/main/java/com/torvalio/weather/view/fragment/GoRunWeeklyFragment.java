/*
 * Shows a multi-day running outlook. Each daily entry of the WeatherDailyModel argument becomes a
 * GoRunLocalDailyDataModel row. The header shows up to three day cards, each with a dashboard, a
 * score, a day name and a date, plus an overall message. GoRunDataUtils.buildDailyList turns the
 * rows into scoredDays, which is the only source for the cards. bindWeeklyScores runs from both
 * bindDailyData and the header bind, and every card step skips views that are still null, so the
 * cards are filled by whichever runs last. Dashboard animations play only on becoming visible,
 * after the header has configured the dashboards.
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

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.channelapi.model.GoRunHourData;
import com.torvalio.weather.channelapi.model.GoRunLocalDailyDataModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.view.DashBoardView;
import com.torvalio.weather.view.adapter.GoRunWeatherWeeklyAdapter;
import com.torvalio.weather.view.fragment.listener.OnVisibilityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoRunWeeklyFragment extends Fragment implements OnVisibilityListener {
    private static final String KEY_PARAM = "key_param";

    private RecyclerView recyclerView;
    private GoRunWeatherWeeklyAdapter adapter;
    private StatusLayoutManager headerAdapter;

    /**
     * Cards are bound by position: card 1 shows scoredDays entry 0, card 2 entry 1 and card 3
     * entry 2.
     */
    private DashBoardView dashBoard1, dashBoard2, dashBoard3;
    private TextView levelText1, levelText2, levelText3;
    private TextView messageTitle;
    private TextView dayLabel1, dayLabel2, dayLabel3;
    /**
     * timeText3 serves as the date label of the third card.
     */
    private TextView dateLabel1, dateLabel2, timeText3;


    /**
     * Rows handed to the weekly adapter; bindDailyData refills this list in place.
     */
    private List<GoRunLocalDailyDataModel> dataList = new ArrayList<>();
    private WeatherDailyModel dailyModel;
    private Map<String, GoRunHourData> hourDataMap = new HashMap<>();

    /**
     * Set by the first header bind after all three dashboards get their angle and stroke.
     * showDashBoardsIfNeeded checks it because the dashboard fields are null before that bind.
     */
    private boolean anglesInitialized = false;

    /**
     * Derived from dataList by GoRunDataUtils.buildDailyList; only its first three entries are
     * read.
     */
    private List<GoRunLocalDailyDataModel> scoredDays = new ArrayList<>();

    public GoRunWeeklyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dailyModel = getArguments().getParcelable(KEY_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the today list layout; the weekly header layout is set in setupRecyclerView.
        return inflater.inflate(R.layout.fragment_go_run_today, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView();
        bindDailyData();
    }

    public static GoRunWeeklyFragment newInstance(WeatherDailyModel weatherDailyModel) {
        GoRunWeeklyFragment fragment = new GoRunWeeklyFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARAM, weatherDailyModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.trackEvent("gorun_week_view_count");
        }
    }

    private void setupRecyclerView() {
        try {
            adapter = new GoRunWeatherWeeklyAdapter(dataList);
            headerAdapter = new StatusLayoutManager(recyclerView, adapter);
            headerAdapter.setHeaderLayout(R.layout.item_go_run_weather_data_weekly_header);
            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dp2px(getContext(), 10.0F)));
            headerAdapter.setOnHeaderBindListener(new OnHeaderBindListener() {
                @Override
                public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
                    try {
                        // All header views are looked up again on each bind before scoring, so
                        // bindWeeklyScores writes to the currently bound header.
                        messageTitle = holder.itemView.findViewById(R.id.tv_message_title);

                        dashBoard1 = holder.itemView.findViewById(R.id.todayDashBoardView1);
                        dashBoard2 = holder.itemView.findViewById(R.id.todayDashBoardView2);
                        dashBoard3 = holder.itemView.findViewById(R.id.todayDashBoardView3);
                        levelText1 = holder.itemView.findViewById(R.id.tv_level1);
                        levelText2 = holder.itemView.findViewById(R.id.tv_level2);
                        levelText3 = holder.itemView.findViewById(R.id.tv_level3);
                        dayLabel1 = holder.itemView.findViewById(R.id.tv_time_label1);
                        dayLabel2 = holder.itemView.findViewById(R.id.tv_time_label2);
                        dayLabel3 = holder.itemView.findViewById(R.id.tv_time_label3);
                        dateLabel1 = holder.itemView.findViewById(R.id.tv_time_label_time1);
                        dateLabel2 = holder.itemView.findViewById(R.id.tv_time_label_time2);
                        timeText3 = holder.itemView.findViewById(R.id.tv_time_label_time3);

                        if (!anglesInitialized) {
                            dashBoard1.setShowAngle(290.0F);
                            dashBoard1.setStrokeWidth(4.0F);
                            dashBoard2.setShowAngle(290.0F);
                            dashBoard2.setStrokeWidth(4.0F);
                            dashBoard3.setShowAngle(290.0F);
                            dashBoard3.setStrokeWidth(4.0F);
                            anglesInitialized = true;
                        }

                        // Covers data that arrived before the header: scoredDays is already filled
                        // and is now written into the views.
                        bindWeeklyScores();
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
     * Fills one card per available scoredDays entry, at most three, and counts how many of those
     * score below 6.
     */
    private void bindWeeklyScores() {
        try {
            int badCount = 0;
            if (scoredDays.size() > 0) {
                GoRunLocalDailyDataModel data1 = scoredDays.get(0);
                bindDayCard(data1, dashBoard1, levelText1, dayLabel1, dateLabel1);
                if (data1.getScore() < 6) badCount++;
            }
            if (scoredDays.size() > 1) {
                GoRunLocalDailyDataModel data2 = scoredDays.get(1);
                bindDayCard(data2, dashBoard2, levelText2, dayLabel2, dateLabel2);
                if (data2.getScore() < 6) badCount++;
            }
            if (scoredDays.size() > 2) {
                GoRunLocalDailyDataModel data3 = scoredDays.get(2);
                bindDayCard(data3, dashBoard3, levelText3, dayLabel3, timeText3);
                if (data3.getScore() < 6) badCount++;
            }

            if (messageTitle != null) {
                // Only when all three cards score below 6 is the bad message shown. For example,
                // scores 3, 4 and 5 give a count of 3 and pick gorun_weekly_bad, while 4, 5 and 7
                // give 2 and pick gorun_weekly_well. With fewer than three entries the count
                // cannot exceed 2.
                if (badCount > 2) {
                    messageTitle.setText(R.string.gorun_weekly_bad);
                } else {
                    messageTitle.setText(R.string.gorun_weekly_well);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 仪表盘初始化完成后，对需要显示的仪表盘播放动画
     */
    private void showDashBoardsIfNeeded() {
        if (!anglesInitialized) return;
        if (dashBoard1 != null && dashBoard1.isNeedShow()) {
            dashBoard1.showWithAnim();
        }
        if (dashBoard2 != null && dashBoard2.isNeedShow()) {
            dashBoard2.showWithAnim();
        }
        if (dashBoard3 != null && dashBoard3.isNeedShow()) {
            dashBoard3.showWithAnim();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            showDashBoardsIfNeeded();
        }
    }

    private void bindDailyData() {
        try {
            // With no daily model, both lists are left as they were and no cards are bound.
            if (dailyModel == null) return;

            // Cleared before refilling so a recreated view does not append a second copy of the
            // days. A null or empty weather list leaves it empty.
            dataList.clear();

            List<WeatherDailyModel.WeatherDailyInfo> weatherList = dailyModel.getWeathers();
            if (weatherList != null && weatherList.size() > 0) {
                for (int i = 0; i < weatherList.size(); i++) {
                    WeatherDailyModel.WeatherDailyInfo daily = weatherList.get(i);
                    GoRunLocalDailyDataModel model = new GoRunLocalDailyDataModel();
                    model.setWeatherDailyInfo(daily);
                    dataList.add(model);
                }
            }

            // The cards read scoredDays, not dataList; it is refilled, not grown, on a new view.
            scoredDays.clear();
            scoredDays.addAll(GoRunDataUtils.buildDailyList(dataList));
            // When this runs before the header exists, all view fields are null and only the data
            // is prepared; the header bind repeats this call later.
            bindWeeklyScores();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one day's values into one card. Each view is skipped when null, and the date label is
     * written together with the day label.
     */
    private void bindDayCard(GoRunLocalDailyDataModel data, DashBoardView dashBoard, TextView levelText, TextView dayLabel, TextView dateLabel) {
        if (data == null) return;
        try {
            if (dashBoard != null) {
                dashBoard.setBoardPercent(data.getPercent());
                dashBoard.setLevel(data.getScore());
            }
            if (levelText != null) {
                levelText.setText(String.valueOf(data.getScore()));
                // The font is reloaded from assets for every card.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Impact.ttf");
                levelText.setTypeface(typeface);
            }
            if (dayLabel != null) {
                dayLabel.setText(data.getDayName());
                dateLabel.setText(data.getDateText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
