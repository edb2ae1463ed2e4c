/*
 * Holds a latitude and longitude pair as floats and parcels it as two raw floats, latitude first.
 * CityBean nests it through readParcelable and writeParcelable.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The JSON "coord" object: {"lat": 52.52, "lon": 13.405}.
 */
public class CoordBean implements Parcelable {

    public static final Parcelable.Creator<CoordBean> CREATOR = new Parcelable.Creator<CoordBean>() {
        @Override
        public CoordBean createFromParcel(Parcel source) {
            return new CoordBean(source);
        }

        @Override
        public CoordBean[] newArray(int size) {
            return new CoordBean[size];
        }
    };
    private float lat;
    private float lon;

    public CoordBean() {
    }

    /**
     * Reads lat and then lon, the order writeToParcel uses; swapping either side would silently
     * exchange the two values without any error.
     */
    protected CoordBean(Parcel in) {
        this.lat = in.readFloat();
        this.lon = in.readFloat();
    }

    public float getLat() {
        return this.lat;
    }

    public float getLon() {
        return this.lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
    }
}
