/*
 * Holds the wind or gust of one forecast half-day: a single UnitValueBean speed and a
 * DirectionBean, mapped by Gson from Speed and Direction. Parcelling nests both child Parcelables,
 * speed first and then direction, and the Parcel constructor reads them in that same order, each
 * with its own type's class loader.
 */
package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wind (or gust) of a forecast half-day: one speed in the unit system asked for (km/h when metric)
 * and a direction.
 */
public class ForecastWindBean implements Parcelable {

    @SerializedName("Speed")
    private UnitValueBean speed;
    @SerializedName("Direction")
    private DirectionBean direction;

    public ForecastWindBean() {
    }

    public UnitValueBean getSpeed() {
        return speed;
    }

    public DirectionBean getDirection() {
        return direction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.speed, flags);
        dest.writeParcelable(this.direction, flags);
    }

    protected ForecastWindBean(Parcel in) {
        // Each readParcelable passes the loader of the type written at that position; a child that
        // was null when written with writeParcelable comes back as null.
        this.speed = in.readParcelable(UnitValueBean.class.getClassLoader());
        this.direction = in.readParcelable(DirectionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForecastWindBean> CREATOR = new Parcelable.Creator<ForecastWindBean>() {
        @Override
        public ForecastWindBean createFromParcel(Parcel source) {
            return new ForecastWindBean(source);
        }

        @Override
        public ForecastWindBean[] newArray(int size) {
            return new ForecastWindBean[size];
        }
    };
}
