/*
 * Holds one forecast day's six temperatures as floats and parcels them in a fixed order: day, min,
 * max, night, eve, morn. The Parcel constructor reads that same order. The getters, listed in a
 * different order, only return the fields.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The JSON "temp" object of one forecast day:
 * {"day": .., "min": .., "max": .., "night": .., "eve": .., "morn": ..}.
 */
public class TempBean implements Parcelable {

    public static final Parcelable.Creator<TempBean> CREATOR = new Parcelable.Creator<TempBean>() {
        @Override
        public TempBean createFromParcel(Parcel source) {
            return new TempBean(source);
        }

        @Override
        public TempBean[] newArray(int size) {
            return new TempBean[size];
        }
    };
    /**
     * No unit is converted here; each getter returns exactly the number Gson or the Parcel
     * supplied.
     */
    private float day;
    private float min;
    private float max;
    private float night;
    private float eve;
    private float morn;

    public TempBean() {
    }

    /**
     * All six values are untagged floats, so any change to the order here or in writeToParcel
     * swaps temperatures without an error, for example min landing in day.
     */
    protected TempBean(Parcel in) {
        this.day = in.readFloat();
        this.min = in.readFloat();
        this.max = in.readFloat();
        this.night = in.readFloat();
        this.eve = in.readFloat();
        this.morn = in.readFloat();
    }

    public float getDay() {
        return this.day;
    }

    public float getEve() {
        return this.eve;
    }

    public float getMax() {
        return this.max;
    }

    public float getMin() {
        return this.min;
    }

    public float getMorn() {
        return this.morn;
    }

    public float getNight() {
        return this.night;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.day);
        dest.writeFloat(this.min);
        dest.writeFloat(this.max);
        dest.writeFloat(this.night);
        dest.writeFloat(this.eve);
        dest.writeFloat(this.morn);
    }
}
