/*
 * Builds one day's running summary from a daily weather record and scores it. setWeatherDailyInfo
 * copies the weather id, description, time zone, rounded real-feel temperatures in both units,
 * icon, timestamp, UV index and wind speed. It then derives the score from them through
 * GoRunDataUtils.calculateDailyScore. The text getters format the stored timestamp in the stored
 * time zone and pick Celsius or Fahrenheit from Settings2. The score is computed only inside
 * setWeatherDailyInfo, so changing a field later through its own setter leaves the score unchanged
 * until setWeatherDailyInfo runs again.
 */
package com.torvalio.weather.channelapi.model;

import android.content.Context;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.helper.Settings2;

public class GoRunLocalDailyDataModel {

    /**
     * Uses the timeZoneModel field, which is filled by setWeatherDailyInfo or by setTimeZoneModel,
     * whichever ran last.
     */
    public String getDateText() {
        return TimeUtils.formatDate(this.timestamp, timeZoneModel);
    }

    public String getDayName() {
        return TimeUtils.formatDayOfWeek(this.timestamp, 1, timeZoneModel);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public float getMph() {
        return this.mph;
    }

    /**
     * Works out to score / 10: a score of 7 gives (100 * 7 / 10) / 100 = 0.7.
     */
    public float getPercent() {
        return ((100 * this.score * 1.0f / 10) / 100);
    }

    public int getScore() {
        return this.score;
    }

    public int getTempFahMax() {
        return this.tempFahMax;
    }

    public int getTempFahMin() {
        return this.tempFahMin;
    }

    public int getTempMax() {
        return this.tempMax;
    }

    public int getTempMin() {
        return this.tempMin;
    }

    public String getTempText(Context mContext) {
        // A setting of 0 selects the Celsius pair; any other value takes the Fahrenheit branch.
        if (Settings2.getTempUnit() == 0) {
            // The midpoint rounds half up. With min 10 and max 15: 10 + round(2.5) = 13.
            int tmpValue = tempMin + Math.round((tempMax - tempMin) / 2f);
            return String.valueOf(tmpValue) + mContext.getResources().getString(R.string.celsius);
        } else {
            // Applies the same midpoint to the Fahrenheit real-feel pair: min 50 and max 59 give
            // 50 + round(4.5) = 55.
            int tmpValue = tempFahMin + Math.round((tempFahMax - tempFahMin) / 2f);
            return String.valueOf(tmpValue) + mContext.getResources().getString(R.string.fahrenheit);
        }
    }

    public TimeZoneModel getTimeZoneModel() {
        return this.timeZoneModel;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getUvIndex() {
        return this.uvIndex;
    }

    public WeatherDailyModel.WeatherDailyInfo getWeatherDailyInfo() {
        return this.weatherDailyInfo;
    }

    public int getWeatherId() {
        return this.weatherId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMph(float mph) {
        this.mph = mph;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTempFahMax(int tempFahMax) {
        this.tempFahMax = tempFahMax;
    }

    public void setTempFahMin(int tempFahMin) {
        this.tempFahMin = tempFahMin;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setWeatherDailyInfo(WeatherDailyModel.WeatherDailyInfo weatherDailyInfo) {
        this.weatherDailyInfo = weatherDailyInfo;
        // With null, the fields keep their earlier values, but the score below is still recomputed
        // from them.
        if (weatherDailyInfo != null) {
            weatherId = weatherDailyInfo.getWeatherID();
            desc = weatherDailyInfo.getWeatherDesc();
            timeZoneModel = weatherDailyInfo.getTimeZoneModel();
            // Real-feel values are rounded to whole degrees here, so a real feel of 21.5 is stored
            // as 22.
            tempMin = Math.round(weatherDailyInfo.getRealFeelTempMin());
            tempMax = Math.round(weatherDailyInfo.getRealFeelTempMax());
            tempFahMin = Math.round(weatherDailyInfo.getRealFeelTempMinFah());
            tempFahMax = Math.round(weatherDailyInfo.getRealFeelTempMaxFah());
            icon = weatherDailyInfo.getWeatherNewIcon();
            timestamp = weatherDailyInfo.getDt();
            uvIndex = weatherDailyInfo.getUv();
            mph = weatherDailyInfo.getWindSpeed();
        }
        // The score always uses the Celsius real-feel midpoint, whatever unit is shown. With min
        // 18 and max 23, the midpoint is 18 + round(2.5) = 21.
        int tmpTemp = tempMin + Math.round((tempMax - tempMin) / 2f);
        score = GoRunDataUtils.calculateDailyScore(weatherId, mph, tmpTemp, uvIndex);
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    private String desc;
    private int tempMin;
    private int tempMax;
    private int tempFahMin;
    private int tempFahMax;
    private String icon;
    private long timestamp;
    private float uvIndex;
    private float mph;
    private int score;
    private TimeZoneModel timeZoneModel;
    private int weatherId;
    /**
     * Kept as the source record; the other fields hold values read when it was set, so later
     * changes to the record do not reach them.
     */
    private WeatherDailyModel.WeatherDailyInfo weatherDailyInfo;
}
