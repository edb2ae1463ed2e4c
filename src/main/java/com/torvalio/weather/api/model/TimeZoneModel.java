package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.TimeZone;

/**
 * The time zone of a place as an IANA id (e.g. "Europe/Berlin"), filled by Gson from the JSON key
 * "timezoneId" of the time-zone endpoint, or built from a location's zone name.
 */
public class TimeZoneModel extends CacheableModel implements Parcelable {

    public static final Parcelable.Creator<TimeZoneModel> CREATOR = new Parcelable.Creator<TimeZoneModel>() {
        @Override
        public TimeZoneModel createFromParcel(Parcel source) {
            return new TimeZoneModel(source);
        }

        @Override
        public TimeZoneModel[] newArray(int size) {
            return new TimeZoneModel[size];
        }
    };

    private String timezoneId;

    /**
     * For Gson.
     */
    public TimeZoneModel() {
    }

    public TimeZoneModel(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    protected TimeZoneModel(Parcel in) {
        this.timezoneId = in.readString();
        this.createTime = in.readLong();
    }

    /**
     * The device's own zone, for places whose zone is not known.
     */
    public static TimeZoneModel getDefaultTimeZone() {
        return new TimeZoneModel(TimeZone.getDefault().getID());
    }

    public String getTimezoneId() {
        return this.timezoneId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timezoneId);
        dest.writeLong(this.createTime);
    }
}
