package com.torvalio.weather.channelapi.util;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.WeatherEffects;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.model.GoRunLocalComparator;
import com.torvalio.weather.channelapi.model.GoRunLocalDailyDataModel;
import com.torvalio.weather.channelapi.model.GoRunLocalDataModel;
import com.torvalio.weather.channelapi.view.WeatherGoRunData;
import com.torvalio.weather.helper.Settings2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The run score and what is shown for it.
 *
 * The score runs from 0 to 10 (the models show score / 10 on the dial and the weekly card counts a
 * score below 6 as bad). It starts at 10 and loses points, then is rounded and held in 0..10:
 * - condition: cloudy 0.5, fog or haze 2, drizzle 3, rain 5, heavy rain 7, snow or sleet 6,
 *   thunderstorm 8, tornado and the like 10 (clear and partly cloudy 0);
 * - feels-like temperature outside 8..18 °C: (8 - t) / 4 below, (t - 18) / 3 above, at most 6;
 * - daily only: wind above 6 m/s, (wind - 6) / 2, at most 4; UV above 5, (uv - 5) / 2, at most 3;
 * - hourly only: AQI above 50, (aqi - 50) / 25, at most 6 (0 = not known, no loss); chance of
 *   rain as a fraction 0..1, times 3.
 * The weather id is either an effect type 0..13 (api.WeatherEffects, from the AccuWeather
 * proxies) or an OpenWeatherMap condition code 200..962; anything else counts as no condition.
 */
public class GoRunDataUtils {

    private static final int MAX_SCORE = 10;

    // Condition groups the score and the animations work from.
    private static final int COND_NONE = 0;
    private static final int COND_CLEAR = 1;
    private static final int COND_PARTLY_CLOUDY = 2;
    private static final int COND_CLOUDY = 3;
    private static final int COND_FOG = 4;
    private static final int COND_HAZE = 5;
    private static final int COND_DRIZZLE = 6;
    private static final int COND_RAIN = 7;
    private static final int COND_HEAVY_RAIN = 8;
    private static final int COND_SNOW = 9;
    private static final int COND_THUNDERSTORM = 10;
    private static final int COND_EXTREME = 11;

    private static final String LOTTIE_DIR = "lottie/";

    public static String formatTemperature(Context context, int tempCelsius) {
        if (Settings2.getTempUnit() == 0) {
            return tempCelsius + context.getString(R.string.celsius);
        }
        return Math.round(tempCelsius * 9f / 5f + 32f) + context.getString(R.string.fahrenheit);
    }

    /**
     * Server timestamps come in epoch seconds, the formatters want milliseconds. A value that is
     * already in milliseconds (from 1e11 on, i.e. after 1973 in ms) is returned as it is.
     */
    public static long convertTimestamp(long timestamp) {
        if (timestamp > 0 && timestamp < 100000000000L) {
            return timestamp * 1000L;
        }
        return timestamp;
    }

    /**
     * Score of a forecast day from its weather id, wind speed (m/s), feels-like temperature (°C)
     * and UV index.
     */
    public static int calculateDailyScore(int weatherId, float wind, int temp, float uv) {
        float loss = conditionLoss(weatherId) + temperatureLoss(temp);
        loss += Math.min(4f, Math.max(0f, wind - 6f) / 2f);
        loss += Math.min(3f, Math.max(0f, uv - 5f) / 2f);
        return toScore(loss);
    }

    /**
     * Score of one hour from its weather id, feels-like temperature (°C), AQI (0 = not known) and
     * chance of precipitation (fraction 0..1).
     */
    public static int calculateLocalScore(int weatherId, int temp, int aqi, float precip) {
        float loss = conditionLoss(weatherId) + temperatureLoss(temp);
        if (aqi > 0) {
            loss += Math.min(6f, Math.max(0f, aqi - 50f) / 25f);
        }
        loss += Math.min(1f, Math.max(0f, precip)) * 3f;
        return toScore(loss);
    }

    private static int toScore(float loss) {
        int score = Math.round(MAX_SCORE - loss);
        return Math.max(0, Math.min(MAX_SCORE, score));
    }

    private static float conditionLoss(int weatherId) {
        switch (conditionOf(weatherId)) {
            case COND_CLOUDY:
                return 0.5f;
            case COND_FOG:
            case COND_HAZE:
                return 2f;
            case COND_DRIZZLE:
                return 3f;
            case COND_RAIN:
                return 5f;
            case COND_HEAVY_RAIN:
                return 7f;
            case COND_SNOW:
                return 6f;
            case COND_THUNDERSTORM:
                return 8f;
            case COND_EXTREME:
                return 10f;
            default:
                return 0f;
        }
    }

    private static float temperatureLoss(int temp) {
        float loss = 0f;
        if (temp < 8) {
            loss = (8 - temp) / 4f;
        } else if (temp > 18) {
            loss = (temp - 18) / 3f;
        }
        return Math.min(6f, loss);
    }

    private static int conditionOf(int weatherId) {
        if (weatherId >= 0 && weatherId <= WeatherEffects.TYPE_THUNDERSTORM) {
            switch (weatherId) {
                case WeatherEffects.TYPE_CLEAR_DAY:
                case WeatherEffects.TYPE_CLEAR_NIGHT:
                    return COND_CLEAR;
                case WeatherEffects.TYPE_FEW_CLOUDS_DAY:
                case WeatherEffects.TYPE_FEW_CLOUDS_NIGHT:
                case WeatherEffects.TYPE_SCATTERED_CLOUDS_DAY:
                case WeatherEffects.TYPE_SCATTERED_CLOUDS_NIGHT:
                    return COND_PARTLY_CLOUDY;
                case WeatherEffects.TYPE_BROKEN_CLOUDS_DAY:
                case WeatherEffects.TYPE_BROKEN_CLOUDS_NIGHT:
                    return COND_CLOUDY;
                case WeatherEffects.TYPE_FOG_DAY:
                case WeatherEffects.TYPE_FOG_NIGHT:
                    return COND_FOG;
                case WeatherEffects.TYPE_HAZE:
                    return COND_HAZE;
                case WeatherEffects.TYPE_RAIN:
                    return COND_RAIN;
                case WeatherEffects.TYPE_SNOW:
                    return COND_SNOW;
                default:
                    return COND_THUNDERSTORM;
            }
        }
        if (weatherId >= 200 && weatherId < 300) {
            return COND_THUNDERSTORM;
        }
        if (weatherId >= 300 && weatherId < 400) {
            return COND_DRIZZLE;
        }
        if (weatherId >= 500 && weatherId < 600) {
            if (weatherId == 511) {
                return COND_SNOW; // freezing rain
            }
            if ((weatherId >= 502 && weatherId <= 504) || weatherId == 522 || weatherId == 531) {
                return COND_HEAVY_RAIN;
            }
            return COND_RAIN;
        }
        if (weatherId >= 600 && weatherId < 700) {
            return COND_SNOW;
        }
        if (weatherId == 701 || weatherId == 741) {
            return COND_FOG;
        }
        if (weatherId >= 700 && weatherId < 762) {
            return COND_HAZE; // smoke, haze, sand, dust
        }
        if (weatherId >= 762 && weatherId < 800) {
            return COND_EXTREME; // ash, squalls, tornado
        }
        if (weatherId == 800) {
            return COND_CLEAR;
        }
        if (weatherId == 801 || weatherId == 802) {
            return COND_PARTLY_CLOUDY;
        }
        if (weatherId == 803 || weatherId == 804) {
            return COND_CLOUDY;
        }
        if (weatherId >= 900 && weatherId <= 906) {
            return COND_EXTREME;
        }
        return COND_NONE;
    }

    private static boolean isNight(int weatherId) {
        return weatherId == WeatherEffects.TYPE_CLEAR_NIGHT
                || weatherId == WeatherEffects.TYPE_FEW_CLOUDS_NIGHT
                || weatherId == WeatherEffects.TYPE_SCATTERED_CLOUDS_NIGHT
                || weatherId == WeatherEffects.TYPE_BROKEN_CLOUDS_NIGHT
                || weatherId == WeatherEffects.TYPE_FOG_NIGHT;
    }

    /**
     * The Lottie asset (under assets/) of the weather icon on the run dial.
     */
    public static String getWeatherIconJson(int weatherId) {
        return getWeatherAnimation(weatherId);
    }

    /**
     * The Lottie asset (under assets/) that animates this weather.
     */
    public static String getWeatherAnimation(int weatherId) {
        boolean night = isNight(weatherId);
        switch (conditionOf(weatherId)) {
            case COND_CLEAR:
                return LOTTIE_DIR + (night ? "weather_clear_night.json" : "weather_clear_day.json");
            case COND_PARTLY_CLOUDY:
                return LOTTIE_DIR + (night ? "weather_partly_cloudy_night.json" : "weather_partly_cloudy_day.json");
            case COND_FOG:
                return LOTTIE_DIR + "weather_fog.json";
            case COND_HAZE:
                return LOTTIE_DIR + "weather_haze.json";
            case COND_DRIZZLE:
            case COND_RAIN:
            case COND_HEAVY_RAIN:
                return LOTTIE_DIR + "weather_rain.json";
            case COND_SNOW:
                return LOTTIE_DIR + "weather_snow.json";
            case COND_THUNDERSTORM:
            case COND_EXTREME:
                return LOTTIE_DIR + "weather_thunderstorm.json";
            default:
                return LOTTIE_DIR + "weather_cloudy.json";
        }
    }

    /**
     * Today's headline for the score; 0 when the score is outside 0..10.
     */
    @StringRes
    public static int getMessageResId(int score) {
        if (score < 0 || score > MAX_SCORE) {
            return 0;
        }
        if (score >= 8) {
            return R.string.gorun_message_excellent;
        }
        if (score >= 6) {
            return R.string.gorun_message_good;
        }
        if (score >= 4) {
            return R.string.gorun_message_fair;
        }
        return R.string.gorun_message_poor;
    }

    /**
     * Tomorrow's headline for the score; 0 when the score is outside 0..10.
     */
    @StringRes
    public static int getTomorrowMessageResId(int score) {
        if (score < 0 || score > MAX_SCORE) {
            return 0;
        }
        if (score >= 8) {
            return R.string.gorun_tomorrow_message_excellent;
        }
        if (score >= 6) {
            return R.string.gorun_tomorrow_message_good;
        }
        if (score >= 4) {
            return R.string.gorun_tomorrow_message_fair;
        }
        return R.string.gorun_tomorrow_message_poor;
    }

    /**
     * One word for the score ("Excellent", "Good", "Fair", "Poor"); 0 when outside 0..10.
     */
    @StringRes
    public static int getDescResId(int score) {
        if (score < 0 || score > MAX_SCORE) {
            return 0;
        }
        if (score >= 8) {
            return R.string.gorun_score_excellent;
        }
        if (score >= 6) {
            return R.string.gorun_score_good;
        }
        if (score >= 4) {
            return R.string.gorun_score_fair;
        }
        return R.string.gorun_score_poor;
    }

    @StringRes
    public static int getScoreDescRes(int score) {
        return getDescResId(score);
    }

    @DrawableRes
    public static int getScoreBgRes(int score) {
        return ScoreUtils.getScoreBackground(score);
    }

    /**
     * The chart points: up to five hours around the best-scoring hour (the first of equal best
     * scores), in the order given, as GoRunWeatherData.getRunBestDataList picks them.
     */
    public static List<WeatherGoRunData> buildLineData(List<GoRunLocalDataModel> dataList) {
        List<WeatherGoRunData> result = new ArrayList<>();
        if (dataList == null || dataList.isEmpty()) {
            return result;
        }
        int bestIndex = 0;
        for (int i = 1; i < dataList.size(); i++) {
            if (dataList.get(i).getScore() > dataList.get(bestIndex).getScore()) {
                bestIndex = i;
            }
        }
        int start = Math.max(0, Math.min(bestIndex - 2, dataList.size() - 5));
        int end = Math.min(dataList.size(), start + 5);
        Context context = App.getInstance();
        for (int i = start; i < end; i++) {
            GoRunLocalDataModel model = dataList.get(i);
            String hourText = TimeUtils.formatHour(model.getTimestamp(), model.getTimeZoneModel());
            String tempText = context != null ? formatTemperature(context, model.getTemp()) : String.valueOf(model.getTemp());
            result.add(new WeatherGoRunData(tempText, hourText, model.getScore()));
        }
        return result;
    }

    /**
     * The three best days for running (the earlier day first among equal scores), in date order.
     */
    public static Collection<GoRunLocalDailyDataModel> buildDailyList(List<GoRunLocalDailyDataModel> dataList) {
        List<GoRunLocalDailyDataModel> days = new ArrayList<>();
        if (dataList == null) {
            return days;
        }
        for (GoRunLocalDailyDataModel day : dataList) {
            if (day != null) {
                days.add(day);
            }
        }
        Collections.sort(days, BY_TIME);
        Collections.sort(days, new GoRunLocalComparator());
        List<GoRunLocalDailyDataModel> best = new ArrayList<>(days.subList(0, Math.min(3, days.size())));
        Collections.sort(best, BY_TIME);
        return best;
    }

    private static final Comparator<GoRunLocalDailyDataModel> BY_TIME = new Comparator<GoRunLocalDailyDataModel>() {
        @Override
        public int compare(GoRunLocalDailyDataModel lhs, GoRunLocalDailyDataModel rhs) {
            return lhs.getTimestamp() < rhs.getTimestamp() ? -1 : (lhs.getTimestamp() == rhs.getTimestamp() ? 0 : 1);
        }
    };
}
