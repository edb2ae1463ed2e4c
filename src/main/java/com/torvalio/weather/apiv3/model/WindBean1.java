package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wind (or gust) of a forecast half-day: one speed in the unit system asked for (km/h when metric)
 * and a direction.
 */
public class WindBean1 implements Parcelable {

    @SerializedName("Speed")
    private UnitValueBean speed;
    @SerializedName("Direction")
    private DirectionBean direction;

    public WindBean1() {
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

    protected WindBean1(Parcel in) {
        this.speed = in.readParcelable(UnitValueBean.class.getClassLoader());
        this.direction = in.readParcelable(DirectionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<WindBean1> CREATOR = new Parcelable.Creator<WindBean1>() {
        @Override
        public WindBean1 createFromParcel(Parcel source) {
            return new WindBean1(source);
        }

        @Override
        public WindBean1[] newArray(int size) {
            return new WindBean1[size];
        }
    };
}
