/*
 * Adapts a list of v3 hourly forecasts and their location into the app's WeatherHoursModel
 * interface. The constructor derives one TimeZoneModel from the location's time zone name.
 * getHourWeatherList and getItem then wrap HourlyModel entries in WeatherHourlyModelV3Proxy
 * objects that share that zone. Those wrappers map icon codes by daylight flag, precipitation
 * percentages to fractions and times scaled by 1000. In parcelling, the outer model writes only
 * the hour list and the location, whereas each hourly wrapper also writes its time zone.
 */
package com.torvalio.weather.apiv3.proxy;

import android.os.Parcel;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.apiv3.model.forecast.HourlyModel;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.apiv3.model.location.TimeZoneBean;
import com.torvalio.weather.forecast.WeatherIconMapper;
import com.torvalio.weather.forecast.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小时信息代理类v3
 */
public class WeatherHoursModelV3Proxy extends WeatherHoursModel {

    private final List<HourlyModel> hourlyWeatherModels;
    private final LocationModel locationModel;
    /**
     * Not final because the Parcel constructor rebuilds it; stays null when the location has no
     * time zone.
     */
    private TimeZoneModel timeZoneModel;

    public WeatherHoursModelV3Proxy(List<HourlyModel> hourlyWeatherModels, LocationModel locationModel) {
        this.hourlyWeatherModels = hourlyWeatherModels;
        this.locationModel = locationModel;
        TimeZoneBean timeZone = locationModel.getTimeZone();
        if (timeZone != null) {
            timeZoneModel = new TimeZoneModel(timeZone.getName());
        }
    }

    /**
     * Declared to return the base type WeatherHoursModel; each call creates a new proxy, which
     * computes its time zone right away.
     */
    public static WeatherHoursModel getInstance(List<HourlyModel> hourlyWeatherModels, LocationModel locationModel) {
        return new WeatherHoursModelV3Proxy(hourlyWeatherModels, locationModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<WeatherModel> getHourWeatherList() {
        // A missing list gives null rather than an empty list; each call builds new wrappers in
        // list order.
        if (hourlyWeatherModels == null) return null;
        List<WeatherModel> weatherModels = new ArrayList<WeatherModel>();
        for (HourlyModel hourlyModel : hourlyWeatherModels) {
            weatherModels.add(new WeatherHourlyModelV3Proxy(hourlyModel, timeZoneModel));
        }
        return weatherModels;
    }

    @Override
    public WeatherModel getItem(int index) {
        // An index at or past the end gives null; each call builds a fresh wrapper, so the result
        // is not the same object as the matching entry from getHourWeatherList.
        if (hourlyWeatherModels == null || index >= hourlyWeatherModels.size()) return null;
        return new WeatherHourlyModelV3Proxy(hourlyWeatherModels.get(index), timeZoneModel);
    }

    public static class WeatherHourlyModelV3Proxy extends WeatherModel {
        private HourlyModel hourlyModel;
        private TimeZoneModel timeZoneModel;

        public WeatherHourlyModelV3Proxy(HourlyModel hourlyModel, TimeZoneModel timeZoneModel) {
            this.hourlyModel = hourlyModel;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public String getWeatherIcon() {
            if (hourlyModel != null) {
                // The hour's daylight flag chooses between the day and night icon for the same
                // icon code.
                return WeatherIconMapper.getInstance().getIconUrl(hourlyModel.getWeatherIcon(), hourlyModel.isDaylight());
            }
            return "";
        }

        @Override
        public WeatherEffectModel getWeatherEffect() {
            return super.getWeatherEffect();
        }

        @Override
        public int getWeatherID() {
            return WeatherIconMapper.getInstance().getEffectId(hourlyModel.getWeatherIcon(), hourlyModel.isDaylight());
        }

        @Override
        public float getCurrentTemp() {
            if (hourlyModel != null) {
                return hourlyModel.getTemperature();
            }
            return 0;
        }

        @Override
        public String getWeatherDesc() {
            if (this.hourlyModel != null) {
                return hourlyModel.getDesc();
            }
            return "";
        }

        @Override
        public float getRealFeelTemp() {
            if (hourlyModel != null) {
                return hourlyModel.getRealFeelTemp();
            }
            return 0;
        }

        @Override
        public float getPrecip() {
            if (hourlyModel != null) {
                // Turns the percentage into a fraction, e.g. 70 becomes 0.7.
                return hourlyModel.getPrecipitationProbability() / 100f;
            }
            return 0;
        }

        @Override
        public float getWindSpeed() {
            // km/h to m/s, as the daily proxy does.
            if (hourlyModel != null && hourlyModel.getWind() != null && hourlyModel.getWind().getSpeed() != null) {
                return WeatherUtils.kmhToMs(hourlyModel.getWind().getSpeed().getValue());
            }
            return 0;
        }

        @Override
        public long getDt() {
            // Uses the same long-arithmetic 1000 scaling as the daily proxy, e.g. 3600 becomes
            // 3600000.
            return hourlyModel.getDt() * 1000L;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            // This is the instance shared from the outer model, or the one read back from a
            // parcel.
            return timeZoneModel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The time zone is written after the hourly model, and the Parcel constructor reads
            // them in that order.
            dest.writeParcelable(this.hourlyModel, flags);
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        protected WeatherHourlyModelV3Proxy(Parcel in) {
            super(in);
            hourlyModel = in.readParcelable(HourlyModel.class.getClassLoader());
            timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        }

        public static final Creator<WeatherHourlyModelV3Proxy> CREATOR = new Creator<WeatherHourlyModelV3Proxy>() {
            @Override
            public WeatherHourlyModelV3Proxy createFromParcel(Parcel source) {
                return new WeatherHourlyModelV3Proxy(source);
            }

            @Override
            public WeatherHourlyModelV3Proxy[] newArray(int size) {
                return new WeatherHourlyModelV3Proxy[size];
            }
        };
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList pairs with createTypedArrayList(HourlyModel.CREATOR) in the Parcel
        // constructor; the location follows it, and timeZoneModel is not written.
        dest.writeTypedList(this.hourlyWeatherModels);
        dest.writeParcelable(this.locationModel, flags);
    }

    protected WeatherHoursModelV3Proxy(Parcel in) {
        super(in);
        this.hourlyWeatherModels = in.createTypedArrayList(HourlyModel.CREATOR);
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
        // the time zone is not parcelled, rebuild it from the location
        if (this.locationModel != null) {
            TimeZoneBean timeZone = this.locationModel.getTimeZone();
            if (timeZone != null) {
                timeZoneModel = new TimeZoneModel(timeZone.getName());
            }
        }
    }

    public static final Creator<WeatherHoursModelV3Proxy> CREATOR = new Creator<WeatherHoursModelV3Proxy>() {
        @Override
        public WeatherHoursModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherHoursModelV3Proxy(source);
        }

        @Override
        public WeatherHoursModelV3Proxy[] newArray(int size) {
            return new WeatherHoursModelV3Proxy[size];
        }
    };
}
