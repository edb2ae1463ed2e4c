/*
 * Holds one forecast city and moves it between Android components as a Parcelable. The protected
 * Parcel constructor reads back exactly what writeToParcel writes, field by field in the same
 * order (id, name, coord, country). The nested coordinate travels through CoordBean's own CREATOR.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The JSON "city" object of the hourly and daily forecasts:
 * {"id": 2950159, "name": "Berlin", "coord": {"lat": .., "lon": ..}, "country": "DE"}.
 */
public class CityBean implements Parcelable {

    public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
    private long id;
    private String name;
    private CoordBean coord;
    private String country;

    public CityBean() {
    }

    protected CityBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // Passing CoordBean's class loader lets the framework find CoordBean's CREATOR. A coord
        // written as null comes back as null, a case the lat and lon getters cover.
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.country = in.readString();
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * 0 when the coord block is missing.
     */
    public float getLat() {
        return this.coord != null ? this.coord.getLat() : 0.0F;
    }

    public float getLon() {
        return this.coord != null ? this.coord.getLon() : 0.0F;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // Must stay third, matching the read order in the Parcel constructor; reordering either
        // side shifts every later field.
        dest.writeParcelable(this.coord, flags);
        dest.writeString(this.country);
    }
}
