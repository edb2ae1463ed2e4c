/*
 * Holds a location's time zone name and GMT offset, filled by Gson and parcelled inside
 * LocationModel. Only the name is exposed by a getter. Both fields go through writeToParcel and
 * the Parcel constructor in the order name, then offset.
 */
package com.torvalio.weather.apiv3.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The time zone of a location: Name is the IANA id ("Europe/Berlin"), GmtOffset the current
 * offset from UTC in hours.
 */
public class TimeZoneBean implements Parcelable {

    @SerializedName("Name")
    private String name;
    /**
     * Has no getter and is only carried through the parcel. It is a float, so a half-hour offset
     * such as 5.5 keeps its fraction.
     */
    @SerializedName("GmtOffset")
    private float gmtOffset;

    public TimeZoneBean() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the string first and then the float, so this order must
        // stay the same in both places.
        dest.writeString(this.name);
        dest.writeFloat(this.gmtOffset);
    }

    protected TimeZoneBean(Parcel in) {
        this.name = in.readString();
        this.gmtOffset = in.readFloat();
    }

    public static final Parcelable.Creator<TimeZoneBean> CREATOR = new Parcelable.Creator<TimeZoneBean>() {
        @Override
        public TimeZoneBean createFromParcel(Parcel source) {
            return new TimeZoneBean(source);
        }

        @Override
        public TimeZoneBean[] newArray(int size) {
            return new TimeZoneBean[size];
        }
    };
}
