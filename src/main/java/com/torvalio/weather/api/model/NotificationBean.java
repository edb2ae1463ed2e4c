/*
 * Describes one selectable notification style and lets it pass between Android components as a
 * Parcelable. The setters fill it field by field, and the Parcel constructor restores the three
 * fields in the order writeToParcel emits them: style id, image resource id, latest flag.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification style of the personalisation grid: its style id, preview image and whether it
 * is marked as the latest style.
 */
public class NotificationBean implements Parcelable {

    public static final Parcelable.Creator<NotificationBean> CREATOR = new Parcelable.Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel source) {
            return new NotificationBean(source);
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };

    private int styleId;
    private int imageResId;
    private boolean latest;

    public NotificationBean() {
    }

    /**
     * The read order must mirror writeToParcel exactly, because parcel values carry no field
     * names.
     */
    protected NotificationBean(Parcel in) {
        this.styleId = in.readInt();
        this.imageResId = in.readInt();
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.latest = in.readByte() != 0;
    }

    public int getStyleId() {
        return this.styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public boolean isLatest() {
        return this.latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.styleId);
        dest.writeInt(this.imageResId);
        dest.writeByte(this.latest ? (byte) 1 : (byte) 0);
    }
}
