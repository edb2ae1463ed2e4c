/*
 * Holds a daily forecast: top-level code, message, city, count, a list of per-day records and a
 * time zone, with Gson mapping the JSON keys "temp", "weather" and "deg" onto differently named
 * day fields. Each call to getWeathers copies the forecast's current timeZoneModel into every day
 * record, so the days follow whatever zone was last set on the outer model. Both the outer model
 * and each day write their fields to a Parcel in a fixed order, and their Parcel constructors must
 * read them back in exactly that order. Every capability method at both levels reports version 1
 * and no real-feel, night or time-zone support.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.VersionedCapabilities;
import com.torvalio.weather.api.WeatherSourceType;
import com.torvalio.weather.api.v3.CacheableModel;
import com.torvalio.weather.base.utils.WindUtils;

import java.util.List;

/**
 * Daily forecast parsed by Gson and passed through Parcels. Only cod, message, city, cnt, list and
 * timeZoneModel are written to a Parcel, so a rebuilt copy has sourceType 0 until it is set again.
 */
public class WeatherDailyModel extends CacheableModel implements Parcelable, VersionedCapabilities, WeatherSourceType {

    private String cod;
    private double message;
    private CityBean city;
    private int cnt;
    private List<WeatherDailyInfo> list;
    /**
     * Marked transient, so Gson neither fills nor writes it; a parsed model keeps 0 until
     * setSourceType is called.
     */
    private transient int sourceType;
    /**
     * Not transient, so Gson can fill it from JSON as well as setTimeZoneModel; getWeathers is
     * what spreads it to the days.
     */
    protected TimeZoneModel timeZoneModel;

    public WeatherDailyModel() {
    }

    public CityBean getCity() {
        return city;
    }

    public int getCnt() {
        return cnt;
    }

    public String getCod() {
        return cod;
    }

    /**
     * Returns an empty string rather than null when no city was parsed, so callers can use the
     * result without a null check.
     */
    public String getCountry() {
        return city != null ? city.getCountry() : "";
    }

    /**
     * Falls back to 0 when city is null, which is the same value a real coordinate of zero would
     * give.
     */
    public float getLat() {
        return city != null ? city.getLat() : 0;
    }

    public float getLon() {
        return city != null ? city.getLon() : 0;
    }

    public double getMessage() {
        return message;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    /**
     * Sets timeZoneModel on every day before returning the list field itself, so changes to the
     * returned list change this model. A zone set later reaches the days only on the next call.
     * Returns null when no list was parsed.
     */
    public List<WeatherDailyInfo> getWeathers() {
        if (list != null) {
            for (WeatherDailyInfo item : list) {
                item.setTimeZoneModel(timeZoneModel);
            }
        }
        return list;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is cod, message, city, cnt, list, timeZoneModel; the Parcel constructor
        // reads in this same order, and reordering either side shifts every later field.
        dest.writeString(this.cod);
        dest.writeDouble(this.message);
        dest.writeParcelable(this.city, flags);
        dest.writeInt(this.cnt);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so a missing list survives the round trip.
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    /**
     * Rebuilds the model from a Parcel by reading fields in writeToParcel's order. The bean
     * classes' class loaders are passed so the nested Parcelables can be created.
     */
    protected WeatherDailyModel(Parcel in) {
        this.cod = in.readString();
        this.message = in.readDouble();
        this.city = in.readParcelable(CityBean.class.getClassLoader());
        this.cnt = in.readInt();
        this.list = in.createTypedArrayList(WeatherDailyInfo.CREATOR);
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public static final Creator<WeatherDailyModel> CREATOR = new Creator<WeatherDailyModel>() {
        @Override
        public WeatherDailyModel createFromParcel(Parcel source) {
            return new WeatherDailyModel(source);
        }

        @Override
        public WeatherDailyModel[] newArray(int size) {
            return new WeatherDailyModel[size];
        }
    };

    /**
     * One forecast day. Temperatures come from tempBean, and conditions come from the first entry
     * of weather. The time zone is pushed in by the outer model rather than parsed per day.
     */
    public static class WeatherDailyInfo implements Parcelable, VersionedCapabilities {
        private long dt;
        @SerializedName("temp")
        private TempBean tempBean;
        private float pressure;
        private int humidity;
        @SerializedName("weather")
        private List<WeatherBean> weather;
        private float speed;
        @SerializedName("deg")
        private float degrees;
        private int force;
        private int clouds;
        private float rain;
        private float uv;
        protected TimeZoneModel timeZoneModel;

        public WeatherDailyInfo() {
        }

        public int getClouds() {
            return clouds;
        }

        /**
         * dt holds seconds and is returned in milliseconds; for example, 86400 becomes 86400000.
         * The multiply is done in long, so it does not overflow int.
         */
        public long getDt() {
            return dt * 1000;
        }

        public int getForce() {
            return force;
        }

        public int getHumidity() {
            return humidity;
        }

        /**
         * Scales rain down by 100; for example, a rain value of 35 gives 0.35.
         */
        public float getPrecip() {
            return rain / 100;
        }

        public float getPressure() {
            return pressure;
        }

        public float getRain() {
            return rain;
        }

        /**
         * The real-feel getters return the plain min or max temperature, matching canRealFeeling
         * returning false. The night variants return the same daytime values.
         */
        public float getRealFeelTempMax() {
            return getTempMax();
        }

        public float getRealFeelTempMaxFah() {
            return celsiusToFahrenheit(getRealFeelTempMax());
        }

        public float getRealFeelTempMaxNight() {
            return getTempMax();
        }

        public float getRealFeelTempMaxNightFah() {
            return celsiusToFahrenheit(getRealFeelTempMaxNight());
        }

        public float getRealFeelTempMin() {
            return getTempMin();
        }

        public float getRealFeelTempMinFah() {
            return celsiusToFahrenheit(getRealFeelTempMin());
        }

        public float getRealFeelTempMinNight() {
            return getTempMin();
        }

        public float getRealFeelTempMinNightFah() {
            return celsiusToFahrenheit(getRealFeelTempMinNight());
        }

        public float getTempDay() {
            // Each temperature getter yields 0 when tempBean is missing, so its Fahrenheit variant
            // yields 32.
            return tempBean != null ? tempBean.getDay() : 0;
        }

        public float getTempDayFah() {
            return celsiusToFahrenheit(getTempDay());
        }

        public float getTempEve() {
            return tempBean != null ? tempBean.getEve() : 0;
        }

        public float getTempEveFah() {
            return celsiusToFahrenheit(getTempEve());
        }

        public float getTempMax() {
            return tempBean != null ? tempBean.getMax() : 0;
        }

        public float getTempMaxFah() {
            return celsiusToFahrenheit(getTempMax());
        }

        public float getTempMin() {
            return tempBean != null ? tempBean.getMin() : 0;
        }

        public float getTempMinFah() {
            return celsiusToFahrenheit(getTempMin());
        }

        public float getTempMorn() {
            return tempBean != null ? tempBean.getMorn() : 0;
        }

        public float getTempMornFah() {
            return celsiusToFahrenheit(getTempMorn());
        }

        public float getTempNigh() {
            return tempBean != null ? tempBean.getNight() : 0;
        }

        public float getTempNighFah() {
            return celsiusToFahrenheit(getTempNigh());
        }

        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public boolean hasNightData() {
            return false;
        }

        @Override
        public boolean hasTimeZone() {
            return false;
        }

        public float getUv() {
            return uv;
        }

        public String getWeatherDesc() {
            // Reads only the first weather entry, and returns null when the list is missing or
            // empty.
            return weather != null && !weather.isEmpty() ? weather.get(0).getDescription() : null;
        }

        public String getWeatherDescNight() {
            // There is no separate night data, matching hasNightData returning false, so the night
            // description, icon and ID repeat the day values.
            return getWeatherDesc();
        }


        public int getWeatherID() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherID() : 0;
        }

        public String getWeatherIcon() {
            // Returns the same value as getWeatherNewIcon, because both read getWeatherNewIcon of
            // the first entry.
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIcon() : null;
        }

        public String getWeatherIconNight() {
            return getWeatherIcon();
        }

        public String getWeatherNewIcon() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIcon() : null;
        }

        public String getWeatherNewIconWidget() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIconWidget() : null;
        }

        public String getWeatherNewIconWidgetCenter() {
            return weather != null && !weather.isEmpty() ? weather.get(0).getWeatherNewIconWidgetCenter() : null;
        }

        public int getWeatherNightID() {
            return getWeatherID();
        }

        public String getWindDegrees() {
            // Passes the raw degrees to WindUtils.toDirection to get a direction string instead of
            // a number.
            return WindUtils.toDirection(degrees);
        }

        public float getWindSpeed() {
            return speed;
        }

        public float getWindSpeedNight() {
            // Uses the same single speed as getWindSpeed.
            return speed;
        }

        public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is dt, tempBean, pressure, humidity, weather, speed, degrees, force,
            // clouds, rain, uv, timeZoneModel. The Parcel constructor below must read in exactly
            // this order.
            dest.writeLong(this.dt);
            dest.writeParcelable(this.tempBean, flags);
            dest.writeFloat(this.pressure);
            dest.writeInt(this.humidity);
            dest.writeTypedList(this.weather);
            dest.writeFloat(this.speed);
            dest.writeFloat(this.degrees);
            dest.writeInt(this.force);
            dest.writeInt(this.clouds);
            dest.writeFloat(this.rain);
            dest.writeFloat(this.uv);
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        /**
         * Reads the fields in writeToParcel's order, including the time zone, so a day parceled on
         * its own keeps its zone.
         */
        protected WeatherDailyInfo(Parcel in) {
            this.dt = in.readLong();
            this.tempBean = in.readParcelable(TempBean.class.getClassLoader());
            this.pressure = in.readFloat();
            this.humidity = in.readInt();
            this.weather = in.createTypedArrayList(WeatherBean.CREATOR);
            this.speed = in.readFloat();
            this.degrees = in.readFloat();
            this.force = in.readInt();
            this.clouds = in.readInt();
            this.rain = in.readFloat();
            this.uv = in.readFloat();
            this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        }

        public static final Creator<WeatherDailyInfo> CREATOR = new Creator<WeatherDailyInfo>() {
            @Override
            public WeatherDailyInfo createFromParcel(Parcel source) {
                return new WeatherDailyInfo(source);
            }

            @Override
            public WeatherDailyInfo[] newArray(int size) {
                return new WeatherDailyInfo[size];
            }
        };

        /**
         * Float arithmetic; for example, 20 gives 20 × 9 = 180, then 180 / 5 = 36, then 36 + 32 =
         * 68.
         */
        public static float celsiusToFahrenheit(float value) {
            return value * 9 / 5 + 32;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public boolean canRealFeeling() {
            return false;
        }

        /**
         * No parsed field backs the gust, amounts, sun and moon times, moon phase and max UV
         * getters, so they return fixed zeros or empty strings.
         */
        public float getWindGust() {
            return 0;
        }

        public float getWindGustNight() {
            return 0;
        }

        public String getWindDegreesNight() {
            return "";
        }

        public float getIceAmount() {
            return 0;
        }

        public float getSnowAmount() {
            return 0;
        }

        public float getRainAmount() {
            return 0;
        }

        public long getSunrise() {
            return 0;
        }

        public long getSunset() {
            return 0;
        }

        public long getMoonrise() {
            return 0;
        }

        public long getMoonset() {
            return 0;
        }

        public String getMoonPhase() {
            return "";
        }

        public String getMoonPhaseDesc() {
            return "";
        }

        public long getMoonAge() {
            return 0;
        }

        public float getMaxUvIndex() {
            return 0;
        }
    }

    /**
     * Returns an empty string whatever was parsed.
     */
    public String getCastWeatherDesc() {
        return "";
    }

    @Override
    public int getVersion() {
        // The outer model reports the same capability answers as each day: version 1, and false
        // for real feel, night data and time zone.
        return 1;
    }

    @Override
    public boolean canRealFeeling() {
        return false;
    }

    @Override
    public boolean hasNightData() {
        return false;
    }


    @Override
    public boolean hasTimeZone() {
        return false;
    }
}
