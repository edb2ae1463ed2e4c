/*
 * Describes a typhoon warning that Gson fills, that can be cached, and that can be sent through an
 * Android Parcel. The outer object holds one nested AreaBean with two strings, a map image and the
 * warning text, plus the createTime it inherits from CacheableModel. In each class, writeToParcel
 * and the Parcel constructor handle the same fields in the same order. A field added to one side
 * must therefore go at the same position in the other.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.v3.CacheableModel;

/**
 * Typhoon warning: {"area": {"img": map URL, "test": text}}, both null when no typhoon is near.
 */
public class TyphooneAlert extends CacheableModel implements Parcelable {

    /**
     * Android looks up this public static CREATOR by name to rebuild the object from a Parcel;
     * newArray only allocates an array of the requested size.
     */
    public static final Parcelable.Creator<TyphooneAlert> CREATOR = new Parcelable.Creator<TyphooneAlert>() {
        @Override
        public TyphooneAlert createFromParcel(Parcel source) {
            return new TyphooneAlert(source);
        }

        @Override
        public TyphooneAlert[] newArray(int size) {
            return new TyphooneAlert[size];
        }
    };

    private AreaBean area;

    /**
     * For Gson.
     */
    public TyphooneAlert() {
    }

    protected TyphooneAlert(Parcel in) {
        // AreaBean's class loader lets the Parcel resolve the nested class that writeParcelable
        // recorded; a null area written there reads back as null.
        this.area = in.readParcelable(AreaBean.class.getClassLoader());
        // Reads the inherited createTime after the area, the same order writeToParcel uses, so the
        // stored time survives the trip.
        this.createTime = in.readLong();
    }

    public AreaBean getArea() {
        return this.area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.area, flags);
        dest.writeLong(this.createTime);
    }

    public static class AreaBean implements Parcelable {

        public static final Parcelable.Creator<AreaBean> CREATOR = new Parcelable.Creator<AreaBean>() {
            @Override
            public AreaBean createFromParcel(Parcel source) {
                return new AreaBean(source);
            }

            @Override
            public AreaBean[] newArray(int size) {
                return new AreaBean[size];
            }
        };

        private String img;
        /**
         * The warning text (the JSON key is "test").
         */
        private String test;

        /**
         * For Gson.
         */
        public AreaBean() {
        }

        /**
         * Reads img before test, matching writeString order below; swapping either side would put
         * the map URL into the warning text.
         */
        protected AreaBean(Parcel in) {
            this.img = in.readString();
            this.test = in.readString();
        }

        public String getImg() {
            return this.img;
        }

        public String getTest() {
            return this.test;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.img);
            dest.writeString(this.test);
        }
    }
}
