/*
 * Holds one widget-store category, with its id, name and widget count, set through the constructor
 * and carried through an Android Parcel; only the name has a getter.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the widget store: {"id", "name", "count" (widgets in it)}.
 */
public class WidgetCategory implements Parcelable {

    public static final Parcelable.Creator<WidgetCategory> CREATOR = new Parcelable.Creator<WidgetCategory>() {
        @Override
        public WidgetCategory createFromParcel(Parcel source) {
            return new WidgetCategory(source);
        }

        @Override
        public WidgetCategory[] newArray(int size) {
            return new WidgetCategory[size];
        }
    };

    private int id;
    private String name;
    private int count;

    public WidgetCategory(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /**
     * Reads id, name and count in the order writeToParcel writes them; a change on one side must
     * be matched on the other, or values shift into the wrong fields.
     */
    protected WidgetCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
    }
}
