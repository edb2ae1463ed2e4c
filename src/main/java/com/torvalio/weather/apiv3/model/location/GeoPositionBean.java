/*
 * Holds a location's latitude and longitude as doubles, read by Gson and parcelled inside
 * LocationModel. LocationModel narrows them to float in its own getLatitude and getLongitude. The
 * parcel order is latitude first, then longitude.
 */
package com.torvalio.weather.apiv3.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude and longitude of a location in degrees.
 */
public class GeoPositionBean implements Parcelable {

    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;

    /**
     * If the JSON lacks either key, that coordinate stays 0.0.
     */
    public GeoPositionBean() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are doubles, so if the write and read orders did not match, the coordinates
        // would simply be swapped with no error.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected GeoPositionBean(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<GeoPositionBean> CREATOR = new Parcelable.Creator<GeoPositionBean>() {
        @Override
        public GeoPositionBean createFromParcel(Parcel source) {
            return new GeoPositionBean(source);
        }

        @Override
        public GeoPositionBean[] newArray(int size) {
            return new GeoPositionBean[size];
        }
    };
}
