/*
 * Shows a weather card in a floating window over other apps. show fills a FloatNotifyView from a
 * WeatherSetModel and hands it to a HeadsUp as its custom view; addToWindow then adds a new
 * FloatView to the WindowManager and gives it the HeadsUp. When TimeUtils.isMorning holds, the
 * card shows today's forecast plus any rain or snow hour later today; otherwise it shows tomorrow.
 * A first tap expands an hourly or daily strip and, for US locations, three-day severe data loaded
 * through ChannelDataManager; a later tap, exit or more removes the window through the FloatView
 * the card holds.
 */
package com.torvalio.weather.notification;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.channelapi.model.ThreeDaySevereModel;
import com.torvalio.weather.forecast.WeatherUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.headsup.FloatView;
import com.torvalio.weather.notification.headsup.HeadsUp;
import com.torvalio.weather.view.acitivity.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 悬浮通知
 */
public class FloatWeatherNotification {
    /**
     * The card is filled before it is given to the HeadsUp and before the window exists. A failure
     * while adding the window is printed and swallowed inside addToWindow, so the caller gets no
     * sign that nothing appeared.
     */
    public static void show(Context context, WeatherSetModel model) {
        Analytics.trackEvent("激活悬浮推送");
        HeadsUp headsUp = new HeadsUp.Builder(context).buildHeadsUp();
        FloatNotifyView floatView = new FloatNotifyView(context);
        floatView.bindModel(model);
        headsUp.setCustomView(floatView);

        addToWindow(context, headsUp);
    }

    /**
     * Card content for the heads-up window. The first tap expands it into an hourly or daily
     * strip, and a tap while expanded opens the main screen. The FloatView host arrives through
     * onAttach and is dropped on detach.
     */
    public static class FloatNotifyView extends FrameLayout implements FloatView.FloatViewListener {

        @BindView(R.id.tv_local)
        TextView tvLocal;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.img_weather)
        ImageView imgWeather;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.ly_alarm)
        View lyAlarm;

        @BindView(R.id.tv_alarm)
        TextView tvAlarm;

        @BindView(R.id.tv_temp)
        TextView tvTemp;

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        @BindView(R.id.ly_day_severe)
        View lyDaySevere;
        @BindView(R.id.iv_dashboard)
        ImageView imgDashboard;
        @BindView(R.id.tv_tips_single)
        TextView tvDaySevere;

        @BindView(R.id.ly_bottom_container)
        View lyBottomContainer;

        @BindView(R.id.view_mask)
        View viewMask;

        /**
         * Starts false, is set only by expand and is never reset. So onClick expands on the first
         * tap and opens the main screen on every later one.
         */
        private boolean expanded = false;

        /**
         * Kept so that expand, which runs on a later tap, can read the hourly and daily lists.
         */
        WeatherSetModel model;

        public FloatNotifyView(@NonNull Context context) {
            super(context);
            initView(context);
        }


        /**
         * Binding must come after inflation, because the binder looks up each required id inside
         * this view and fails if one is absent.
         */
        private void initView(Context context) {
            inflate(context, R.layout.view_noti_weather, this);
            ButterKnife.bind(this);
        }

        /**
         * The city is set whenever a current model exists, even if the method returns early.
         * Without at least two daily entries the date, description and temperature stay unset,
         * because the afternoon branch reads index 1; a daily list of one entry, for example,
         * stops at the size check. Any exception is printed and swallowed, which can leave the
         * card partly filled.
         */
        private void bindModel(WeatherSetModel model) {
            try {
                this.model = model;
                WeatherModel weatherModel = model.getWeatherModel();
                if (weatherModel != null) {
                    tvLocal.setText(weatherModel.getCity());
                }
                WeatherDailyModel dailyModel = model.getDailyModel();
                if (dailyModel == null) {
                    return;
                }
                List<WeatherDailyModel.WeatherDailyInfo> dailyList = dailyModel.getWeathers();
                if (dailyList == null || dailyList.size() < 2) {
                    return;
                }
                //上午
                if (TimeUtils.isMorning()) {
                    //今天
                    WeatherModel alarmModel = findUpcomingAlert(model.getHoursModel());
                    // Only the morning branch looks for an alert, and findUpcomingAlert limits it
                    // to the rest of today. The alarm line is set up only when a match exists.
                    if (alarmModel !=null){
                        showAlarm(alarmModel);
                    }
                    Analytics.trackEvent("上午激活悬浮推送");
                    tvDate.setText(R.string.today);
                    showDayWeather(dailyList.get(0));
                } else {
                    // The afternoon branch never shows the alarm line and reads tomorrow's entry
                    // at index 1.
                    Analytics.trackEvent("下午激活悬浮推送");
                    //明天
                    tvDate.setText(R.string.tomorrow);
                    showDayWeather(dailyList.get(1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns the first hourly entry, in list order, whose time is at or after now, falls on
         * the same day as now and has weather id 11 or 12 (the ids showAlarm labels with the rain
         * and snow strings). Returns null when the model is null or nothing matches. getDt is
         * compared with System.currentTimeMillis, so it is read as milliseconds.
         */
        private WeatherModel findUpcomingAlert(WeatherHoursModel hoursModel) {
            if (hoursModel == null){
                return null;
            }
            List<WeatherModel> list = hoursModel.getHourWeatherList();
            long now = System.currentTimeMillis();
            for (WeatherModel hour : list) {
                if (hour.getDt() >= now) {
                    if (TimeUtils.isSameDay(now,hour.getDt())) {
                        if (11 == hour.getWeatherID() || 12 == hour.getWeatherID()) {
                            return hour;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Builds request parameters from the current location, loads the three-day data through a
         * new ChannelDataManager and shows only the first result. An empty result or an error
         * leaves the severe section as it was.
         */
        private void loadSevereData(WeatherModel weatherModel) {
            ApiParam apiParam = new ApiParam(weatherModel.getCountry(), weatherModel.getAdminArea(), weatherModel.getCity(), weatherModel.getLat(), weatherModel.getLon(), weatherModel.getTimeZoneModel());
            //更新数据
            ChannelDataManager mDataManager = new ChannelDataManager(getContext());
            mDataManager.loadThreeDaySevere(apiParam, new ChannelDataManager.DataListener<ThreeDaySevereModel>() {
                @Override
                public void onLoad(List<ThreeDaySevereModel> list) {
                    if (list.size() > 0) {
                        // lyDaySevere is null only after the bindings have been cleared, so the
                        // callback skips drawing on a card whose views are gone.
                        if (lyDaySevere != null) {
                            showSevereTips(list.get(0));
                        }

                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        }


        /**
         * The button is disabled at once so a second tap cannot repeat the removal. With no
         * FloatView attached, as before onAttach or after detach, only the event is tracked.
         */
        @OnClick(R.id.btn_exit)
        void onClickExit(View view) {
            Analytics.trackEvent("悬浮通知点击退出按钮");
            view.setEnabled(false);
            if (floatView != null) {
                floatView.removeFromWindow();
            }
        }

        @OnClick(R.id.btn_more)
        void onClickMore(View view) {
            Analytics.trackEvent("悬浮通知点击More按钮");
            view.setEnabled(false);
            if (floatView != null) {
                floatView.removeFromWindow();
            }
            getContext().startActivity(MainActivity.createIntent(getContext(), "ACTION_FROM_WEATHER_PUSH"));
        }

        /**
         * On the first tap this calls disableTouch and cancelDismissTimer on the host FloatView,
         * then expands and re-enables v. Any later tap opens the main screen and removes the
         * window, leaving v disabled so it cannot fire twice.
         */
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (!expanded) {
                Analytics.trackEvent("悬浮通知展开");
                if (floatView != null) {
                    floatView.disableTouch();
                    floatView.cancelDismissTimer();
                }
                //展开
                expand();
                v.setEnabled(true);
            } else {
                getContext().startActivity(MainActivity.createIntent(getContext(), "ACTION_FROM_WEATHER_PUSH"));
                if (floatView != null) {
                    floatView.removeFromWindow();
                }
            }
        }

        /**
         * expanded is set before the null checks, so even an expand that returns early makes the
         * next tap open the main screen. The strip uses a new adapter fed by the same isMorning
         * split as bindModel: hourly entries in the morning, to match the today view, and daily
         * entries otherwise.
         */
        private void expand() {
            expanded = true;
            if (model == null) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (floatView == null) {
                return;
            }
            recyclerView.setVisibility(VISIBLE);
            lyBottomContainer.setVisibility(VISIBLE);
            viewMask.setVisibility(VISIBLE);
            // The layout is horizontal and not reversed, so entries run left to right in list
            // order.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            MyAdapter adapter = new MyAdapter(getContext());
            recyclerView.setAdapter(adapter);
            if (TimeUtils.isMorning()) {
                WeatherHoursModel hourlyModel = model.getHoursModel();
                if (hourlyModel != null) {
                    adapter.setHourlyList(hourlyModel.getHourWeatherList());
                }
            } else {
                WeatherDailyModel dailyModel = model.getDailyModel();
                if (dailyModel != null) {
                    adapter.setDailyList(dailyModel.getWeathers());
                }
            }
            WeatherModel currentModel = model.getWeatherModel();
            if (currentModel != null) {
                //美国逻辑
                if (CommonUtils.isSameCountry(Locale.US, currentModel.getCountry())) {
                    // Severe data is requested only on expand, and only when
                    // CommonUtils.isSameCountry matches the location's country with Locale.US.
                    loadSevereData(currentModel);
                }
            }
        }

        /**
         * Picks the highest numeric risk among the five and its label. The risk strings are the
         * map keys, so equal values merge into one entry that keeps the first one's position and
         * the label put last. Example: thunderstorm 2, rain 5, wind 5, freezing rain 0 and an
         * unparseable snow value give {2 thunderstorm, 5 windy, 0 rain, bad snow}. The loop takes
         * 2, then 5 with the windy label, skips 0 and catches the parse failure, so severity ends
         * at 5.
         */
        private void showSevereTips(ThreeDaySevereModel datum) {
            lyDaySevere.setVisibility(VISIBLE);
            String severeWeatherDesc = "";
            int severity = 0;

            Map<String, Integer> weatherDays = new LinkedHashMap<>();
            weatherDays.put(datum.getThunderstorm_risk(), R.string.three_day_severe_tips_weather_thunderstorm);
            weatherDays.put(datum.getRainfall_risk(), R.string.three_day_severe_tips_weather_rain);
            weatherDays.put(datum.getWind_risk(), R.string.three_day_severe_tips_weather_windy);
            weatherDays.put(datum.getFreezing_rain_risk(), R.string.three_day_severe_tips_weather_rain);
            weatherDays.put(datum.getSnowfall_risk(), R.string.three_day_severe_tips_weather_snow);


            for (Map.Entry<String, Integer> entry : weatherDays.entrySet()) {

                try {
                    // A null or non-numeric risk throws here and is caught, so that entry is
                    // skipped. The strict comparison below keeps the earlier entry on ties.
                    int levelValue = Integer.valueOf(entry.getKey());
                    if (levelValue > severity) {
                        severity = levelValue;
                        severeWeatherDesc = getContext().getString(entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The icon bands are 0, 1 to 4, 5 to 7 and 8 to 10. A severity above 10 matches none
            // of them and leaves the icon unchanged. severity cannot be negative, since it starts
            // at 0 and only rises.
            if (severity == 0) {
                imgDashboard.setImageResource(R.drawable.icon_notexpected);
            } else if (severity > 0 && severity <= 4) {
                imgDashboard.setImageResource(R.drawable.icon_beaware);
            } else if (severity > 4 && severity <= 7) {
                imgDashboard.setImageResource(R.drawable.icon_beprepared);
            } else if (severity > 7 && severity <= 10) {
                imgDashboard.setImageResource(R.drawable.icon_bealert);
            }
            if (severity == 0) {
                tvDaySevere.setText(R.string.three_day_severe_tips_0);
            } else {
                // With a nonzero severity the tip gets the label of the highest risk and the date
                // followed by the day of week; severity 5 in the example above yields the windy
                // label.
                tvDaySevere.setText(getContext().getString(R.string.three_day_severe_tips_1, severeWeatherDesc, datum.getDate() + " " + datum.getDay_of_week()));
            }
        }

        @Override
        public void onDismiss() {


        }

        /**
         * Once the reference is cleared, onClickExit, onClickMore and onClick skip every FloatView
         * call. The bound views themselves are kept.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            floatView = null;
        }

        FloatView floatView;

        @Override
        public void onAttach(FloatView floatView) {
            this.floatView = floatView;
        }

        /**
         * Switches the whole card to the warning background and shows the alarm line with the
         * alert's time. The time is formatted in the alert's own time zone as h:mm a or HH:mm,
         * following TimeUtils.is12HourFormat. Weather id 11 picks the rain string, and any other
         * id (12 here) picks the snow string.
         */
        private void showAlarm(WeatherModel alertModel) {
            setBackgroundResource(R.drawable.bg_notify_waring);
            lyAlarm.setVisibility(VISIBLE);

            String format = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
            String timeStr = TimeUtils.formatTime(alertModel.getDt(), format, alertModel.getTimeZoneModel());
            tvAlarm.setText(getContext().getString(R.string.weather_alarm_tips, getContext().getString(11 == alertModel.getWeatherID() ? R.string.web_rain : R.string.web_snow), timeStr));
        }

        /**
         * Unit setting 1 selects the Fah values and anything else the plain ones; both are rounded
         * with Math.round. The max part gets the parsed color and the slash-prefixed min part gets
         * white. Example: max 23.6 and min 14.2 give "24°" and "/14°", so in "24°/14°" the color
         * span covers 0 to 3 and the white span 3 to 7.
         */
        private void showDayWeather(WeatherDailyModel.WeatherDailyInfo info) {
            tvDesc.setText(WeatherUtils.capitalize(info.getWeatherDesc()));
            Glide.with(getContext()).load(info.getWeatherIcon()).into(imgWeather);


            String max = "";
            String min = "";

            if (Settings2.getTempUnit() == 1) {
                max = Math.round(info.getTempMaxFah()) + "\u00B0";
                min = "/" + Math.round(info.getTempMinFah()) + "\u00B0";
            } else {
                max = Math.round(info.getTempMax()) + "\u00B0";
                min = "/" + Math.round(info.getTempMin()) + "\u00B0";
            }

            String temp = max + min;
            SpannableStringBuilder builder = new SpannableStringBuilder(temp);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ffffd478"));
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
            // The span ends come from max.length(), so the split stays correct for any digit count
            // or sign; "-5°", for example, is three characters.
            builder.setSpan(redSpan, 0, max.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(whiteSpan, max.length(), temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvTemp.setText(builder);

        }


        /**
         * Serves one list at a time. Whichever setter ran last fixes viewType, the item count and
         * the holder class for every position; the other list is kept but ignored.
         */
        public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private List<WeatherModel> hourlyList;
            private List<WeatherDailyModel.WeatherDailyInfo> dailyList;
            private LayoutInflater inflater;
            private int viewType;
            public static final int TYPE_HOURLY = 0;
            public static final int TYPE_DAILY = 1;

            public MyAdapter(Context context) {
                inflater = LayoutInflater.from(context);
            }

            public void setDailyList(List<WeatherDailyModel.WeatherDailyInfo> dailyList) {
                this.dailyList = dailyList;
                this.viewType = TYPE_DAILY;
                this.notifyDataSetChanged();
            }

            public void setHourlyList(List<WeatherModel> hourlyList) {
                this.hourlyList = hourlyList;
                this.viewType = TYPE_HOURLY;
                this.notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                // A null list gives zero items, so an expand with no data shows an empty strip.
                if (viewType == TYPE_HOURLY) {
                    return hourlyList == null ? 0 : hourlyList.size();
                }
                return dailyList == null ? 0 : dailyList.size();
            }

            /**
             * Return the view type of the item at <code>position</code> for the purposes
             * of view recycling.
             * <p>
             * <p>The default implementation of this method returns 0, making the assumption of
             * a single view type for the adapter. Unlike ListView adapters, types need not
             * be contiguous. Consider using id resources to uniquely identify item view types.
             *
             * @param position position to query
             * @return integer value identifying the type of the view needed to represent the item at
             * <code>position</code>. Type codes need not be contiguous.
             */
            @Override
            public int getItemViewType(int position) {
                return viewType;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast matches because onCreateViewHolder chose the holder class from the same
                // viewType.
                if (getItemViewType(position) == TYPE_HOURLY) {
                    if (hourlyList != null) {
                        WeatherModel model = hourlyList.get(position);
                        ((HoulyHolder) holder).bind(position, model);
                    }
                } else {
                    if (dailyList != null) {
                        WeatherDailyModel.WeatherDailyInfo model = dailyList.get(position);
                        ((DailyHolder) holder).bind(position, model);
                    }
                }

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_HOURLY) {
                    return new HoulyHolder(inflater.inflate(R.layout.item_float_hourly, parent, false));
                } else {
                    return new DailyHolder(inflater.inflate(R.layout.item_float_daily, parent, false));
                }
            }

            public static class HoulyHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.tv_time)
                TextView tvTime;
                @BindView(R.id.img_weather)
                ImageView imgWeather;
                @BindView(R.id.tv_a)
                TextView tvA;
                @BindView(R.id.tv_temp)
                TextView tvTemp;


                public HoulyHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }

                private WeatherModel boundModel;

                /**
                 * Returns early when the same model object is already bound, so a recycled holder
                 * reloads nothing for an unchanged item; a changed time or unit setting does not
                 * refresh it either. Unit 0 shows the Celsius value and any other unit the Fah
                 * value. Both are cast with (int), which truncates: 23.6 shows 23 and -2.7 shows
                 * -2.
                 */
                public void bind(int position, WeatherModel model) {
                    if (boundModel == model || model == null) {
                        return;
                    }
                    boundModel = model;
                    //时间
                    String format;
                    if (TimeUtils.is12HourFormat()) {
                        tvA.setVisibility(VISIBLE);
                        // In 12-hour mode the marker gets its own view, formatted with the "a"
                        // pattern, and the time uses h:mm.
                        tvA.setText(TimeUtils.formatTime(boundModel.getDt(), "a", boundModel.getTimeZoneModel()));
                        format = "h:mm";
                    } else {
                        tvA.setVisibility(GONE);
                        format = "HH:mm";
                    }
                    // This check always uses HH:mm, whatever the display format, so midnight also
                    // matches in 12-hour mode.
                    String checkTime = TimeUtils.formatTime(boundModel.getDt(), "HH:mm", boundModel.getTimeZoneModel());
                    // Midnight rows after the first read as tomorrow, with no marker. Example:
                    // entries at 22:00, 23:00 and 00:00 label the third as tomorrow, while a first
                    // row at 00:00 keeps its time.
                    if (position > 0 && "00:00".equalsIgnoreCase(checkTime)) {
                        tvTime.setText(R.string.tomorrow);
                        tvA.setVisibility(GONE);
                    } else {
                        tvTime.setText(TimeUtils.formatTime(boundModel.getDt(), format, boundModel.getTimeZoneModel()));
                    }
                    //温度
                    if (Settings2.getTempUnit() == 0) {
                        //摄氏度
                        tvTemp.setText(String.format(Locale.ENGLISH, "%d°", (int) boundModel.getCurrentTemp()));

                    } else {
                        //华氏度
                        tvTemp.setText(String.format(Locale.ENGLISH, "%d°", (int) boundModel.getCurrentTempFah()));

                    }
                    //天气图标
                    Glide.with(itemView.getContext()).load(boundModel.getWeatherIcon()).into(imgWeather);

                }
            }

            public static class DailyHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.tv_week_day)
                TextView tvWeekDay;
                @BindView(R.id.img_weather)
                ImageView imgWeather;
                @BindView(R.id.tv_temp)
                TextView tvTemp;


                public DailyHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }

                private WeatherDailyModel.WeatherDailyInfo boundInfo;

                /**
                 * Follows the same skip rule and (int) truncation as the hourly row: max 23.6 and
                 * min 14.2 show 23°/14°.
                 */
                public void bind(int position, WeatherDailyModel.WeatherDailyInfo info) {

                    if (boundInfo == info || info == null) {
                        return;
                    }
                    boundInfo = info;
                    //温度
                    if (Settings2.getTempUnit() == 0) {
                        tvTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) info.getTempMax(), (int) info.getTempMin()));
                    } else {
                        tvTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) info.getTempMaxFah(), (int) info.getTempMinFah()));
                    }
                    //图标
                    Glide.with(itemView.getContext()).load(info.getWeatherIcon()).into(imgWeather);
                    // Row 0 is labelled today whatever its date. The other rows get a week-day
                    // string from TimeUtils.formatWeekDay.
                    if (position == 0) {
                        tvWeekDay.setText(R.string.today);
                    } else {
                        String week = TimeUtils.formatWeekDay(info.getDt(), 1, info.getTimeZoneModel());
                        tvWeekDay.setText(week);
                    }
                }
            }

        }
    }

    /**
     * Writes its settings into FloatView.sharedLayoutParams in place, so every later user of that
     * shared object sees them. addView runs before setNotification; if addView throws, the catch
     * prints the error and the HeadsUp is never set on the FloatView.
     */
    private static void addToWindow(Context context, HeadsUp headsUp) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            FloatView floatView = new FloatView(context);
            WindowManager.LayoutParams layoutParams = FloatView.sharedLayoutParams;
            //使用flags，没有焦点。允许指针操作
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // Requests portrait orientation while this window is shown.
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            //使用屏幕靠上的坐标系
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.alpha = 1.0f;
            /*
            TYPE_TOAST不获得焦点setFocusable()
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Build.VERSION.SDK_INT < 25) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                // Other levels use the system alert type (the application overlay type from API
                // 26), which needs the overlay permission.
                layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            windowManager.addView(floatView, layoutParams);
            floatView.setNotification(headsUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
