package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current conditions, hourly and daily forecast of one place, as the pages, widgets and
 * notifications get them. The models may be the proxies of the other sources; they travel through
 * a Parcel as their own classes.
 */
public class WeatherSetModel implements Parcelable {

    public static final Parcelable.Creator<WeatherSetModel> CREATOR = new Parcelable.Creator<WeatherSetModel>() {
        @Override
        public WeatherSetModel createFromParcel(Parcel source) {
            return new WeatherSetModel(source);
        }

        @Override
        public WeatherSetModel[] newArray(int size) {
            return new WeatherSetModel[size];
        }
    };
    private WeatherModel weatherModel;
    private WeatherHoursModel hoursModel;
    private WeatherDailyModel dailyModel;

    public WeatherSetModel() {
    }

    protected WeatherSetModel(Parcel in) {
        this.weatherModel = in.readParcelable(WeatherModel.class.getClassLoader());
        this.hoursModel = in.readParcelable(WeatherHoursModel.class.getClassLoader());
        this.dailyModel = in.readParcelable(WeatherDailyModel.class.getClassLoader());
    }

    public WeatherModel getWeatherModel() {
        return this.weatherModel;
    }

    public void setWeatherModel(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

    public WeatherHoursModel getHoursModel() {
        return this.hoursModel;
    }

    public void setHoursModel(WeatherHoursModel hoursModel) {
        this.hoursModel = hoursModel;
    }

    public WeatherDailyModel getDailyModel() {
        return this.dailyModel;
    }

    public void setDailyModel(WeatherDailyModel dailyModel) {
        this.dailyModel = dailyModel;
    }

    /**
     * Where the set came from (WeatherSourceType: 1 cache fresh, 2 network, 3 cache expired): the
     * current conditions' source, else the first forecast that knows its source, else 0.
     */
    public int getSourceType() {
        if (this.weatherModel != null && this.weatherModel.getSourceType() != 0) {
            return this.weatherModel.getSourceType();
        }
        if (this.hoursModel != null && this.hoursModel.getSourceType() != 0) {
            return this.hoursModel.getSourceType();
        }
        return this.dailyModel != null ? this.dailyModel.getSourceType() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.weatherModel, flags);
        dest.writeParcelable(this.hoursModel, flags);
        dest.writeParcelable(this.dailyModel, flags);
    }
}
