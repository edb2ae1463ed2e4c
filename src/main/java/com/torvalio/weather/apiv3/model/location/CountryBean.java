/*
 * Holds a location's country code and its localized and English names, filled by Gson from the
 * JSON. It is parcelled as part of LocationModel. writeToParcel and the Parcel constructor both
 * use the order id, localized name, English name.
 */
package com.torvalio.weather.apiv3.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The country of a location: its ISO 3166 code as ID ("DE") and its names.
 */
public class CountryBean implements Parcelable {

    /**
     * LocationModel.getCountryId returns this value and falls back to "" when the field or the
     * whole bean is null.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("LocalizedName")
    private String localizedName;
    @SerializedName("EnglishName")
    private String englishName;

    public CountryBean() {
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
        dest.writeString(this.id);
        dest.writeString(this.localizedName);
        dest.writeString(this.englishName);
    }

    /**
     * Mirrors writeToParcel field for field, because a wrong order would hand the names to the
     * wrong strings without any error.
     */
    protected CountryBean(Parcel in) {
        this.id = in.readString();
        this.localizedName = in.readString();
        this.englishName = in.readString();
    }

    public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return new CountryBean(source);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };
}
