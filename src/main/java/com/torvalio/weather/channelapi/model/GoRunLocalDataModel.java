/*
 * Builds a running summary for the current weather from a single WeatherModel and scores it.
 * setWeatherModel copies the weather id, description, time zone, rounded real-feel temperatures in
 * both units, precipitation, icon, timestamp and wind speed. It also looks up an icon JSON for the
 * weather id. It then computes the score with GoRunDataUtils.calculateLocalScore from the weather
 * id, temperature, air quality and precipitation. Air quality is not taken from the model, so
 * setAqi must be called before setWeatherModel for its value to count toward the score.
 */
package com.torvalio.weather.channelapi.model;

import android.content.Context;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.helper.Settings2;

public class GoRunLocalDataModel {

    public int getAqi() {
        return this.aqi;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconJson() {
        return this.iconJson;
    }

    /**
     * Reduces to score / 10: a score of 6 gives (100 * 6 / 10) / 100 = 0.6.
     */
    public float getPercent() {
        return ((100 * this.score * 1.0f / 10) / 100);
    }

    public float getPrecip() {
        return this.precip;
    }

    public int getScore() {
        return this.score;
    }

    public int getTemp() {
        return this.temp;
    }

    public int getTempFah() {
        return this.tempFah;
    }

    public String getTempText(Context mContext) {
        // A setting of 0 shows the rounded Celsius real feel and any other value shows the
        // Fahrenheit one. There is no midpoint here because this holds a single reading.
        if (Settings2.getTempUnit() == 0) {
            return String.valueOf(temp) + mContext.getResources().getString(R.string.celsius);
        } else {
            return String.valueOf(tempFah) + mContext.getResources().getString(R.string.fahrenheit);
        }
    }

    public TimeZoneModel getTimeZoneModel() {
        return this.timeZoneModel;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getWeatherId() {
        return this.weatherId;
    }

    public WeatherModel getWeatherModel() {
        return this.weatherModel;
    }

    public float getWind() {
        return this.wind;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconJson(String iconJson) {
        this.iconJson = iconJson;
    }

    public void setPrecip(float precip) {
        this.precip = precip;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTempFah(int tempFah) {
        this.tempFah = tempFah;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setWeatherModel(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
        // With null, the fields keep their earlier values, and the score is still recomputed from
        // them along with the current aqi.
        if (weatherModel != null) {
            weatherId = weatherModel.getWeatherID();
            desc = weatherModel.getWeatherDesc();
            timeZoneModel = weatherModel.getTimeZoneModel();
            temp = Math.round(weatherModel.getRealFeelTemp());
            tempFah = Math.round(weatherModel.getRealFeelTempFah());
            precip = weatherModel.getPrecip();
            icon = weatherModel.getWeatherNewIcon();
            timestamp = weatherModel.getDt();
            wind = weatherModel.getWindSpeed();
            iconJson = GoRunDataUtils.getWeatherIconJson(weatherModel.getWeatherID());
        }
        // Only the Celsius temperature feeds the score, whatever unit getTempText shows.
        score = GoRunDataUtils.calculateLocalScore(weatherId, temp, aqi, precip);
    }

    public void setWind(float wind) {
        this.wind = wind;
    }

    private int score;
    private String desc;
    private int temp;
    private int tempFah;
    private float precip;
    private float wind;
    private String icon;
    private int aqi;
    private long timestamp;
    private TimeZoneModel timeZoneModel;
    private int weatherId;
    private WeatherModel weatherModel;
    private String iconJson;
}
