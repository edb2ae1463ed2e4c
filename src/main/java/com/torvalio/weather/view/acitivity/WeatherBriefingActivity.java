/*
 * Shows a one-screen weather briefing built from a WeatherSetModel passed in the launching Intent.
 * start stores the model under INTENT_KEY_DATA. onCreate binds the views, then
 * createActivityModule reads the model back and either fills the screen through updateViews or
 * finishes when the model is absent. updateViews shows the city, icon and temperatures in the unit
 * chosen in Settings2. When findAlarmWeather picks an upcoming hourly entry, a rain or snow tip
 * with its time replaces the description. Both optional buttons open MainActivity with different
 * action strings and close the briefing.
 */
package com.torvalio.weather.view.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;

import java.util.List;
import java.util.Locale;

/**
 * 天气简报
 */
public class WeatherBriefingActivity extends BaseActivity {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_feel_temp)
    TextView tvFeelTemp;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Alarm row, shown only when findAlarmWeather returns an hour; otherwise tvDesc takes its
     * place.
     */
    @BindView(R.id.ly_alarm)
    View lyAlarm;
    @BindView(R.id.tv_alarm)
    TextView tvAlarm;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.ly_container)
    View lyContainer;

    public static void start(Context context, WeatherSetModel weatherSetModel) {
        Intent intent = new Intent(context, WeatherBriefingActivity.class);
        intent.putExtra("INTENT_KEY_DATA", weatherSetModel);
        // NEW_TASK allows starting from a non-Activity Context. CLEAR_TOP together with SINGLE_TOP
        // clears activities above an existing briefing and delivers the Intent to it, instead of
        // creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void updateViews(WeatherSetModel weatherSetModel) {
        final WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        // With no current WeatherModel nothing is filled, and the views keep their layout
        // defaults.
        if (null != weatherModel) {
            tvLocation.setText(weatherModel.getCity());

            Glide.with(this).load(weatherModel.getWeatherNewIconWidget()).centerCrop().into(imgIcon);

            try {
                // A Settings2 value of 1 selects the Fahrenheit getters; any other value uses the
                // plain getters. Math.round turns, for example, 21.6 into 22 before display.
                final int tempUnit = Settings2.getTempUnit();
                if (tempUnit == 1) {
                    tvTemp.setText(String.valueOf(Math.round(weatherModel.getCurrentTempFah())));
                    // A degree sign is appended to the rounded feels-like value, so 18.4 becomes
                    // "18°", before it fills the R.string.feels_like format.
                    tvFeelTemp.setText(getString(R.string.feels_like, Math.round(weatherModel.getRealFeelTempFah()) + "°"));
                } else {
                    tvTemp.setText(String.valueOf(Math.round(weatherModel.getCurrentTemp())));
                    tvFeelTemp.setText(getString(R.string.feels_like, Math.round(weatherModel.getRealFeelTemp()) + "°"));
                }
            } catch (Exception e) {
                // A formatting failure is only reported to analytics, together with the device
                // language. The temperature views keep whatever text they already held.
                Analytics.logEvent("错误", "天气简报format",
                        Locale.getDefault().getLanguage());
            }
            // Failures here are printed and ignored so the alarm or description part below still
            // runs.
            try {
                lyContainer.setBackgroundResource(getBackgroundRes(weatherModel.getWeatherID()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            WeatherModel alarmWeather = findAlarmWeather(weatherSetModel);
            if (alarmWeather != null) {
                lyAlarm.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);

                String timeTxt;
                // When TimeUtils.isTomorrow reports the alarm hour as the day after the current
                // reading, the word for tomorrow is shown instead of a clock time.
                boolean alarmTomorrow = TimeUtils.isTomorrow(weatherModel.getDt(), alarmWeather.getDt());
                if (alarmTomorrow) {
                    timeTxt = getString(R.string.tomorrow);
                } else {
                    // Otherwise the time follows the device's 12- or 24-hour setting, giving for
                    // example "3:00 PM" or "15:00", in the alarm entry's own time zone.
                    String alarmTimePattern = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
                    timeTxt = TimeUtils.formatTime(alarmWeather.getDt(), alarmTimePattern, alarmWeather.getTimeZoneModel());
                }

                // ID 11 selects R.string.web_rain. IDs 12 and 13, the other values
                // findAlarmWeather accepts, fall through to R.string.web_snow.
                int weatherTipStringId = 11 == alarmWeather.getWeatherID() ? R.string.web_rain : R.string.web_snow;
                tvAlarm.setText(getString(R.string.weather_alarm_tips, getString(weatherTipStringId), timeTxt));
            } else {
                lyAlarm.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(weatherModel.getWeatherDesc());
            }
        }
    }

    @Optional
    @OnClick(R.id.btn_goto_app)
    void onClickCheckout() {
        // The action string differs from the one in onClickSetting, so the two buttons reach
        // MainActivity with distinct Intents. finish then removes the briefing.
        startActivity(MainActivity.createIntent(this, "ACTION_FROM_WEATHER_BRIEFING"));
        finish();
    }

    @Optional
    @OnClick(R.id.img_setting)
    void onClickSetting() {
        Analytics.logEvent("天气简报点击设置");
        startActivity(MainActivity.createIntent(this, "ACTION_FROM_WEATHER_BRIEFING_SETTING"));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close the briefing.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_weather_briefing);
        ButterKnife.bind(this);

        // This call runs after ButterKnife.bind because updateViews writes to the bound fields.
        createActivityModule();
        Analytics.logEvent("展示天气简报");
    }

    @Override
    protected void initViews() {

    }

    private void createActivityModule() {
        Intent intent = getIntent();
        if (intent != null) {
            WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
            if (weatherSetModel != null) {
                updateViews(weatherSetModel);
                return;
            }
        }
        // Reached when the Intent or its model is missing, so a launch without data closes at
        // once.
        finish();
    }

    private WeatherModel findAlarmWeather(WeatherSetModel weatherSetModel) {
        WeatherModel today = weatherSetModel.getWeatherModel();
        WeatherHoursModel hoursModel = weatherSetModel.getHoursModel();
        if (hoursModel == null) {
            return null;
        }

        List<WeatherModel> today24 = hoursModel.getHourWeatherList();
        if (today24 == null) {
            return null;
        }
        WeatherModel alarmWeather = null;

        long currentTimeMillis = System.currentTimeMillis();
        // 找到当前时间之后第一个与当前天气不同的下雨或下雪的小时
        for (WeatherModel hour : today24) {
            int id = hour.getWeatherID();
            // getDt is compared with System.currentTimeMillis, so entries are expected in epoch
            // milliseconds, and hours already past are skipped.
            if (hour.getDt() >= currentTimeMillis
                    && (11 == id
                        || 12 == id
                        || 13 == id)) {

                // An hour counts only when the current weather is known (not null, ID not -1) and
                // its ID differs from the current one. For example, a current ID of 11 with hours
                // 11 then 12 skips the first hour and returns the 12 entry. A current ID of -1
                // gives null for any list.
                boolean futureRain = today != null && today.getWeatherID() != -1
                        && today.getWeatherID() != hour.getWeatherID();

                if (futureRain) {
                    alarmWeather = hour;
                    break;
                }
            }
        }
        // The result is null when no entry qualifies. List order decides which of several
        // qualifying hours is returned.
        return alarmWeather;
    }

    @androidx.annotation.DrawableRes
    public int getBackgroundRes(int weatherId) {
        // One card background for every weather; 0 would clear the card.
        return R.drawable.bg_weather_briefing;
    }
}
