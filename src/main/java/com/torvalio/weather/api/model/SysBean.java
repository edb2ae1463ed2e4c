/*
 * Holds a place's country code and its sunrise and sunset times. The fields keep the JSON's epoch
 * seconds and the getters scale them to milliseconds. Parceling writes the raw seconds, so a round
 * trip does not scale them twice.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The JSON "sys" object: {"country": "DE", "sunrise": 1700000000, "sunset": 1700030000}, times in
 * epoch seconds.
 */
public class SysBean implements Parcelable {

    public static final Parcelable.Creator<SysBean> CREATOR = new Parcelable.Creator<SysBean>() {
        @Override
        public SysBean createFromParcel(Parcel source) {
            return new SysBean(source);
        }

        @Override
        public SysBean[] newArray(int size) {
            return new SysBean[size];
        }
    };
    private String country;
    private long sunrise;
    private long sunset;

    public SysBean() {
    }

    protected SysBean(Parcel in) {
        this.country = in.readString();
        this.sunrise = in.readLong();
        this.sunset = in.readLong();
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * In milliseconds, like the other models' sunrise (the JSON carries seconds).
     */
    public long getSunrise() {
        // Multiplying by the long 1000L keeps the product in long arithmetic. For example,
        // 1700000000 seconds becomes 1700000000000 ms, and an absent value stays 0.
        return this.sunrise * 1000L;
    }

    public long getSunset() {
        return this.sunset * 1000L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeLong(this.sunrise);
        dest.writeLong(this.sunset);
    }
}
