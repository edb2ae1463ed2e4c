/*
 * Holds one day of hourly running data with an optional preselected best hour, and answers which
 * hour is now and which is best. The best hour is suitableTime's index when suitableTime is set.
 * Otherwise it is the position of the highest run index found by scanning the list, and
 * getRunBestDataList and getRunBestHourData both repeat that same choice. getRunBestDataList then
 * cuts a window of up to five hours around that position. It turns each of those hours into a
 * WeatherGoRunData with formatted temperature and hour text.
 */
package com.torvalio.weather.channelapi.model;

import android.text.TextUtils;

import com.torvalio.weather.App;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.channelapi.view.WeatherGoRunData;

import java.util.ArrayList;
import java.util.List;

public class GoRunWeatherData {

    public String getDayName() {
        return this.dayName;
    }

    public List<GoRunHourData> getList() {
        return this.list;
    }

    /**
     * Rounds the current time up to a whole hour and returns the first list entry in that hour. It
     * returns null when the list is null or no entry matches. At 14:20 it looks for 15 and at
     * 14:00 for 14; 23:30 would give 24 and is held at 23.
     */
    public GoRunHourData getNowHourData(TimeZoneModel timeZoneModel) {
        if (list != null) {
            int nowHour = TimeUtils.getCurrentHour(timeZoneModel);
            if (TimeUtils.getCurrentMinute(timeZoneModel) > 0) {
                nowHour = nowHour + 1;
            }
            if (nowHour >= 24) {
                nowHour = 23;
            }
            for (GoRunHourData item : list) {
                if (nowHour == item.getTimeHour24(timeZoneModel)) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<WeatherGoRunData> getRunBestDataList(TimeZoneModel timeZoneModel) {
        List<WeatherGoRunData> resultList = new ArrayList<WeatherGoRunData>();
        try {
            if (list != null) {
                int bestIndex = 0;
                if (suitableTime != null) {
                    bestIndex = suitableTime.getIndex();
                } else {
                    int bestRwi = 0;
                    for (int i = 0; i < list.size(); i++) {
                        GoRunHourData item = list.get(i);
                        // While the running best is still 0, each item takes over; after that only
                        // a strictly higher rwi replaces it, so ties keep the earliest. For rwi
                        // values 0, 0, 5, 5, 3 this picks index 2.
                        if (bestRwi == 0) {
                            bestRwi = item.getRwi();
                            bestIndex = i;
                        }
                        if (item.getRwi() > bestRwi) {
                            bestRwi = item.getRwi();
                            bestIndex = i;
                        }
                    }
                }
                // Lists of five or fewer are shown whole. Longer lists show five hours starting
                // two before the best, or the first five when the best is below index 3, with the
                // end cut at the list size. With 12 hours, best 7 shows 5 to 9, best 2 shows 0 to
                // 4 and best 11 shows 9 to 11.
                int startIndex = 0;
                int endIndex = 5;
                if (list.size() <= 5) {
                    endIndex = list.size();
                } else {
                    if (bestIndex >= 3) {
                        startIndex = bestIndex - 2;
                        endIndex = bestIndex + 3;
                    }
                    if (endIndex >= list.size()) {
                        endIndex = list.size();
                    }
                }
                for (int i = startIndex; i < endIndex; i++) {
                    GoRunHourData item = list.get(i);
                    WeatherGoRunData goRunData = new WeatherGoRunData(GoRunDataUtils.formatTemperature(App.getInstance(), item.getTemp()), item.getTimeHourText(timeZoneModel), item.getRwi());
                    resultList.add(goRunData);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a suitableTime index outside the list, is printed, and the
            // items built so far are returned.
            e.printStackTrace();
        }
        return resultList;
    }

    public GoRunHourData getRunBestHourData() {
        try {
            if (list != null) {
                int bestIndex = 0;
                if (suitableTime != null) {
                    bestIndex = suitableTime.getIndex();
                } else {
                    int bestRwi = 0;
                    for (int i = 0; i < list.size(); i++) {
                        GoRunHourData item = list.get(i);
                        if (bestRwi == 0) {
                            bestRwi = item.getRwi();
                            bestIndex = i;
                        }
                        if (item.getRwi() > bestRwi) {
                            bestRwi = item.getRwi();
                            bestIndex = i;
                        }
                    }
                }
                // An empty list or an index outside it throws here, and the catch below turns that
                // into null.
                return list.get(bestIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSimpleDayName() {
        // Only names longer than three characters are cut to their first three. Null, empty and
        // shorter names, and names of exactly three characters, return an empty string.
        if (!TextUtils.isEmpty(dayName)) {
            if (dayName.length() > 3) {
                return dayName.substring(0, 3);
            }
        }
        return "";
    }

    public GoRunBestData getSuitableTime() {
        return this.suitableTime;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setList(List<GoRunHourData> list) {
        this.list = list;
    }

    public void setSuitableTime(GoRunBestData suitableTime) {
        this.suitableTime = suitableTime;
    }

    private List<GoRunHourData> list;
    private GoRunBestData suitableTime;
    private String dayName;
}
