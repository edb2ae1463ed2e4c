/*
 * Identifies one weather page by coordinates, city, country, state and a type that separates a
 * user location page from a searched city. Page number, the new and tag flags, and a background
 * color are kept as UI state. Constructors fill it from a search result, from a Location, from
 * explicit values, or as an invalid marker of type -1. equals matches pagers of the same type by
 * exact coordinates or by city, and hashCode uses type alone to stay consistent with that. Only
 * the location fields, type and locationKey survive parceling.
 */
package com.torvalio.weather.api.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;

public class WeatherPager implements Parcelable, Cloneable {
    public static final int TYPE_USER_LOCATION = 0;
    public static final int TYPE_USER_SEARCH_CITY = 1;
    /**
     * Given to pagers built from a null search result or through getInvaildWeatherPager.
     */
    public static final int TYPE_INVAILD = -1;

    private float lat = 0;
    private float lon = 0;
    private String city;
    private String country;
    private String state;

    private int type;// 是Location 还是Search Result
    private boolean locationTag = false;
    private int pageNo = 0;
    private boolean addNew = false;
    private String locationKey;

    /**
     * transient for Gson, and writeToParcel skips it, so it reads back as 0.
     */
    @ColorRes
    private transient int bgColor;

    public WeatherPager(WeatherSearchResult.SearchCityModel searchCityModel) {
        // A null search result leaves city and country null and lat and lon at 0, marked with the
        // invalid type.
        if (searchCityModel != null) {
            this.city = searchCityModel.getCity();
            this.country = searchCityModel.getCountry();
            this.lat = searchCityModel.getLat();
            this.lon = searchCityModel.getLng();
            this.type = TYPE_USER_SEARCH_CITY;
        } else {
            this.type = TYPE_INVAILD;
        }
    }

    public WeatherPager(String city, String country, float lat, float lon) {
        this.city = city;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
        this.type = TYPE_USER_LOCATION;
    }

    public WeatherPager(String city, String country, float lat, float lon, int type) {
        this.city = city;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
        this.type = type;
    }

    /**
     * type is not assigned here, so it keeps 0, the same value as TYPE_USER_LOCATION.
     */
    public WeatherPager(boolean locationTag) {
        this.locationTag = locationTag;
    }

    public WeatherPager(Location location) {
        // A null Location keeps lat and lon at 0, but the type is still TYPE_USER_LOCATION.
        if (location != null) {
            this.lat = (float) location.getLatitude();
            this.lon = (float) location.getLongitude();
        }
        this.type = TYPE_USER_LOCATION;
    }

    private WeatherPager() {
        this.type = TYPE_INVAILD;
    }

    public static WeatherPager getInvaildWeatherPager() {
        return new WeatherPager();
    }

    @Override
    public boolean equals(Object obj) {
        // Two pagers of the same type are equal when lat and lon match exactly as floats, or when
        // this city is non-null and equals the other's city. For example, two search pagers for
        // the same city at slightly different coordinates are equal.
        if (obj instanceof WeatherPager) {
            WeatherPager weatherPager = (WeatherPager) obj;
            if (getType() == weatherPager.getType()) {
                if (this.lat == weatherPager.getLat() && this.lon == weatherPager.getLon()) {
                    return true;
                } else if (this.city != null && this.city.equals(((WeatherPager) obj).getCity())) {
                    return true;
                }
            }
        }
        // Anything else falls back to Object.equals, which is identity.
        return super.equals(obj);
    }

    /**
     * Only type is hashed, since equal pagers may differ in coordinates or in city.
     */
    @Override
    public int hashCode() {
        return getType();
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public float getLat() {
        return this.lat;
    }

    public String getLocationKey() {
        return this.locationKey;
    }

    public float getLon() {
        return this.lon;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public String getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAddNew() {
        return this.addNew;
    }

    public boolean isLocationTag() {
        return this.locationTag;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setLocationTag(boolean tag) {
        this.locationTag = tag;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // locationTag, pageNo, addNew and bgColor are not written. After unparceling they hold
        // false or 0. The Parcel constructor must read these seven values in this same order.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.state);
        dest.writeInt(this.type);
        dest.writeString(this.locationKey);
    }

    protected WeatherPager(Parcel in) {
        this.lat = in.readFloat();
        this.lon = in.readFloat();
        this.city = in.readString();
        this.country = in.readString();
        this.state = in.readString();
        this.type = in.readInt();
        this.locationKey = in.readString();
    }

    public static final Parcelable.Creator<WeatherPager> CREATOR = new Parcelable.Creator<WeatherPager>() {
        @Override
        public WeatherPager createFromParcel(Parcel source) {
            return new WeatherPager(source);
        }

        @Override
        public WeatherPager[] newArray(int size) {
            return new WeatherPager[size];
        }
    };
}
