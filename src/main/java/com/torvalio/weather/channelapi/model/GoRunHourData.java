/*
 * Holds one hour of running conditions inside a GoRunWeatherData list: condition text, run index,
 * temperature and precipitation, plus a raw timestamp. Every time-based getter first converts the
 * timestamp through GoRunDataUtils.convertTimestamp and then formats it in the given time zone.
 */
package com.torvalio.weather.channelapi.model;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;

public class GoRunHourData {

    public String getCond() {
        return this.cond;
    }

    public int getPrecip() {
        return this.precip;
    }

    public int getRwi() {
        return this.rwi;
    }

    public int getTemp() {
        return this.temp;
    }

    /**
     * GoRunWeatherData.getNowHourData matches this value against the current hour rounded up and
     * capped at 23, so both must be computed in the same time zone.
     */
    public int getTimeHour24(TimeZoneModel timeZoneModel) {
        return TimeUtils.getHourOfDay(getTimestamp(), timeZoneModel);
    }

    public String getTimeHourText(TimeZoneModel timeZoneModel) {
        return TimeUtils.formatHour(getTimestamp(), timeZoneModel);
    }

    public long getTimestamp() {
        return GoRunDataUtils.convertTimestamp(this.timestamp);
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setPrecip(int precip) {
        this.precip = precip;
    }

    public void setRwi(int rwi) {
        this.rwi = rwi;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private String cond; // 天气状况
    private int rwi; // 跑步适宜指数
    private int temp; // 温度
    private int precip; // 降水
    private long timestamp; // 时间戳
}
