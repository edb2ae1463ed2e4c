/*
 * Wraps a WeatherReport, a count plus a live string, in a CacheableModel that can move through
 * Parcels. It also overrides the cache validity value with a constant. writeToParcel and the
 * Parcel constructor carry only the nested report, and the report in turn writes count and then
 * live.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.v3.CacheableModel;

public class WeatherReportModel extends CacheableModel implements Parcelable {

    private WeatherReport data;

    public WeatherReport getData() {
        return data;
    }

    public void setData(WeatherReport data) {
        this.data = data;
    }

    @Override
    public long provideDataVaildTime() {
        // 3 * 20 * 1000 evaluates to 60000. It is returned whatever the data holds.
        return 3 * 20 * 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null report is written as a null marker and reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected WeatherReportModel(Parcel in) {
        this.data = in.readParcelable(WeatherReport.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherReportModel> CREATOR = new Parcelable.Creator<WeatherReportModel>() {
        @Override
        public WeatherReportModel createFromParcel(Parcel source) {
            return new WeatherReportModel(source);
        }

        @Override
        public WeatherReportModel[] newArray(int size) {
            return new WeatherReportModel[size];
        }
    };

    public static class WeatherReport implements Parcelable {

        public static final Parcelable.Creator<WeatherReport> CREATOR = new Parcelable.Creator<WeatherReport>() {
            @Override
            public WeatherReport createFromParcel(Parcel source) {
                return new WeatherReport(source);
            }

            @Override
            public WeatherReport[] newArray(int size) {
                return new WeatherReport[size];
            }
        };
        private int count;
        private String live;

        /**
         * Reads count and then live, in the order writeToParcel writes them.
         */
        protected WeatherReport(Parcel in) {
            this.count = in.readInt();
            this.live = in.readString();
        }

        public int getCount() {
            return count;
        }

        public String getLive() {
            return live;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLive(String live) {
            this.live = live;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            dest.writeString(this.live);
        }
    }
}
