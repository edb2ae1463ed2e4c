/*
 * Holds one wind direction, as Gson maps it from the Localized and English keys, and carries it
 * between Android components as a Parcelable. writeToParcel writes the localized name and then the
 * English one, and the Parcel constructor, which CREATOR calls, reads them back in that same
 * order.
 */
package com.torvalio.weather.apiv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A wind direction as a compass name, localized and in English ("NE").
 */
public class DirectionBean implements Parcelable {

    @SerializedName("Localized")
    private String localized;
    @SerializedName("English")
    private String english;

    public DirectionBean() {
    }

    public String getLocalized() {
        return localized;
    }

    public String getEnglish() {
        return english;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localized);
        dest.writeString(this.english);
    }

    /**
     * Must read the two strings in the order writeToParcel wrote them; swapping the reads would
     * silently exchange the localized and English names.
     */
    protected DirectionBean(Parcel in) {
        this.localized = in.readString();
        this.english = in.readString();
    }

    public static final Parcelable.Creator<DirectionBean> CREATOR = new Parcelable.Creator<DirectionBean>() {
        @Override
        public DirectionBean createFromParcel(Parcel source) {
            return new DirectionBean(source);
        }

        @Override
        public DirectionBean[] newArray(int size) {
            return new DirectionBean[size];
        }
    };
}
