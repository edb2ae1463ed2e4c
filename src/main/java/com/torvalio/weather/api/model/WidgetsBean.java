/*
 * Describes one widget of the widget store, filled by Gson from the server's JSON and carried
 * between components through an Android Parcel. Its identity is the package name: equals and
 * hashCode use only packageX, so lists and sets treat two beans with the same package as one
 * widget even when their state or title differ. widgetState and dialogString are the only fields
 * with setters, so the rest stay as parsed.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One widget of the widget store. Two beans are equal when they name the same package.
 */
public class WidgetsBean implements Parcelable {

    public static final Parcelable.Creator<WidgetsBean> CREATOR = new Parcelable.Creator<WidgetsBean>() {
        @Override
        public WidgetsBean createFromParcel(Parcel source) {
            return new WidgetsBean(source);
        }

        @Override
        public WidgetsBean[] newArray(int size) {
            return new WidgetsBean[size];
        }
    };

    /**
     * 0 download, 1 update, 2 built-in, 3 open (installed).
     */
    @SerializedName("state")
    private int widgetState;
    private String title;
    @SerializedName("package")
    private String packageX;
    private String image;
    private String tagIcon;
    private String downloadUrl;
    private boolean member;
    private boolean hot;
    @SerializedName("new")
    private boolean isNew;
    /**
     * Button text of the download dialog, set on the device only.
     */
    private transient String dialogString;

    /**
     * For Gson.
     */
    public WidgetsBean() {
    }

    protected WidgetsBean(Parcel in) {
        this.widgetState = in.readInt();
        this.title = in.readString();
        this.packageX = in.readString();
        this.image = in.readString();
        this.tagIcon = in.readString();
        this.downloadUrl = in.readString();
        // Each flag travels as a byte; any non-zero byte reads as true, and writeToParcel writes 1
        // or 0.
        this.member = in.readByte() != 0;
        this.hot = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        // dialogString is transient, so Gson neither reads nor writes it, but the Parcel carries
        // it as the last field.
        this.dialogString = in.readString();
    }

    public int getWidgetState() {
        return this.widgetState;
    }

    public void setWidgetState(int widgetState) {
        this.widgetState = widgetState;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPackageX() {
        return this.packageX;
    }

    public String getImage() {
        return this.image;
    }

    public String getTagIcon() {
        return this.tagIcon;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public boolean isMember() {
        return this.member;
    }

    public boolean ishot() {
        return this.hot;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public String getDialogString() {
        return this.dialogString;
    }

    public void setDialogString(String dialogString) {
        this.dialogString = dialogString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetsBean)) {
            return false;
        }
        // A bean whose package is null equals another bean with a null package, and never one that
        // has a package.
        String other = ((WidgetsBean) o).packageX;
        return packageX != null ? packageX.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: hashing the package alone keeps equal beans in the same hash bucket, and
        // a null package hashes to 0.
        return packageX != null ? packageX.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.widgetState);
        dest.writeString(this.title);
        dest.writeString(this.packageX);
        dest.writeString(this.image);
        dest.writeString(this.tagIcon);
        dest.writeString(this.downloadUrl);
        // Booleans go out as 1 or 0 bytes in member, hot, isNew order, the order the Parcel
        // constructor reads them back.
        dest.writeByte(this.member ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.dialogString);
    }
}
