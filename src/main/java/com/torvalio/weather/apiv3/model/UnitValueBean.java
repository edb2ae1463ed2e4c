/*
 * Holds one number and its unit, as Gson maps them from Value and Unit, and parcels them as a
 * float followed by a string.
 */
package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One measured value with its unit, e.g. {"Value": 21.5, "Unit": "C"}. The value stays 0 when the
 * JSON lacks it.
 */
public class UnitValueBean implements Parcelable {

    /**
     * A primitive float, so a missing Value and a real 0 both read back as 0f through getValue.
     */
    @SerializedName("Value")
    private float value;
    @SerializedName("Unit")
    private String unit;

    public UnitValueBean() {
    }

    public float getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.value);
        dest.writeString(this.unit);
    }

    /**
     * Reads the float before the string, mirroring writeToParcel; a null unit round-trips as null.
     */
    protected UnitValueBean(Parcel in) {
        this.value = in.readFloat();
        this.unit = in.readString();
    }

    public static final Parcelable.Creator<UnitValueBean> CREATOR = new Parcelable.Creator<UnitValueBean>() {
        @Override
        public UnitValueBean createFromParcel(Parcel source) {
            return new UnitValueBean(source);
        }

        @Override
        public UnitValueBean[] newArray(int size) {
            return new UnitValueBean[size];
        }
    };
}
