/*
 * Holds an hourly forecast as a list of WeatherModel entries, read by Gson from the JSON key
 * "list", along with city, coordinates, code and count. Both ways to reach entries,
 * getHourWeatherList and getItem, copy the model's current timeZoneModel into the entries they
 * return. Parceling writes six fields in a fixed order that the Parcel constructor reads back in
 * the same order.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.VersionedCapabilities;
import com.torvalio.weather.api.WeatherSourceType;
import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Hourly forecast list. Only city, coord, cod, cnt, the list and timeZoneModel are parceled, so
 * sourceType is lost across a Parcel.
 */
public class WeatherHoursModel extends CacheableModel implements Parcelable, VersionedCapabilities, WeatherSourceType {

    private CityBean city;
    private CoordBean coord;
    private int cod;
    private int cnt;
    @SerializedName("list")
    private List<WeatherModel> weathers;
    /**
     * Marked transient, so it is not parsed from JSON and only setSourceType sets it.
     */
    private transient int sourceType;
    protected TimeZoneModel timeZoneModel;

    public WeatherHoursModel() {
    }

    public String getCountry() {
        return city != null ? city.getCountry() : "";
    }

    /**
     * Stamps the zone on every entry and returns the field itself; returns null when no list was
     * parsed.
     */
    public List<WeatherModel> getHourWeatherList() {
        if (weathers != null) {
            for (WeatherModel item : weathers) {
                item.setTimeZoneModel(timeZoneModel);
            }
        }
        return weathers;
    }

    /**
     * Returns null when weathers is null or position is not below the size (for example, position
     * 3 with 3 entries). Otherwise it stamps the zone on just that entry and returns it.
     */
    public WeatherModel getItem(int position) {
        if (weathers != null && position < weathers.size()) {
            WeatherModel weatherModel = weathers.get(position);
            weatherModel.setTimeZoneModel(timeZoneModel);
            return weatherModel;
        }
        return null;
    }

    public float getLat() {
        return city != null ? city.getLat() : 0;
    }

    public float getLon() {
        return city != null ? city.getLon() : 0;
    }

    /**
     * Returns the same field that setTimeZoneModel sets, under a different name from the daily
     * model's getter.
     */
    public TimeZoneModel getModel() {
        return timeZoneModel;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is city, coord, cod, cnt, weathers, timeZoneModel, and the Parcel
        // constructor must read in that order.
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.coord, flags);
        dest.writeInt(this.cod);
        dest.writeInt(this.cnt);
        dest.writeTypedList(this.weathers);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    protected WeatherHoursModel(Parcel in) {
        this.city = in.readParcelable(CityBean.class.getClassLoader());
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.cod = in.readInt();
        this.cnt = in.readInt();
        // A null weathers list is written as a marker and read back as null.
        this.weathers = in.createTypedArrayList(WeatherModel.CREATOR);
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public static final Creator<WeatherHoursModel> CREATOR = new Creator<WeatherHoursModel>() {
        @Override
        public WeatherHoursModel createFromParcel(Parcel source) {
            return new WeatherHoursModel(source);
        }

        @Override
        public WeatherHoursModel[] newArray(int size) {
            return new WeatherHoursModel[size];
        }
    };

    @Override
    public int getVersion() {
        // Fixed capability answers: version 1, and false for real feel, night data and time zone.
        return 1;
    }

    @Override
    public boolean canRealFeeling() {
        return false;
    }

    @Override
    public boolean hasNightData() {
        return false;
    }

    @Override
    public boolean hasTimeZone() {
        return false;
    }

}
