package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The same quantity in metric and in imperial units, e.g. {"Metric": {"Value": 21.5, "Unit": "C"},
 * "Imperial": {"Value": 70.7, "Unit": "F"}}. Either side is null when the JSON omits it.
 */
public class UnitBeans implements Parcelable {

    @SerializedName("Metric")
    private UnitValueBean metric;
    @SerializedName("Imperial")
    private UnitValueBean imperial;

    public UnitBeans() {
    }

    public UnitValueBean getMetric() {
        return metric;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.metric, flags);
        dest.writeParcelable(this.imperial, flags);
    }

    protected UnitBeans(Parcel in) {
        this.metric = in.readParcelable(UnitValueBean.class.getClassLoader());
        this.imperial = in.readParcelable(UnitValueBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnitBeans> CREATOR = new Parcelable.Creator<UnitBeans>() {
        @Override
        public UnitBeans createFromParcel(Parcel source) {
            return new UnitBeans(source);
        }

        @Override
        public UnitBeans[] newArray(int size) {
            return new UnitBeans[size];
        }
    };
}
