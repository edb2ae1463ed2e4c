/*
 * Holds one day of a daily forecast as Gson maps it, using nested Parcelable types for the sun,
 * the moon, temperature ranges, named air and pollen indices and the two half-days. Most getters
 * flatten nested objects into plain values and return 0, 0f or "" when an object or value is
 * absent, while getDay, getNight and getUvIndex return objects that may be null. getUvIndex finds
 * the UV entry by scanning AirAndPollen for the UV_INDEX name. Each type parcels its fields in
 * declaration order, and each Parcel constructor must read them back in that same order.
 */
package com.torvalio.weather.apiv3.model.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.apiv3.model.UnitValueBean;
import com.torvalio.weather.apiv3.model.ForecastWindBean;

import java.util.List;

/**
 * One day of the daily forecast. Times are epoch seconds (EpochDate is the local midnight that
 * starts the day); temperatures are in the unit system asked for (metric: °C). Day and Night
 * describe the two halves of the day. AirAndPollen lists indices by Name, among them "UVIndex".
 */
public class DailyForecastBean implements Parcelable {

    /**
     * The AirAndPollen entry that carries the day's maximum UV index.
     */
    public static final String UV_INDEX = "UVIndex";

    /**
     * Epoch seconds as a long; stays 0 when the JSON has no EpochDate, since Gson leaves a
     * primitive at its default.
     */
    @SerializedName("EpochDate")
    private long epochDate;
    @SerializedName("Sun")
    private SunBean sun;
    @SerializedName("Moon")
    private MoonBean moon;
    @SerializedName("Temperature")
    private RangeBean temperature;
    @SerializedName("RealFeelTemperature")
    private RangeBean realFeelTemperature;
    @SerializedName("AirAndPollen")
    private List<AirAndPollenBean> airAndPollen;
    @SerializedName("Day")
    private DayBean day;
    @SerializedName("Night")
    private DayBean night;

    public DailyForecastBean() {
    }

    public long getEpochDate() {
        return epochDate;
    }

    /**
     * Epoch seconds; 0 when the JSON has no Sun (polar day or night has no rise or set either).
     */
    public long getSunrise() {
        return sun != null ? sun.epochRise : 0;
    }

    /**
     * No Sun object gives 0, and a Sun without EpochSet also gives 0 because the primitive keeps
     * its default.
     */
    public long getSunset() {
        return sun != null ? sun.epochSet : 0;
    }

    /**
     * Moonrise and moonset follow the same rules as the sun getters: 0 when the JSON has no Moon
     * or lacks the field.
     */
    public long getMoonrise() {
        return moon != null ? moon.epochRise : 0;
    }

    public long getMoonset() {
        return moon != null ? moon.epochSet : 0;
    }

    /**
     * The phase name ("WaxingGibbous"), or "" when the JSON has no Moon.
     */
    public String getMoonPhase() {
        // Checks both the Moon object and its phase, so a Moon without Phase also yields "" rather
        // than null.
        return moon != null && moon.phase != null ? moon.phase : "";
    }

    /**
     * Days since the new moon.
     */
    public int getMoonAge() {
        // 0 when the JSON has no Moon, and also when the Moon lacks Age, since the primitive keeps
        // its default.
        return moon != null ? moon.age : 0;
    }

    /**
     * Two fallbacks in series: a missing Temperature passes null to valueOf, and valueOf turns a
     * missing bound into 0f. For example, a Temperature holding only Minimum {"Value": 12.0} gives
     * getTempMin() 12.0 and getTempMax() 0f.
     */
    public float getTempMax() {
        return valueOf(temperature != null ? temperature.maximum : null);
    }

    public float getTempMin() {
        return valueOf(temperature != null ? temperature.minimum : null);
    }

    /**
     * Same two-step fallback as the temperature getters, applied to RealFeelTemperature.
     */
    public float getRealFeelTempMax() {
        return valueOf(realFeelTemperature != null ? realFeelTemperature.maximum : null);
    }

    public float getRealFeelTempMin() {
        return valueOf(realFeelTemperature != null ? realFeelTemperature.minimum : null);
    }

    /**
     * May be null when the JSON has no Day; unlike the flattened getters, no default is supplied,
     * and getNight behaves the same way.
     */
    public DayBean getDay() {
        return day;
    }

    public DayBean getNight() {
        return night;
    }

    /**
     * The AirAndPollen entry named "UVIndex", or null.
     */
    public AirAndPollenBean getUvIndex() {
        // Linear scan that returns the first matching entry, so a duplicate UVIndex entry later in
        // the list is ignored; null entries are skipped.
        if (airAndPollen != null) {
            for (AirAndPollenBean bean : airAndPollen) {
                // The constant comes first in the equals call, so an entry whose name is null
                // compares false instead of throwing.
                if (bean != null && UV_INDEX.equals(bean.name)) {
                    return bean;
                }
            }
        }
        // Reached when the list is null or empty, or has no entry named exactly "UVIndex"; the
        // match is case-sensitive.
        return null;
    }

    /**
     * Shared fallback for the four temperature getters: a null bean becomes 0f, so a missing value
     * and a real 0 both read as 0f.
     */
    private static float valueOf(UnitValueBean bean) {
        return bean != null ? bean.getValue() : 0f;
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
        dest.writeLong(this.epochDate);
        // Nested objects go through writeParcelable, which records the class name and allows null;
        // the constructor reads each one back with that type's loader.
        dest.writeParcelable(this.sun, flags);
        dest.writeParcelable(this.moon, flags);
        dest.writeParcelable(this.temperature, flags);
        dest.writeParcelable(this.realFeelTemperature, flags);
        // Written with writeTypedList and read back by createTypedArrayList with
        // AirAndPollenBean.CREATOR, which keeps an absent list null.
        dest.writeTypedList(this.airAndPollen);
        dest.writeParcelable(this.day, flags);
        dest.writeParcelable(this.night, flags);
    }

    /**
     * Reads in the exact order of writeToParcel. Adding a field to one method but not the other,
     * or at a different position, corrupts every later read.
     */
    protected DailyForecastBean(Parcel in) {
        this.epochDate = in.readLong();
        this.sun = in.readParcelable(SunBean.class.getClassLoader());
        this.moon = in.readParcelable(MoonBean.class.getClassLoader());
        this.temperature = in.readParcelable(RangeBean.class.getClassLoader());
        this.realFeelTemperature = in.readParcelable(RangeBean.class.getClassLoader());
        this.airAndPollen = in.createTypedArrayList(AirAndPollenBean.CREATOR);
        this.day = in.readParcelable(DayBean.class.getClassLoader());
        this.night = in.readParcelable(DayBean.class.getClassLoader());
    }

    /**
     * Used by Android to unparcel a single bean, and by the createTypedArrayList call in
     * DailyCastModel to rebuild the forecast list.
     */
    public static final Parcelable.Creator<DailyForecastBean> CREATOR = new Parcelable.Creator<DailyForecastBean>() {
        @Override
        public DailyForecastBean createFromParcel(Parcel source) {
            return new DailyForecastBean(source);
        }

        @Override
        public DailyForecastBean[] newArray(int size) {
            return new DailyForecastBean[size];
        }
    };

    /**
     * Sunrise and sunset, epoch seconds.
     */
    public static class SunBean implements Parcelable {

        /**
         * Epoch seconds; each of these stays 0 when its key is missing.
         */
        @SerializedName("EpochRise")
        private long epochRise;
        @SerializedName("EpochSet")
        private long epochSet;

        public SunBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.epochRise);
            dest.writeLong(this.epochSet);
        }

        protected SunBean(Parcel in) {
            this.epochRise = in.readLong();
            this.epochSet = in.readLong();
        }

        public static final Parcelable.Creator<SunBean> CREATOR = new Parcelable.Creator<SunBean>() {
            @Override
            public SunBean createFromParcel(Parcel source) {
                return new SunBean(source);
            }

            @Override
            public SunBean[] newArray(int size) {
                return new SunBean[size];
            }
        };
    }

    /**
     * Moonrise and moonset (epoch seconds), the phase name and the age in days.
     */
    public static class MoonBean implements Parcelable {

        @SerializedName("EpochRise")
        private long epochRise;
        @SerializedName("EpochSet")
        private long epochSet;
        @SerializedName("Phase")
        private String phase;
        /**
         * Whole days; an absent Age stays 0.
         */
        @SerializedName("Age")
        private int age;

        public MoonBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.epochRise);
            dest.writeLong(this.epochSet);
            // Phase may be null and round-trips as null through writeString and readString.
            dest.writeString(this.phase);
            dest.writeInt(this.age);
        }

        /**
         * Reads two longs, a string and an int, in write order.
         */
        protected MoonBean(Parcel in) {
            this.epochRise = in.readLong();
            this.epochSet = in.readLong();
            this.phase = in.readString();
            this.age = in.readInt();
        }

        public static final Parcelable.Creator<MoonBean> CREATOR = new Parcelable.Creator<MoonBean>() {
            @Override
            public MoonBean createFromParcel(Parcel source) {
                return new MoonBean(source);
            }

            @Override
            public MoonBean[] newArray(int size) {
                return new MoonBean[size];
            }
        };
    }

    /**
     * The lowest and highest value of the day.
     */
    public static class RangeBean implements Parcelable {

        /**
         * Either bound may be null; DailyForecastBean reads them through valueOf, which maps null
         * to 0f.
         */
        @SerializedName("Minimum")
        private UnitValueBean minimum;
        @SerializedName("Maximum")
        private UnitValueBean maximum;

        public RangeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.minimum, flags);
            dest.writeParcelable(this.maximum, flags);
        }

        /**
         * Reads minimum and then maximum, the order writeToParcel uses; swapping them would
         * exchange the day's low and high.
         */
        protected RangeBean(Parcel in) {
            this.minimum = in.readParcelable(UnitValueBean.class.getClassLoader());
            this.maximum = in.readParcelable(UnitValueBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<RangeBean> CREATOR = new Parcelable.Creator<RangeBean>() {
            @Override
            public RangeBean createFromParcel(Parcel source) {
                return new RangeBean(source);
            }

            @Override
            public RangeBean[] newArray(int size) {
                return new RangeBean[size];
            }
        };
    }

    /**
     * One named index of the day (e.g. "UVIndex", "AirQuality") with its value and category.
     */
    public static class AirAndPollenBean implements Parcelable {

        /**
         * getUvIndex compares this field with UV_INDEX as an exact, case-sensitive match.
         */
        @SerializedName("Name")
        private String name;
        /**
         * Integer index value, such as the UV index; 0 when absent.
         */
        @SerializedName("Value")
        private int value;
        @SerializedName("Category")
        private String category;

        public AirAndPollenBean() {
        }

        /**
         * The only getter here; the outer class reads name directly, and category is only carried
         * through parcelling.
         */
        public int getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.value);
            dest.writeString(this.category);
        }

        protected AirAndPollenBean(Parcel in) {
            this.name = in.readString();
            this.value = in.readInt();
            this.category = in.readString();
        }

        public static final Parcelable.Creator<AirAndPollenBean> CREATOR = new Parcelable.Creator<AirAndPollenBean>() {
            @Override
            public AirAndPollenBean createFromParcel(Parcel source) {
                return new AirAndPollenBean(source);
            }

            @Override
            public AirAndPollenBean[] newArray(int size) {
                return new AirAndPollenBean[size];
            }
        };
    }

    /**
     * One half of the day (Day: 7-19 h, Night: 19-7 h): icon number, long phrase, chance of
     * precipitation in percent, wind, gusts and the rain amount.
     */
    public static class DayBean implements Parcelable {

        /**
         * Icon number kept as text, like the icon of the current conditions.
         */
        @SerializedName("Icon")
        private String icon;
        @SerializedName("LongPhrase")
        private String longPhrase;
        /**
         * Percent; 0 when absent, the same as a real 0 percent chance.
         */
        @SerializedName("PrecipitationProbability")
        private int precipitationProbability;
        @SerializedName("Wind")
        private ForecastWindBean wind;
        @SerializedName("WindGust")
        private ForecastWindBean windGust;
        /**
         * Null when the JSON has no Rain, so callers must check it before calling getValue.
         */
        @SerializedName("Rain")
        private UnitValueBean rain;

        public DayBean() {
        }

        public String getIcon() {
            return icon;
        }

        public String getLongPhrase() {
            return longPhrase;
        }

        public int getPrecipitationProbability() {
            return precipitationProbability;
        }

        public ForecastWindBean getWind() {
            return wind;
        }

        public ForecastWindBean getWindGust() {
            return windGust;
        }

        public UnitValueBean getRain() {
            return rain;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.longPhrase);
            dest.writeInt(this.precipitationProbability);
            dest.writeParcelable(this.wind, flags);
            dest.writeParcelable(this.windGust, flags);
            dest.writeParcelable(this.rain, flags);
        }

        /**
         * Reads the fields in the order they were written: two strings, an int, then three nested
         * Parcelables.
         */
        protected DayBean(Parcel in) {
            this.icon = in.readString();
            this.longPhrase = in.readString();
            this.precipitationProbability = in.readInt();
            this.wind = in.readParcelable(ForecastWindBean.class.getClassLoader());
            this.windGust = in.readParcelable(ForecastWindBean.class.getClassLoader());
            this.rain = in.readParcelable(UnitValueBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DayBean> CREATOR = new Parcelable.Creator<DayBean>() {
            @Override
            public DayBean createFromParcel(Parcel source) {
                return new DayBean(source);
            }

            @Override
            public DayBean[] newArray(int size) {
                return new DayBean[size];
            }
        };
    }
}
