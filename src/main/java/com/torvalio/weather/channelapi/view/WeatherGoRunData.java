package com.torvalio.weather.channelapi.view;

/**
 * One point of the running chart: the temperature and hour as display text and the run score.
 */
public class WeatherGoRunData {

    public WeatherGoRunData(String tempText, String hourText, int rwi) {
        this.tempText = tempText;
        this.hourText = hourText;
        this.rwi = rwi;
    }

    public String getHourText() {
        return this.hourText;
    }

    public int getRwi() {
        return this.rwi;
    }

    public String getTempText() {
        return this.tempText;
    }

    private String tempText;
    private String hourText;
    private int rwi; // 跑步适宜指数
}
