/*
 * Describes one hour picked out as the best time to run: its condition, run index, temperature,
 * precipitation and its position in an hour list. GoRunWeatherData reads getIndex to find this
 * hour in its own list, so the index must point into that list. The timestamp is stored raw and
 * passed through GoRunDataUtils.convertTimestamp on every read. All date, hour and day-name text
 * is built from that converted value.
 */
package com.torvalio.weather.channelapi.model;

import android.text.TextUtils;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;

public class GoRunBestData {

    public String getCond() {
        return this.cond;
    }

    public String getDateText(TimeZoneModel timeZoneModel) {
        return TimeUtils.formatDate(getTimestamp(), timeZoneModel);
    }

    /**
     * Computes the day name on the first call that finds it empty and caches it in dayName. Later
     * calls return the cached text even when given a different time zone, and setDayName replaces
     * the cache.
     */
    public String getDayName(TimeZoneModel timeZoneModel) {
        if (TextUtils.isEmpty(this.dayName)) {
            this.dayName = TimeUtils.formatDayName(getTimestamp(), timeZoneModel);
        }
        return this.dayName;
    }

    public int getIndex() {
        return this.index;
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

    public String getTimeHourText(TimeZoneModel timeZoneModel) {
        return TimeUtils.formatHour(getTimestamp(), timeZoneModel);
    }

    /**
     * Converts on each read, so this returns the converted value while setTimestamp stores the
     * unconverted form.
     */
    public long getTimestamp() {
        return GoRunDataUtils.convertTimestamp(this.timestamp);
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setIndex(int index) {
        this.index = index;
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
    private int index; // 在逐小时列表中的位置
    private long timestamp; // 时间戳
    private String dayName;
}
