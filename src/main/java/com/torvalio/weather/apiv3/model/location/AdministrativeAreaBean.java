/*
 * Carries the ID and the localized and English names of a location's administrative area as Gson
 * reads them from the JSON. It is Parcelable so it can travel inside a parcelled LocationModel.
 * Both writeToParcel and the Parcel constructor handle the three strings in the order id,
 * localized name, English name.
 */
package com.torvalio.weather.apiv3.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The first-level administrative area (state, province) of a location: its code as ID and its names.
 */
public class AdministrativeAreaBean implements Parcelable {

    @SerializedName("ID")
    private String id;
    @SerializedName("LocalizedName")
    private String localizedName;
    @SerializedName("EnglishName")
    private String englishName;

    public AdministrativeAreaBean() {
    }

    public String getId() {
        return id;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, because writeString records a null and readString returns it,
        // so absent JSON fields stay null after the round trip.
        dest.writeString(this.id);
        dest.writeString(this.localizedName);
        dest.writeString(this.englishName);
    }

    /**
     * Must read in the same order that writeToParcel writes. All three fields are strings, so
     * swapping two lines would not fail but would silently exchange their values.
     */
    protected AdministrativeAreaBean(Parcel in) {
        this.id = in.readString();
        this.localizedName = in.readString();
        this.englishName = in.readString();
    }

    public static final Parcelable.Creator<AdministrativeAreaBean> CREATOR = new Parcelable.Creator<AdministrativeAreaBean>() {
        @Override
        public AdministrativeAreaBean createFromParcel(Parcel source) {
            return new AdministrativeAreaBean(source);
        }

        @Override
        public AdministrativeAreaBean[] newArray(int size) {
            return new AdministrativeAreaBean[size];
        }
    };
}
