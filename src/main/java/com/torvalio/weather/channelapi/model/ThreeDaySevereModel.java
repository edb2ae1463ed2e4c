/*
 * Holds the severe-weather outlook for one day: wind, thunderstorm, freezing rain, snowfall and
 * rainfall risk, with the date and day of week it applies to. Every value is a string kept and
 * returned as set, so the model does no parsing, ordering or range checking of the risk levels.
 */
package com.torvalio.weather.channelapi.model;

public class ThreeDaySevereModel {

    public String getDate() {
        return this.date;
    }

    public String getDay_of_week() {
        return this.day_of_week;
    }

    public String getFreezing_rain_risk() {
        return this.freezing_rain_risk;
    }   // 冰冻雨

    public String getRainfall_risk() {
        return this.rainfall_risk;
    }   // 降雨

    public String getSnowfall_risk() {
        return this.snowfall_risk;
    }   // 降雪

    public String getThunderstorm_risk() {
        return this.thunderstorm_risk;
    }   // 雷暴

    public String getWind_risk() {
        return this.wind_risk;
    }   // 风级

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_of_week(String day_of_week) {
        this.day_of_week = day_of_week;
    }

    public void setFreezing_rain_risk(String freezing_rain_risk) {
        this.freezing_rain_risk = freezing_rain_risk;
    }

    public void setRainfall_risk(String rainfall_risk) {
        this.rainfall_risk = rainfall_risk;
    }

    public void setSnowfall_risk(String snowfall_risk) {
        this.snowfall_risk = snowfall_risk;
    }

    public void setThunderstorm_risk(String thunderstorm_risk) {
        this.thunderstorm_risk = thunderstorm_risk;
    }

    public void setWind_risk(String wind_risk) {
        this.wind_risk = wind_risk;
    }

    /**
     * Date and day of week are separate strings, and nothing here keeps them consistent with each
     * other.
     */
    private String date;
    private String day_of_week;
    private String wind_risk; // 风级
    private String thunderstorm_risk; // 雷暴
    private String freezing_rain_risk; // 冰冻雨
    private String snowfall_risk; // 降雪
    private String rainfall_risk; // 降雨
}
