/*
 * Shows the current-conditions card of a weather page: temperatures in the chosen unit, a rain or
 * snow alarm drawn from upcoming hourly data, weather alerts and a video entry. bindData fills the
 * temperature views and then reruns notifyAlarm on the cached hourly data, because the alarm
 * search compares against the current model and finds nothing while that model is null.
 * notifyAlert stores the alert list that bindData and the alert click read. The radar animator is
 * shared state: onAttached calls doScanAnim while an alarm is flagged, onDeatched cancels the
 * animator and onDestory releases it.
 */
package com.torvalio.weather.view.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.ChannelDataManager;
import com.torvalio.weather.channelapi.model.WeatherVideoModel;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.HtmlVideoActivity;
import com.torvalio.weather.view.acitivity.WeatherAlertDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherLocationHolder extends AbsWeatherItemHolder {
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_temp_detail)
    TextView tvDetail;
    @BindView(R.id.tv_feel_temp)
    TextView tvFeelTemp;
    @BindView(R.id.tv_temp_unit)
    TextView tvTempUnit;
    @BindView(R.id.tv_max_temp)
    TextView tvMaxTemp;
    @BindView(R.id.tv_min_temp)
    TextView tvMinTemp;
    @BindView(R.id.alarm_tips_container)
    View alarm_tips_container;
    @BindView(R.id.info_container)
    View info_container;
    @BindView(R.id.alarm_to_radar)
    View alarm_to_radar;
    @BindView(R.id.item_video)
    View item_video;
    @BindView(R.id.iv_alarm_icon)
    ImageView iv_alarm_icon;
    @BindView(R.id.tv_alarm_tips)
    TextView tv_alarm_tips;
    @BindView(R.id.tv_alarm_radar_tips)
    TextView tv_alarm_radar_tips;
    @BindView(R.id.iv_small_thumbnail1)
    ImageView iv_small_thumbnail1;
    @BindView(R.id.tv_small_title)
    TextView tv_small_title;
    @BindView(R.id.iv_radar_scan)
    View iv_radar_scan;
    @BindView(R.id.tv_alert)
    TextView tv_alert_content;
    @BindView(R.id.ly_alert)
    FrameLayout ll_alert_container;

    private TimeZoneModel timeZoneModel;
    /**
     * Keeps a copy of the last non-empty alert list. bindData shows the alert box only while this
     * list has entries, and the alert click passes the whole list to the detail screen.
     */
    private ArrayList<AlertModelNew> alertModelList = new ArrayList<>();

    private int pageNo;
    private WeatherVideoModel videoModel;
    private WeatherHoursModel weatherHoursModel;
    private WeatherModel weatherModel;
    /**
     * Gates the call to notifyVideoView inside loadAlarmVideo's callback; notifyAlarm clears it
     * when no alarm is found or an exception is caught.
     */
    private boolean isReadyToLoadVideo = false;
    private ObjectAnimator animator;
    /**
     * The radar type posted by the radar click: "rain" or "snow" once notifyAlarm has found an
     * alarm, and empty before that.
     */
    private String urlType = "";
    /**
     * True while an alarm is shown, so that onAttached calls doScanAnim again when the item
     * returns to the screen.
     */
    private boolean isNeedScanning = false;
    /**
     * Only the animator listener sets this flag, so it turns true after the animation has actually
     * started, not when start is requested.
     */
    private boolean isScanning = false;
    /**
     * getAlarmModel sets this when the match is not the first hourly entry. notifyAlarm adds the
     * tomorrow label only if this flag holds and the day of year also differs.
     */
    private boolean isMaybeTomorrow = false;

    private ChannelDataManager channelDataManager;

    /**
     * The country used for the video lookup, stored by notifyAlarmVideo; loadAlarmVideo does
     * nothing while it is empty or null.
     */
    private String country;

    /**
     * The card stays INVISIBLE until bindData runs. The catch block only logs failures from the
     * font or ChannelDataManager setup, so the holder is still created.
     */
    public WeatherLocationHolder(View itemView) {
        super(itemView);
        invisibleViews();
        try {
            itemView.setVisibility(View.INVISIBLE);
            tvTemp.setTypeface(FontUtils.getTypeface());
            channelDataManager = new ChannelDataManager(itemView.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts an endless rotation of iv_radar_scan: one turn every 5000 ms, a repeat count of -1
     * (ObjectAnimator.INFINITE) and a linear interpolator for constant speed. The isScanning guard
     * skips a second start while the animation runs, and the animator is built once and reused
     * after a cancel.
     */
    private void doScanAnim1() {
        if (isScanning) {
            return;
        }
        try {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(iv_radar_scan, "rotation", 0, 360);
            }
            animator.setDuration(5000);
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isScanning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isScanning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isScanning = false;
                }
            });
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doScanAnim() {
    }

    /**
     * Returns the first hourly entry at or after now whose ID is 11 or 12 and differs from the
     * current model's ID, or null if none does. For example, with a current ID of 3 and hours
     * [past/11, future/5, future/12], it returns the entry at index 2 and sets isMaybeTomorrow. If
     * weatherModel is null or its ID is -1, nothing matches, and an hour with the same ID as now
     * is skipped.
     */
    private WeatherModel getAlarmModel(WeatherHoursModel weatherHoursModel) {
        List<WeatherModel> list = weatherHoursModel.getHourWeatherList();
        long nowTime = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            WeatherModel model = list.get(i);
            // getDt is compared with System.currentTimeMillis, so hourly times are expected in
            // milliseconds.
            if (model.getDt() >= nowTime) {
                if (11 == model.getWeatherID() || 12 == model.getWeatherID()) {
                    if ((weatherModel != null && weatherModel.getWeatherID() != -1 && weatherModel.getWeatherID() != model.getWeatherID())) {
                        isMaybeTomorrow = (i > 0);
                        return model;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requests videos for the stored country and keeps only the first result. An empty result or
     * an error hides item_video, and an error also clears videoModel. The view is filled only if
     * isReadyToLoadVideo is already true when the callback runs.
     */
    private void loadAlarmVideo() {
        if (channelDataManager != null && !TextUtils.isEmpty(country)) {
            channelDataManager.loadWeatherVideos(country, new ChannelDataManager.DataListener<WeatherVideoModel>() {
                @Override
                public void onLoad(List<WeatherVideoModel> list) {
                    try {
                        if (list == null || list.isEmpty()) {
                            if (item_video != null) {
                                item_video.setVisibility(View.GONE);
                            }
                            return;
                        }
                        videoModel = list.get(0);
                        if (isReadyToLoadVideo && videoModel != null) {
                            notifyVideoView();
                        }
                    } catch (Exception e) {
                        videoModel = null;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    videoModel = null;
                    if (item_video != null) {
                        item_video.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Shows item_video with the stored video's title and opens HtmlVideoActivity on click. The
     * click casts the item's context to Activity, so the holder must be inflated with an Activity
     * context.
     */
    private void notifyVideoView() {
        if (videoModel == null) {
            return;
        }
        if (item_video != null) {
            item_video.setVisibility(View.VISIBLE);
            item_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("weatherpage_alertvideo_click");
                    HtmlVideoActivity.start((Activity) itemView.getContext(), videoModel.getTitle(), videoModel.getVideo_url());
                }
            });
        }
        if (iv_small_thumbnail1 != null) {
            if (!TextUtils.isEmpty(videoModel.getImage())) {
            }
        }
        if (tv_small_title != null) {
            tv_small_title.setText(videoModel.getTitle());
        }
    }

    public void bindData(final WeatherModel newModel) {
        showViews();
        weatherModel = newModel;
        // The time zone and the description are taken only when a model is given. With null, the
        // card is still made visible, but the temperature texts keep their old values.
        if (weatherModel != null) {
            timeZoneModel = weatherModel.getTimeZoneModel();
            //天气描述
            tvDetail.setText(weatherModel.getWeatherDesc());
        }
        itemView.setVisibility(View.VISIBLE);
        // 0 means Celsius
        if (weatherModel != null && Settings2.getTempUnit() == 0) {
            // Values are rounded half up before the degree sign is added, e.g. 21.5 shows as 22°
            // and -3.5 as -3°.
            tvTemp.setText(String.valueOf(Math.round(weatherModel.getCurrentTemp())) + "°");
            tvFeelTemp.setText(String.valueOf(Math.round(weatherModel.getRealFeelTemp())) + "°");
            tvTempUnit.setText("C");
            //最高温度
            tvMaxTemp.setText(Math.round(weatherModel.getTempMax()) + "°");
            tvMinTemp.setText(Math.round(weatherModel.getTempMin()) + "°");
        } else if (weatherModel != null) {
            tvTemp.setText(String.valueOf(Math.round(weatherModel.getCurrentTempFah())) + "°");
            tvFeelTemp.setText(String.valueOf(Math.round(weatherModel.getRealFeelTempFah())) + "°");
            tvTempUnit.setText("F");
            //最高温度
            tvMaxTemp.setText(Math.round(weatherModel.getTempMaxFah()) + "°");
            tvMinTemp.setText(Math.round(weatherModel.getTempMinFah()) + "°");
        }
        // This reruns the alarm with the cached hourly data, because notifyAlarm compares against
        // weatherModel, which may have been null when the hourly data arrived.
        if (weatherHoursModel != null) {
            notifyAlarm(weatherHoursModel);
        }
        // Alert box visibility follows the stored list, which notifyAlert never empties, so a
        // later empty or null list leaves the old alerts shown.
        ll_alert_container.setVisibility(alertModelList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches the hourly data and asks getAlarmModel for an upcoming hour with ID 11 (shown as
     * rain) or 12 (shown as snow). On a match it builds the tip text, sets urlType, shows the tip
     * box and wires the radar button; otherwise it hides the tip box. Any exception clears both
     * flags and is only logged.
     */
    public void notifyAlarm(WeatherHoursModel model) {
        try {
            if (model != null) {
                weatherHoursModel = model;
                WeatherModel alarmModel = getAlarmModel(model);
                if (alarmModel != null) {
                    String timeNoZero = "";
                    String alarmTipsStr = alarmModel.getWeatherDesc();
                    String rainDes = itemView.getContext().getResources().getString(R.string.web_rain);
                    String snowDes = itemView.getContext().getResources().getString(R.string.web_snow);
                    String timeFormat = "HH:mm";
                    // In 12-hour mode the time uses h:mm with the AM/PM marker (pattern "a")
                    // placed before it, e.g. "PM 3:30". In 24-hour mode timeNoZero stays empty,
                    // which gives " 15:30" with a leading space.
                    if (TimeUtils.is12HourFormat()) {
                        timeFormat = "h:mm";
                        timeNoZero = TimeUtils.formatTime(alarmModel.getDt(), "a", alarmModel.getTimeZoneModel());
                    }
                    String time = TimeUtils.formatTime(alarmModel.getDt(), "HH:mm", alarmModel.getTimeZoneModel());
                    // These are day-of-year values in the alarm's time zone, and comparing them
                    // detects a different calendar day. For example, 23:00 now and an alarm at
                    // 01:00 give 120 and 121.
                    int toYear = TimeUtils.getDayOfYear(alarmModel.getDt(), alarmModel.getTimeZoneModel());
                    int defYear = TimeUtils.getDayOfYear(System.currentTimeMillis(), alarmModel.getTimeZoneModel());
                    String timeTips = "";
                    // The tomorrow label needs both a match beyond the first hourly entry and a
                    // different day, so a first-entry match after midnight is shown without it.
                    if (isMaybeTomorrow && toYear != defYear) {
                        timeTips = itemView.getContext().getResources().getString(R.string.tomorrow) + " " + TimeUtils.formatTime(alarmModel.getDt(), timeFormat, alarmModel.getTimeZoneModel());
                    } else {
                        timeTips = timeNoZero + " " + TimeUtils.formatTime(alarmModel.getDt(), timeFormat, alarmModel.getTimeZoneModel());
                    }
                    if (11 == alarmModel.getWeatherID()) {
                        alarmTipsStr = itemView.getContext().getResources().getString(R.string.weather_alarm_tips, rainDes, timeTips);
                        tv_alarm_radar_tips.setText(itemView.getContext().getResources().getString(R.string.weather_alarm_radar_tips, rainDes));
                        urlType = "rain";
                    } else if (12 == alarmModel.getWeatherID()) {
                        alarmTipsStr = itemView.getContext().getResources().getString(R.string.weather_alarm_tips, snowDes, timeTips);
                        tv_alarm_radar_tips.setText(itemView.getContext().getResources().getString(R.string.weather_alarm_radar_tips, snowDes));
                        urlType = "snow";
                    }
                    isNeedScanning = true;
                    doScanAnim();
                    tv_alarm_tips.setText(alarmTipsStr);
                    alarm_tips_container.setVisibility(View.VISIBLE);
                    // The listener reads urlType at click time, so it posts the type of the latest
                    // alarm, together with command code 535, over RxBus.
                    alarm_to_radar.setOnClickListener(v -> {
                        Analytics.logEvent("weatherpage_radramap_click");
                        RxBus.getInstance().post(new Command(535, urlType));
                    });

                    Glide.with(itemView.getContext())
                            .load(alarmModel.getWeatherIcon())
                            .centerCrop()
                            .into(iv_alarm_icon);

                } else {
                    // With no upcoming alarm, both boxes are hidden and the flags are cleared, so
                    // a later onAttached does not call doScanAnim.
                    alarm_tips_container.setVisibility(View.GONE);
                    info_container.setVisibility(View.GONE);
                    isReadyToLoadVideo = false;
                    isNeedScanning = false;
                }
            } else {
                alarm_tips_container.setVisibility(View.GONE);
                info_container.setVisibility(View.GONE);
            }
            info_container.setVisibility(View.GONE);
        } catch (Exception ex) {
            isReadyToLoadVideo = false;
            isNeedScanning = false;
            ex.printStackTrace();
        }
    }

    public void notifyAlarmVideo(String country) {
        this.country = country;
    }

    /**
     * Only a non-empty list changes state: it replaces the stored alerts, shows the first alert's
     * localized description (empty text when that is null) and logs a show event. The click builds
     * "city,country" from weatherModel at click time and opens the detail screen with all stored
     * alerts.
     */
    public void notifyAlert(List<AlertModelNew> list) {
        try {
            if (list != null && list.size() > 0) {
                alertModelList.clear();
                alertModelList.addAll(list);
                AlertModelNew model = list.get(0);
                ll_alert_container.setVisibility(View.VISIBLE);
                String content = model.getDescription().getLocalized();
                tv_alert_content.setText(content == null ? "" : content);
                ll_alert_container.setOnClickListener(view -> {
                    String location = weatherModel.getCity() + "," + weatherModel.getCountry();
                    WeatherAlertDetailActivity.start(((Activity) (itemView.getContext())), alertModelList, location);
                });
                Analytics.logEvent("weatherpage_alertvideo_show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doScanAnim is called here only when the last notifyAlarm found an alarm.
     */
    @Override
    protected void onAttached() {
        super.onAttached();
        if (isNeedScanning) {
            doScanAnim();
        }
    }

    /**
     * Cancelling fires onAnimationCancel and then onAnimationEnd, which reset isScanning so that a
     * later start is not skipped.
     */
    @Override
    protected void onDeatched() {
        super.onDeatched();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Listeners are removed before cancel so that no callback runs on a released holder. The
     * animator is then nulled, so doScanAnim1 would build a new one, and the superclass runs last.
     */
    @Override
    public void onDestory() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDestory();
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
