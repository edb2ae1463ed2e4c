/*
 * Holds one ski resort's forecast and slope report, filled by Gson through the no-argument
 * constructors and passed between Android components as a Parcelable. Each level parcels itself.
 * SkiPark writes its two strings, then the three nested beans through writeParcelable, then the
 * inherited createTime. StermBean and SevendaysBean write their period lists with writeTypedList,
 * and each nested PeriodsBean and SkiBean writes its primitive fields. Every protected Parcel
 * constructor must read the same fields in the same order as the matching writeToParcel, or all
 * later values shift.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.v3.CacheableModel;

import java.util.List;

/**
 * Answer of the vendor's skiInfo endpoint for one resort: the 36-hour periods ("sterm"), the
 * seven-day periods ("sevendays") and the slope report ("ski").
 */
public class SkiPark extends CacheableModel implements Parcelable {

    /**
     * Android looks up this public static CREATOR field by name to rebuild a SkiPark from a
     * Parcel; newArray serves array-typed reads.
     */
    public static final Parcelable.Creator<SkiPark> CREATOR = new Parcelable.Creator<SkiPark>() {
        @Override
        public SkiPark createFromParcel(Parcel source) {
            return new SkiPark(source);
        }

        @Override
        public SkiPark[] newArray(int size) {
            return new SkiPark[size];
        }
    };

    /**
     * The resort name and code, both carried through the Parcel as strings.
     */
    private String park;
    private String code;
    private StermBean sterm;
    private SevendaysBean sevendays;
    private SkiBean ski;

    /**
     * For Gson.
     */
    public SkiPark() {
    }

    protected SkiPark(Parcel in) {
        this.park = in.readString();
        this.code = in.readString();
        // Each nested bean is read with its own class's loader so Android can locate that bean's
        // CREATOR. A bean written as null comes back as null, so getSterm, getSevendays and getSki
        // may return null, for example when the JSON answer lacked that block.
        this.sterm = in.readParcelable(StermBean.class.getClassLoader());
        this.sevendays = in.readParcelable(SevendaysBean.class.getClassLoader());
        this.ski = in.readParcelable(SkiBean.class.getClassLoader());
        // createTime is inherited from CacheableModel. It is restored last because writeToParcel
        // writes it last, which keeps its value across a parcel round trip.
        this.createTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.park);
        dest.writeString(this.code);
        // The nested beans sit between the strings and createTime; a new field must be added at
        // the same position here and in the Parcel constructor.
        dest.writeParcelable(this.sterm, flags);
        dest.writeParcelable(this.sevendays, flags);
        dest.writeParcelable(this.ski, flags);
        dest.writeLong(this.createTime);
    }

    public String getPark() {
        return this.park;
    }

    public StermBean getSterm() {
        return this.sterm;
    }

    public SevendaysBean getSevendays() {
        return this.sevendays;
    }

    public SkiBean getSki() {
        return this.ski;
    }

    /**
     * The coming 36 hours in periods.
     */
    public static class StermBean implements Parcelable {

        public static final Parcelable.Creator<StermBean> CREATOR = new Parcelable.Creator<StermBean>() {
            @Override
            public StermBean createFromParcel(Parcel source) {
                return new StermBean(source);
            }

            @Override
            public StermBean[] newArray(int size) {
                return new StermBean[size];
            }
        };

        /**
         * Inside StermBean this name resolves to the nested StermBean.PeriodsBean, not the
         * package-level PeriodsBean model, because a member class shadows a type of the same
         * package. Each element holds one period of the coming 36 hours.
         */
        private List<PeriodsBean> periods;

        /**
         * For Gson.
         */
        public StermBean() {
        }

        protected StermBean(Parcel in) {
            // createTypedArrayList rebuilds the list with the nested PeriodsBean.CREATOR. It pairs
            // with writeTypedList, which writes a count followed by each element, and a list
            // written as null comes back null.
            this.periods = in.createTypedArrayList(PeriodsBean.CREATOR);
        }

        /**
         * Returns the held list itself, so changes made by a caller show up in this bean and in
         * any later parcel.
         */
        public List<PeriodsBean> getPeriods() {
            return this.periods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.periods);
        }

        public static class PeriodsBean implements Parcelable {

            /**
             * This CREATOR is separate from SevendaysBean.PeriodsBean's. Each list must be read
             * with the CREATOR of the class that wrote its elements, since the two field layouts
             * differ.
             */
            public static final Parcelable.Creator<PeriodsBean> CREATOR = new Parcelable.Creator<PeriodsBean>() {
                @Override
                public PeriodsBean createFromParcel(Parcel source) {
                    return new PeriodsBean(source);
                }

                @Override
                public PeriodsBean[] newArray(int size) {
                    return new PeriodsBean[size];
                }
            };

            /**
             * Local weekday and time separated by one space, e.g. "Mon 6PM".
             */
            private String stdayforcurrent;
            /**
             * Chance of precipitation in percent.
             */
            private int pp;
            /**
             * Temperature in degrees Fahrenheit.
             */
            private int it;
            /**
             * Wind speed in miles per hour.
             */
            private int w;
            /**
             * Wind direction, e.g. "NW".
             */
            private String wd;

            /**
             * For Gson.
             */
            public PeriodsBean() {
            }

            /**
             * Reads a string, three ints and a string in writeToParcel's order: day label,
             * precipitation percent, Fahrenheit temperature, wind speed in mph, wind direction.
             */
            protected PeriodsBean(Parcel in) {
                this.stdayforcurrent = in.readString();
                this.pp = in.readInt();
                this.it = in.readInt();
                this.w = in.readInt();
                this.wd = in.readString();
            }

            public String getStdayforcurrent() {
                return this.stdayforcurrent;
            }

            public int getPp() {
                return this.pp;
            }

            public int getIt() {
                return this.it;
            }

            public int getW() {
                return this.w;
            }

            public String getWd() {
                return this.wd;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.stdayforcurrent);
                dest.writeInt(this.pp);
                dest.writeInt(this.it);
                dest.writeInt(this.w);
                dest.writeString(this.wd);
            }
        }
    }

    /**
     * The coming seven days, one period per day.
     */
    public static class SevendaysBean implements Parcelable {

        public static final Parcelable.Creator<SevendaysBean> CREATOR = new Parcelable.Creator<SevendaysBean>() {
            @Override
            public SevendaysBean createFromParcel(Parcel source) {
                return new SevendaysBean(source);
            }

            @Override
            public SevendaysBean[] newArray(int size) {
                return new SevendaysBean[size];
            }
        };

        /**
         * Resolves to SevendaysBean.PeriodsBean, the member class declared below, so its elements
         * carry daily min, max and feels-like values instead of StermBean's hourly fields.
         */
        private List<PeriodsBean> periods;

        /**
         * For Gson.
         */
        public SevendaysBean() {
        }

        protected SevendaysBean(Parcel in) {
            // Uses SevendaysBean.PeriodsBean.CREATOR, matching the writeTypedList call in
            // writeToParcel.
            this.periods = in.createTypedArrayList(PeriodsBean.CREATOR);
        }

        public List<PeriodsBean> getPeriods() {
            return this.periods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.periods);
        }

        public static class PeriodsBean implements Parcelable {

            public static final Parcelable.Creator<PeriodsBean> CREATOR = new Parcelable.Creator<PeriodsBean>() {
                @Override
                public PeriodsBean createFromParcel(Parcel source) {
                    return new PeriodsBean(source);
                }

                @Override
                public PeriodsBean[] newArray(int size) {
                    return new PeriodsBean[size];
                }
            };

            /**
             * Local date with the full weekday first, e.g. "Monday, January 6".
             */
            private String cdate;
            /**
             * Temperatures in degrees Fahrenheit.
             */
            private int imperial_temperatureMin;
            /**
             * Also in degrees Fahrenheit, as noted on the minimum.
             */
            private int imperial_temperatureMax;
            private int imperial_feelsLike;
            /**
             * Condition text of the day, e.g. "snow".
             */
            private String icd;

            /**
             * For Gson.
             */
            public PeriodsBean() {
            }

            /**
             * The order here is cdate, min, max, feels-like, icd. A mismatch with writeToParcel
             * would put the maximum into the minimum, and so on down the fields.
             */
            protected PeriodsBean(Parcel in) {
                this.cdate = in.readString();
                this.imperial_temperatureMin = in.readInt();
                this.imperial_temperatureMax = in.readInt();
                this.imperial_feelsLike = in.readInt();
                this.icd = in.readString();
            }

            public String getCdate() {
                return this.cdate;
            }

            public int getImperial_temperatureMin() {
                return this.imperial_temperatureMin;
            }

            public int getImperial_temperatureMax() {
                return this.imperial_temperatureMax;
            }

            public int getImperial_feelsLike() {
                return this.imperial_feelsLike;
            }

            public String getIcd() {
                return this.icd;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.cdate);
                dest.writeInt(this.imperial_temperatureMin);
                dest.writeInt(this.imperial_temperatureMax);
                dest.writeInt(this.imperial_feelsLike);
                dest.writeString(this.icd);
            }
        }
    }

    /**
     * Slope report: open and total runs and lifts, snow depth and the last 24 hours' snowfall in
     * centimetres, each depth with its share of a full gauge (0..1).
     */
    public static class SkiBean implements Parcelable {

        public static final Parcelable.Creator<SkiBean> CREATOR = new Parcelable.Creator<SkiBean>() {
            @Override
            public SkiBean createFromParcel(Parcel source) {
                return new SkiBean(source);
            }

            @Override
            public SkiBean[] newArray(int size) {
                return new SkiBean[size];
            }
        };

        /**
         * Per the getter comments, runs_open_blue counts open runs and runs_open_gray counts all
         * runs; with 12 and 40, 12 of 40 runs are open.
         */
        private int runs_open_blue;
        private int runs_open_gray;
        private int lifts_open_blue;
        private int lifts_open_gray;
        /**
         * A fraction of a full gauge in the range 0..1, so 0.35 means 35% of a full gauge;
         * snowDepth holds the matching depth in centimetres.
         */
        private float snowPercent;
        private int snowDepth;
        private float lastSnowPercent;
        private int lastSnowDepth;

        /**
         * For Gson.
         */
        public SkiBean() {
        }

        /**
         * Reads eight fields in writeToParcel's order: four ints, then a float and int pair for
         * the total snow and another for the last 24 hours.
         */
        protected SkiBean(Parcel in) {
            this.runs_open_blue = in.readInt();
            this.runs_open_gray = in.readInt();
            this.lifts_open_blue = in.readInt();
            this.lifts_open_gray = in.readInt();
            this.snowPercent = in.readFloat();
            this.snowDepth = in.readInt();
            this.lastSnowPercent = in.readFloat();
            this.lastSnowDepth = in.readInt();
        }

        /**
         * Open runs.
         */
        public int getRuns_open_blue() {
            return this.runs_open_blue;
        }

        /**
         * All runs.
         */
        public int getRuns_open_gray() {
            return this.runs_open_gray;
        }

        public int getLifts_open_blue() {
            return this.lifts_open_blue;
        }

        public int getLifts_open_gray() {
            return this.lifts_open_gray;
        }

        public float getSnowPercent() {
            return this.snowPercent;
        }

        public int getSnowDepth() {
            return this.snowDepth;
        }

        public float getLastSnowPercent() {
            return this.lastSnowPercent;
        }

        public int getLastSnowDepth() {
            return this.lastSnowDepth;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writing order must match the Parcel constructor. Ints and floats are untagged
            // four-byte values, so a swapped float and int would be reinterpreted rather than
            // rejected.
            dest.writeInt(this.runs_open_blue);
            dest.writeInt(this.runs_open_gray);
            dest.writeInt(this.lifts_open_blue);
            dest.writeInt(this.lifts_open_gray);
            dest.writeFloat(this.snowPercent);
            dest.writeInt(this.snowDepth);
            dest.writeFloat(this.lastSnowPercent);
            dest.writeInt(this.lastSnowDepth);
        }
    }
}
