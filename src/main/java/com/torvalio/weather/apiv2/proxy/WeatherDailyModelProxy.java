/*
 * Exposes the daily entries of a WeatherDataSet through the WeatherDailyModel getters. The outer
 * proxy holds the data set, and setUp copies its time zone (resolved by
 * WeatherModelProxy.timeZoneOf), source type, creation time and network flag into the base model,
 * both on construction and after unparceling. getWeathers wraps each Day in a
 * WeatherDailyInfoProxy that receives the feed's unit flag and the outer time zone. Those wrappers
 * convert seconds to milliseconds, temperatures to Celsius and wind to m/s each time a getter is
 * read. Both classes parcel their superclass state first and then their own fields, and their
 * Parcel constructors read them back in that order.
 */
package com.torvalio.weather.apiv2.proxy;

import android.os.Parcel;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.forecast.WeatherIconMapper;
import com.torvalio.weather.forecast.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the daily forecast of a widget-feed WeatherDataSet to WeatherDailyModel: one
 * WeatherDailyInfo per day, with day and night parts, all in the place's time zone.
 */
public class WeatherDailyModelProxy extends WeatherDailyModel {

    /**
     * Sole source of values for the outer getters; it may be null, in which case getCountry gives
     * "", the coordinates give 0 and getWeathers gives null.
     */
    private final WeatherDataSet dataSet;

    public WeatherDailyModelProxy(WeatherDataSet dataSet) {
        this.dataSet = dataSet;
        // setUp reads this field, so it must run after the assignment; with a null data set it
        // still sets the fallback time zone.
        setUp();
    }

    /**
     * A new proxy on each call, typed as the base model.
     */
    public static WeatherDailyModel getInstance(WeatherDataSet dataSet) {
        return new WeatherDailyModelProxy(dataSet);
    }

    /**
     * Shared by both constructors. The time zone is set unconditionally; the other three fields
     * keep the base model's values when the data set is null.
     */
    private void setUp() {
        setTimeZoneModel(WeatherModelProxy.timeZoneOf(dataSet));
        if (dataSet != null) {
            setSourceType(dataSet.getSourceType());
            setCreateTime(dataSet.getCreateTime());
            setFromNetwork(dataSet.isFromNetwork());
        }
    }

    @Override
    public String getCountry() {
        // The checks run left to right, so getPlace is never called on a null data set, and a
        // missing country becomes "" rather than null.
        if (dataSet != null && dataSet.getPlace() != null && dataSet.getPlace().getCountry() != null) {
            return dataSet.getPlace().getCountry();
        }
        return "";
    }

    @Override
    public float getLat() {
        // A missing data set or place gives 0, which is also a real coordinate on the equator or
        // prime meridian, so the two cases look alike to callers.
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLat() : 0;
    }

    @Override
    public float getLon() {
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLon() : 0;
    }

    /**
     * Null when the feed has no days. A new list of wrappers is built on every call.
     */
    @Override
    public List<WeatherDailyInfo> getWeathers() {
        // One null check covers both a missing data set and a feed without days; an empty day list
        // yields an empty result, not null.
        List<WeatherDataSet.Day> days = dataSet != null ? dataSet.getDays() : null;
        if (days == null) {
            return null;
        }
        // dataSet cannot be null here because days came from it; the flag is read once, so all
        // wrappers from one call convert with the same units.
        boolean metric = dataSet.isMetric();
        List<WeatherDailyInfo> infoList = new ArrayList<WeatherDailyInfo>();
        for (WeatherDataSet.Day day : days) {
            // Every wrapper gets the outer timeZoneModel set in setUp, so all days of the list
            // share the place's zone.
            infoList.add(new WeatherDailyInfoProxy(day, metric, timeZoneModel));
        }
        return infoList;
    }

    /**
     * One day. Getters return 0, "" or null when the day is missing.
     */
    public static class WeatherDailyInfoProxy extends WeatherDailyInfo {
        /**
         * May be null; every getter that reads it checks for null first and falls back to 0 or "".
         */
        private final WeatherDataSet.Day day;
        /**
         * Passed unchanged to WeatherDataSet.toCelsius and toMetresPerSecond, which decide from it
         * how to convert each raw value.
         */
        private final boolean metric;

        public WeatherDailyInfoProxy(WeatherDataSet.Day day, boolean metric, TimeZoneModel timeZoneModel) {
            this.day = day;
            this.metric = metric;
            setTimeZoneModel(timeZoneModel);
        }

        private float celsius(float value) {
            return WeatherDataSet.toCelsius(value, metric);
        }

        private float metresPerSecond(float value) {
            return WeatherDataSet.toMetresPerSecond(value, metric);
        }

        @Override
        public long getDt() {
            // The long literal makes the product a long even if the getter returns an int, so
            // 1,700,000,000 seconds becomes 1,700,000,000,000 ms without overflowing; the sun and
            // moon times below use the same scaling.
            return day != null ? day.getTime() * 1000L : 0;
        }

        @Override
        public long getSunrise() {
            return day != null ? day.getSunrise() * 1000L : 0;
        }

        @Override
        public long getSunset() {
            return day != null ? day.getSunset() * 1000L : 0;
        }

        @Override
        public long getMoonrise() {
            return day != null ? day.getMoonrise() * 1000L : 0;
        }

        @Override
        public long getMoonset() {
            return day != null ? day.getMoonset() * 1000L : 0;
        }

        @Override
        public String getMoonPhase() {
            // A null phase becomes "", and getMoonPhaseDesc returns this same text.
            return day != null && day.getMoonPhase() != null ? day.getMoonPhase() : "";
        }

        @Override
        public String getMoonPhaseDesc() {
            return getMoonPhase();
        }

        @Override
        public long getMoonAge() {
            // Unlike the times above, the moon age is returned without scaling.
            return day != null ? day.getMoonAge() : 0;
        }

        @Override
        public float getTempMax() {
            return day != null ? celsius(day.getHigh()) : 0;
        }

        @Override
        public float getTempMin() {
            return day != null ? celsius(day.getLow()) : 0;
        }

        /**
         * The day temperature is taken as the daily maximum.
         */
        @Override
        public float getTempDay() {
            return getTempMax();
        }

        @Override
        public float getRealFeelTempMax() {
            return day != null ? celsius(day.getRealFeelHigh()) : 0;
        }

        @Override
        public float getRealFeelTempMin() {
            return day != null ? celsius(day.getRealFeelLow()) : 0;
        }

        @Override
        public float getRealFeelTempMaxNight() {
            // No separate night real-feel is read; both night variants return the day values.
            return getRealFeelTempMax();
        }

        @Override
        public float getRealFeelTempMinNight() {
            return getRealFeelTempMin();
        }

        /**
         * Chance of precipitation of the day part as a fraction (45 % gives 0.45).
         */
        @Override
        public float getPrecip() {
            return day != null ? day.getPrecipProbability() / 100f : 0;
        }

        @Override
        public float getUv() {
            return day != null ? day.getUv() : 0;
        }

        @Override
        public float getMaxUvIndex() {
            // The maximum UV index and the UV value are the same figure for a day entry.
            return getUv();
        }

        @Override
        public String getWeatherDesc() {
            return day != null ? WeatherUtils.capitalize(day.getText()) : "";
        }

        @Override
        public String getWeatherDescNight() {
            return day != null ? WeatherUtils.capitalize(day.getNightText()) : "";
        }

        @Override
        public int getWeatherID() {
            // The boolean is the daylight flag the mapper receives; day getters fix it to true and
            // read getIcon, night getters fix it to false and read getNightIcon, while the hourly
            // and current proxies pass the entry's own isDaylight.
            return day != null ? WeatherIconMapper.getInstance().getEffectId(day.getIcon(), true) : 0;
        }

        @Override
        public int getWeatherNightID() {
            return day != null ? WeatherIconMapper.getInstance().getEffectId(day.getNightIcon(), false) : 0;
        }

        @Override
        public String getWeatherIcon() {
            // The old and new icon getters return the same URL.
            return getWeatherNewIcon();
        }

        @Override
        public String getWeatherNewIcon() {
            return day != null ? WeatherIconMapper.getInstance().getIconUrl(day.getIcon(), true) : "";
        }

        @Override
        public String getWeatherIconNight() {
            return day != null ? WeatherIconMapper.getInstance().getIconUrl(day.getNightIcon(), false) : "";
        }

        @Override
        public String getWeatherNewIconWidget() {
            return day != null ? WeatherIconMapper.getInstance().getIconTitle(day.getIcon(), true) : "";
        }

        @Override
        public String getWeatherNewIconWidgetCenter() {
            return day != null ? WeatherIconMapper.getInstance().getIconDescription(day.getIcon(), true) : "";
        }

        /**
         * Wind speeds in m/s.
         */
        @Override
        public float getWindSpeed() {
            return day != null ? metresPerSecond(day.getWindSpeed()) : 0;
        }

        @Override
        public float getWindSpeedNight() {
            return day != null ? metresPerSecond(day.getNightWindSpeed()) : 0;
        }

        @Override
        public float getWindGust() {
            return day != null ? metresPerSecond(day.getGust()) : 0;
        }

        @Override
        public float getWindGustNight() {
            return day != null ? metresPerSecond(day.getNightGust()) : 0;
        }

        /**
         * Direction text: the compass code localized by WeatherUtils.
         */
        @Override
        public String getWindDegrees() {
            return day != null ? WeatherUtils.getWindDirectionName(day.getWindDirection()) : "";
        }

        @Override
        public String getWindDegreesNight() {
            return day != null ? WeatherUtils.getWindDirectionName(day.getNightWindDirection()) : "";
        }

        @Override
        public boolean canRealFeeling() {
            // These flags are constant and do not depend on what the day actually contains.
            return true;
        }

        @Override
        public boolean hasNightData() {
            return true;
        }

        @Override
        public boolean hasTimeZone() {
            return true;
        }

        @Override
        public int getVersion() {
            return VERSION_2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Superclass state (which carries the time zone), then the day and the unit flag.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after super so the Parcel constructor can call super(in) first and then read
            // the day and the flag in this order; changing one side without the other misreads the
            // stream.
            dest.writeParcelable(this.day, flags);
            dest.writeInt(this.metric ? 1 : 0);
        }

        protected WeatherDailyInfoProxy(Parcel in) {
            super(in);
            this.day = in.readParcelable(WeatherDataSet.Day.class.getClassLoader());
            // Mirrors the write above: 1 becomes true, any other int false.
            this.metric = in.readInt() == 1;
        }

        public static final Creator<WeatherDailyInfoProxy> CREATOR = new Creator<WeatherDailyInfoProxy>() {
            @Override
            public WeatherDailyInfoProxy createFromParcel(Parcel source) {
                return new WeatherDailyInfoProxy(source);
            }

            @Override
            public WeatherDailyInfoProxy[] newArray(int size) {
                return new WeatherDailyInfoProxy[size];
            }
        };
    }

    /**
     * The outer model reports the same version and capability flags as its day entries.
     */
    @Override
    public int getVersion() {
        return VERSION_2;
    }

    @Override
    public boolean canRealFeeling() {
        return true;
    }

    @Override
    public boolean hasNightData() {
        return true;
    }

    @Override
    public boolean hasTimeZone() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass state, then the data set; the time zone and source type are rebuilt from the data
     * set on reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The day wrappers are not written; getWeathers rebuilds them from the data set after
        // reading.
        dest.writeParcelable(this.dataSet, flags);
    }

    protected WeatherDailyModelProxy(Parcel in) {
        super(in);
        this.dataSet = in.readParcelable(WeatherDataSet.class.getClassLoader());
        // setUp reads the field just restored, so it must come last; it sets the time zone again
        // and, when the data set is present, the source type, creation time and network flag.
        setUp();
    }

    public static final Creator<WeatherDailyModelProxy> CREATOR = new Creator<WeatherDailyModelProxy>() {
        @Override
        public WeatherDailyModelProxy createFromParcel(Parcel source) {
            return new WeatherDailyModelProxy(source);
        }

        @Override
        public WeatherDailyModelProxy[] newArray(int size) {
            return new WeatherDailyModelProxy[size];
        }
    };
}
