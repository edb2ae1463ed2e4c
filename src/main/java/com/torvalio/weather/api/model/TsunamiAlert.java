/*
 * Holds the map image URL of a tsunami warning, null when no warning is in force, and parcels it
 * together with the inherited createTime.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Tsunami warning: {"img": map URL}, img null when no warning is in force.
 */
public class TsunamiAlert extends CacheableModel implements Parcelable {

    public static final Parcelable.Creator<TsunamiAlert> CREATOR = new Parcelable.Creator<TsunamiAlert>() {
        @Override
        public TsunamiAlert createFromParcel(Parcel source) {
            return new TsunamiAlert(source);
        }

        @Override
        public TsunamiAlert[] newArray(int size) {
            return new TsunamiAlert[size];
        }
    };

    private String img;

    /**
     * For Gson.
     */
    public TsunamiAlert() {
    }

    protected TsunamiAlert(Parcel in) {
        // The string may be null, and readString returns null for a null written by writeString,
        // so the no-warning case survives a round trip. createTime follows in the same slot order
        // that writeToParcel uses.
        this.img = in.readString();
        this.createTime = in.readLong();
    }

    public String getImg() {
        return this.img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeLong(this.createTime);
    }
}
