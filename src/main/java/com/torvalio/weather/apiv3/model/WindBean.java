/*
 * Holds the current wind as a DirectionBean plus a UnitBeans speed carrying both metric and
 * imperial values, mapped by Gson from Direction and Speed. It parcels direction then speed, and
 * the Parcel constructor reads them back in that order with each type's class loader.
 */
package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wind of the current conditions: a direction and a speed in both unit systems (metric km/h).
 */
public class WindBean implements Parcelable {

    @SerializedName("Direction")
    private DirectionBean direction;
    @SerializedName("Speed")
    private UnitBeans speed;

    public WindBean() {
    }

    public DirectionBean getDirection() {
        return direction;
    }

    /**
     * Callers choose a unit system from the returned UnitBeans; this is null when the JSON has no
     * Speed.
     */
    public UnitBeans getSpeed() {
        return speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.direction, flags);
        dest.writeParcelable(this.speed, flags);
    }

    protected WindBean(Parcel in) {
        this.direction = in.readParcelable(DirectionBean.class.getClassLoader());
        this.speed = in.readParcelable(UnitBeans.class.getClassLoader());
    }

    public static final Parcelable.Creator<WindBean> CREATOR = new Parcelable.Creator<WindBean>() {
        @Override
        public WindBean createFromParcel(Parcel source) {
            return new WindBean(source);
        }

        @Override
        public WindBean[] newArray(int size) {
            return new WindBean[size];
        }
    };
}
