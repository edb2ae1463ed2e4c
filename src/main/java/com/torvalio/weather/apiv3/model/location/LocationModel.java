package com.torvalio.weather.apiv3.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.v3.CacheableModel;

/**
 * A place as the v3 location endpoints return it (by key, by geoposition): its key, which the
 * forecast, current-condition, alert and air-quality requests take, its names, country,
 * administrative area, position and time zone. Cached (CacheableModel) and parcelled inside the
 * v3 proxies.
 */
public class LocationModel extends CacheableModel implements Parcelable {

    @SerializedName("Key")
    private String key;
    @SerializedName("LocalizedName")
    private String localizedName;
    @SerializedName("EnglishName")
    private String englishName;
    @SerializedName("Country")
    private CountryBean country;
    @SerializedName("AdministrativeArea")
    private AdministrativeAreaBean administrativeArea;
    @SerializedName("GeoPosition")
    private GeoPositionBean geoPosition;
    @SerializedName("TimeZone")
    private TimeZoneBean timeZone;

    public LocationModel() {
    }

    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public CountryBean getCountry() {
        return country;
    }

    public GeoPositionBean getGeoPosition() {
        return geoPosition;
    }

    public TimeZoneBean getTimeZone() {
        return timeZone;
    }

    /**
     * The country code ("DE"), or "" when the country is missing.
     */
    public String getCountryId() {
        return country != null && country.getId() != null ? country.getId() : "";
    }

    /**
     * 0 when the position is missing.
     */
    public float getLatitude() {
        return geoPosition != null ? (float) geoPosition.getLatitude() : 0f;
    }

    public float getLongitude() {
        return geoPosition != null ? (float) geoPosition.getLongitude() : 0f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.localizedName);
        dest.writeString(this.englishName);
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.administrativeArea, flags);
        dest.writeParcelable(this.geoPosition, flags);
        dest.writeParcelable(this.timeZone, flags);
        dest.writeLong(this.createTime);
    }

    protected LocationModel(Parcel in) {
        this.key = in.readString();
        this.localizedName = in.readString();
        this.englishName = in.readString();
        this.country = in.readParcelable(CountryBean.class.getClassLoader());
        this.administrativeArea = in.readParcelable(AdministrativeAreaBean.class.getClassLoader());
        this.geoPosition = in.readParcelable(GeoPositionBean.class.getClassLoader());
        this.timeZone = in.readParcelable(TimeZoneBean.class.getClassLoader());
        this.createTime = in.readLong();
    }

    public static final Parcelable.Creator<LocationModel> CREATOR = new Parcelable.Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel source) {
            return new LocationModel(source);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
