/*
 * Exposes the hourly entries of a WeatherDataSet through the WeatherHoursModel getters, in the
 * same way the daily proxy handles days. setUp fills the base model's time zone and feed metadata
 * from the data set on construction and after unparceling. getHourWeatherList and getItem wrap
 * Hour objects on demand in WeatherHourlyModelProxy, passing the unit flag and the outer time
 * zone. The wrappers convert seconds to milliseconds, temperatures to Celsius and wind to m/s on
 * read, and choose icons and effects from the hour's own daylight flag. Unlike the daily entries,
 * each hourly wrapper parcels its time zone itself.
 */
package com.torvalio.weather.apiv2.proxy;

import android.os.Parcel;

import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.forecast.WeatherIconMapper;
import com.torvalio.weather.forecast.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the hourly forecast of a widget-feed WeatherDataSet to WeatherHoursModel: one
 * WeatherModel per hour, all in the place's time zone.
 */
public class WeatherHoursModelProxy extends WeatherHoursModel {

    /**
     * May be null; the getters that read it then return "", 0 or null.
     */
    private final WeatherDataSet dataSet;

    public WeatherHoursModelProxy(WeatherDataSet dataSet) {
        this.dataSet = dataSet;
        // setUp reads the field, so it must follow the assignment.
        setUp();
    }

    /**
     * A new proxy on each call, typed as the base model.
     */
    public static WeatherHoursModel getInstance(WeatherDataSet dataSet) {
        return new WeatherHoursModelProxy(dataSet);
    }

    /**
     * Same steps as the daily proxy: the time zone is always set, the metadata only when the data
     * set exists.
     */
    private void setUp() {
        setTimeZoneModel(WeatherModelProxy.timeZoneOf(dataSet));
        if (dataSet != null) {
            setSourceType(dataSet.getSourceType());
            setCreateTime(dataSet.getCreateTime());
            setFromNetwork(dataSet.isFromNetwork());
        }
    }

    private List<WeatherDataSet.Hour> hours() {
        // Null both when there is no data set and when the feed has no hours.
        return dataSet != null ? dataSet.getHours() : null;
    }

    private boolean metric() {
        // A missing data set counts as metric.
        return dataSet == null || dataSet.isMetric();
    }

    @Override
    public String getCountry() {
        if (dataSet != null && dataSet.getPlace() != null && dataSet.getPlace().getCountry() != null) {
            return dataSet.getPlace().getCountry();
        }
        return "";
    }

    @Override
    public float getLat() {
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLat() : 0;
    }

    @Override
    public float getLon() {
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLon() : 0;
    }

    /**
     * Null when the feed has no hours. Builds fresh wrappers on every call.
     */
    @Override
    public List<WeatherModel> getHourWeatherList() {
        List<WeatherDataSet.Hour> hours = hours();
        // An empty hour list is not caught here and yields an empty result.
        if (hours == null) {
            return null;
        }
        List<WeatherModel> weatherModels = new ArrayList<WeatherModel>();
        for (WeatherDataSet.Hour hour : hours) {
            // Each wrapper receives the outer time zone, so hour times are shown in the place's
            // zone.
            weatherModels.add(new WeatherHourlyModelProxy(hour, metric(), timeZoneModel));
        }
        return weatherModels;
    }

    /**
     * Null past the end of the list.
     */
    @Override
    public WeatherModel getItem(int index) {
        List<WeatherDataSet.Hour> hours = hours();
        // With 24 hours, indices 0 to 23 give a wrapper, while -1 or 24 give null instead of
        // throwing.
        if (hours == null || index < 0 || index >= hours.size()) {
            return null;
        }
        // A new wrapper is built per call, so two calls with the same index return distinct
        // objects.
        return new WeatherHourlyModelProxy(hours.get(index), metric(), timeZoneModel);
    }

    /**
     * One hour as a WeatherModel.
     */
    public static class WeatherHourlyModelProxy extends WeatherModel {
        /**
         * May be null; the getters check it and fall back to 0, "", -1 or null.
         */
        private final WeatherDataSet.Hour hour;
        private final boolean metric;

        public WeatherHourlyModelProxy(WeatherDataSet.Hour hour, boolean metric, TimeZoneModel timeZoneModel) {
            this.hour = hour;
            this.metric = metric;
            setTimeZoneModel(timeZoneModel);
        }

        @Override
        public long getDt() {
            // The long literal keeps the seconds-to-milliseconds product in long arithmetic, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            return hour != null ? hour.getTime() * 1000L : 0;
        }

        @Override
        public float getCurrentTemp() {
            // Temperatures and wind go through the WeatherDataSet converters with the unit flag,
            // so callers get Celsius and m/s.
            return hour != null ? WeatherDataSet.toCelsius(hour.getTemp(), metric) : 0;
        }

        @Override
        public float getRealFeelTemp() {
            return hour != null ? WeatherDataSet.toCelsius(hour.getRealFeel(), metric) : 0;
        }

        @Override
        public boolean canRealFeeling() {
            return true;
        }

        @Override
        public int getHumidity() {
            return hour != null ? hour.getHumidity() : 0;
        }

        @Override
        public float getWindSpeed() {
            return hour != null ? WeatherDataSet.toMetresPerSecond(hour.getWindSpeed(), metric) : 0;
        }

        @Override
        public String getWindDegrees() {
            return hour != null ? WeatherUtils.getWindDirectionName(hour.getWindDirection()) : "";
        }

        /**
         * Percent to fraction: 70 becomes 0.7.
         */
        @Override
        public float getPrecip() {
            return hour != null ? hour.getPrecipProbability() / 100f : 0;
        }

        @Override
        public String getWeatherDesc() {
            return hour != null ? WeatherUtils.capitalize(hour.getText()) : "";
        }

        @Override
        public String getWeatherIcon() {
            if (hour != null) {
                // The hour's own isDaylight is passed to the mapper, so the same icon code can map
                // differently by day and by night; the ID, ball style and effect getters below do
                // the same.
                return WeatherIconMapper.getInstance().getIconUrl(hour.getIcon(), hour.isDaylight());
            }
            return "";
        }

        @Override
        public int getWeatherID() {
            if (hour != null) {
                return WeatherIconMapper.getInstance().getEffectId(hour.getIcon(), hour.isDaylight());
            }
            // A missing hour gives -1 here, while the daily entries give 0.
            return -1;
        }

        @Override
        public BallStyle getWeatherBallRes() {
            if (hour != null) {
                return WeatherIconMapper.getInstance().getEffectType(hour.getIcon(), hour.isDaylight());
            }
            return null;
        }

        @Override
        public WeatherEffectModel getWeatherEffect() {
            if (hour != null) {
                return WeatherIconMapper.getInstance().getWeatherEffectModel(hour.getIcon(), hour.isDaylight());
            }
            return null;
        }

        @Override
        public boolean isLightDay() {
            // A missing hour is treated as daytime.
            return hour == null || hour.isDaylight();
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
         * Superclass state, then the hour, the unit flag and the time zone.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.hour, flags);
            dest.writeInt(this.metric ? 1 : 0);
            // The time zone is written last; the Parcel constructor reads hour, flag and zone in
            // this order and reapplies the zone through setTimeZoneModel.
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        protected WeatherHourlyModelProxy(Parcel in) {
            super(in);
            this.hour = in.readParcelable(WeatherDataSet.Hour.class.getClassLoader());
            this.metric = in.readInt() == 1;
            setTimeZoneModel(in.<TimeZoneModel>readParcelable(TimeZoneModel.class.getClassLoader()));
        }

        public static final Creator<WeatherHourlyModelProxy> CREATOR = new Creator<WeatherHourlyModelProxy>() {
            @Override
            public WeatherHourlyModelProxy createFromParcel(Parcel source) {
                return new WeatherHourlyModelProxy(source);
            }

            @Override
            public WeatherHourlyModelProxy[] newArray(int size) {
                return new WeatherHourlyModelProxy[size];
            }
        };
    }

    /**
     * Constant version and capability flags, shared with the hourly entries for version and
     * real-feel.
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
        // Only the data set is written; hour wrappers are rebuilt from it on demand.
        dest.writeParcelable(this.dataSet, flags);
    }

    protected WeatherHoursModelProxy(Parcel in) {
        super(in);
        this.dataSet = in.readParcelable(WeatherDataSet.class.getClassLoader());
        // setUp must come after the read, since it takes the time zone and metadata from the
        // restored data set.
        setUp();
    }

    public static final Creator<WeatherHoursModelProxy> CREATOR = new Creator<WeatherHoursModelProxy>() {
        @Override
        public WeatherHoursModelProxy createFromParcel(Parcel source) {
            return new WeatherHoursModelProxy(source);
        }

        @Override
        public WeatherHoursModelProxy[] newArray(int size) {
            return new WeatherHoursModelProxy[size];
        }
    };
}
