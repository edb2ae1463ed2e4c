/*
 * Holds one weather observation parsed by Gson, with JSON keys mapped through @SerializedName, and
 * passes it between Android components as a Parcelable. The nested beans for clouds, main
 * readings, rain and wind each parcel themselves. The outer model writes them with writeParcelable
 * in a fixed order that its Parcel constructor reads back. Callers use flat getters that reach
 * into the nested beans and into the first entry of the weather list, falling back to 0, -1, "",
 * null or true when a part is absent. Fahrenheit getters pass the Celsius-treated values through
 * celsiusToFahrenheit, and capability methods such as getVersion, hasTimeZone and canRealFeeling
 * return fixed answers.
 */
package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.api.VersionedCapabilities;
import com.torvalio.weather.api.WeatherSourceType;
import com.torvalio.weather.api.v3.CacheableModel;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.forecast.WeatherUtils;

import java.util.List;

public class WeatherModel extends CacheableModel implements Parcelable, VersionedCapabilities, WeatherSourceType {

    /**
     * The Android framework looks up this static field to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, so the read order is kept in one place.
     */
    public static final Parcelable.Creator<WeatherModel> CREATOR = new Parcelable.Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel source) {
            return new WeatherModel(source);
        }

        @Override
        public WeatherModel[] newArray(int size) {
            return new WeatherModel[size];
        }
    };
    /**
     * transient, so Gson neither fills it from JSON nor writes it out.
     */
    private transient WeatherEffectModel effectModel;
    private String base;
    private int cod;
    @SerializedName("dt_txt")
    private String dtText;

    /**
     * Every getter that reads this list reads only element 0. A null or empty list makes each of
     * them return its fallback instead of indexing.
     */
    private List<WeatherBean> weather;
    private TempBean temp;

    private CoordBean coord;
    private MainBean main;
    private SysBean sys;
    private RainBean rain;
    private WindBean wind;
    private CloudsBean clouds;
    private long dt;
    @SerializedName("id")
    private int cityID;
    @SerializedName("name")
    protected String cityName;

    /**
     * Set after parsing through setTimeZoneModel and carried as the last value in the parcel.
     */
    protected TimeZoneModel timeZoneModel;

    public WeatherModel() {
    }

    /**
     * Reads must follow writeToParcel field for field, in the same order and with the same types.
     * Adding a field means adding it at the same position in both. sourceType and effectModel are
     * not carried.
     */
    protected WeatherModel(Parcel in) {
        this.cityID = in.readInt();
        this.cityName = in.readString();
        this.cod = in.readInt();
        this.coord = in.readParcelable(CoordBean.class.getClassLoader());
        this.base = in.readString();
        this.main = in.readParcelable(MainBean.class.getClassLoader());
        this.wind = in.readParcelable(WindBean.class.getClassLoader());
        this.clouds = in.readParcelable(CloudsBean.class.getClassLoader());
        this.rain = in.readParcelable(RainBean.class.getClassLoader());
        this.dt = in.readLong();
        this.dtText = in.readString();
        this.sys = in.readParcelable(SysBean.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList in writeToParcel. A list written as null
        // comes back as null, which the list getters already handle.
        this.weather = in.createTypedArrayList(WeatherBean.CREATOR);
        this.temp = in.readParcelable(TempBean.class.getClassLoader());
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public String getBase() {
        return this.base;
    }


    public String getCity() {
        return this.cityName;
    }

    public int getCityID() {
        return this.cityID;
    }

    public CloudsBean getClouds() {
        return this.clouds;
    }

    public CoordBean getCoord() {
        return this.coord;
    }

    public String getCountry() {
        // Returns "" rather than null when sys is absent.
        return this.sys != null ? this.sys.getCountry() : "";
    }

    public float getCurrentTemp() {
        // The 0.0F fallback for a missing main looks the same as a real reading of zero.
        // getCurrentTempFah then gives 32.0.
        return this.main != null ? this.main.getTemperature() : 0.0F;
    }

    public float getCurrentTempFah() {
        return celsiusToFahrenheit(this.getCurrentTemp());
    }

    public long getDt() {
        // Scales the stored dt by 1000, so 1600000000 becomes 1600000000000. getSunrise and
        // getSunset, by contrast, return the sys values unscaled.
        return this.dt * 1000L;
    }

    public String getDtText() {
        return this.dtText;
    }

    public int getHumidity() {
        return this.main != null ? this.main.getHumidity() : 0;
    }

    public float getLat() {
        return this.coord != null ? this.coord.getLat() : 0.0F;
    }

    public float getLon() {
        return this.coord != null ? this.coord.getLon() : 0.0F;
    }

    public MainBean getMain() {
        return this.main;
    }

    public float getPressure() {
        return this.main != null ? this.main.getPressure() : 0.0F;
    }

    public RainBean getRain() {
        return this.rain;
    }

    public float getRealFeelTemp() {
        // Returns the plain current temperature, which matches canRealFeeling reporting false.
        return getCurrentTemp();
    }

    public float getRealFeelTempFah() {
        return celsiusToFahrenheit(getRealFeelTemp());
    }

    /**
     * transient, so Gson ignores it and only setSourceType assigns it.
     */
    private transient int sourceType;

    @Override
    public int getSourceType() {
        return sourceType;
    }

    public long getSunrise() {
        return this.sys != null ? this.sys.getSunrise() : 0L;
    }

    public long getSunset() {
        return this.sys != null ? this.sys.getSunset() : 0L;
    }

    public TempBean getTemp() {
        return this.temp;
    }

    public float getTempMax() {
        return this.main != null ? this.main.getTempMax() : 0.0F;
    }

    public float getTempMaxFah() {
        return celsiusToFahrenheit(this.getTempMax());
    }

    public float getTempMin() {
        return this.main != null ? this.main.getTempMin() : 0.0F;
    }

    public float getTempMinFah() {
        return celsiusToFahrenheit(this.getTempMin());
    }

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    @Override
    public boolean hasTimeZone() {
        return false;
    }

    public BallStyle getWeatherBallRes() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherBallRes() : null;
    }

    public String getWeatherDesc() {
        // The description of the first entry goes through WeatherUtils.capitalize. When there is
        // no entry, "" is returned without calling capitalize.
        return (this.weather != null && !this.weather.isEmpty()) ? WeatherUtils.capitalize(this.weather.get(0).getDescription()) : "";
    }

    @Deprecated
    public WeatherEffectModel getWeatherEffect() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherEffect() : null;
    }

    public int getWeatherID() {
        // Returns -1 when the list is null or empty.
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherID() : -1;
    }

    public String getWeatherIcon() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherIcon() : "";
    }

    public String getWeatherNewIcon() {
        // Gives the same value as getWeatherIcon.
        return getWeatherIcon();
    }

    public String getWeatherNewIconWidget() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherNewIconWidget() : "";
    }

    public String getWeatherNewIconWidgetCenter() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWeatherNewIconWidgetCenter() : "";
    }

    public String getWeatherWidgetBg() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWidgetBg() : "";
    }

    public String getWeatherWidgetBgSmall() {
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).getWidgetBgSmall() : "";
    }

    public String getWindDegrees() {
        // A missing wind still passes 0.0F to WindUtils.getWindDirection. Absent wind therefore
        // yields the same string as a reading of 0 degrees, not "".
        return WindUtils.getWindDirection(this.wind != null ? this.wind.getDegrees() : 0.0F);
    }

    public float getWindSpeed() {
        return this.wind != null ? this.wind.getSpeed() : 0.0F;
    }

    public boolean isLightDay() {
        // Defaults to true when there is no weather entry.
        return (this.weather != null && !this.weather.isEmpty()) ? this.weather.get(0).isLightDay() : true;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    @Override
    public int getVersion() {
        // Reports version 1. The capability and extra-data methods below return fixed values,
        // because this model holds no real-feel, UV, moon, precipitation, admin-area or night
        // data.
        return 1;
    }

    @Override
    public boolean canRealFeeling() {
        return false;
    }

    public String getAdminArea() {
        return null;
    }

    public String getUvIndexDesc() {
        return "";
    }

    public float getUvIndexValue() {
        return 0;
    }

    public String getMoonPhaseDesc() {
        return "";
    }

    public long getMoonrise() {
        return 0;
    }

    public long getMoonset() {
        return 0;
    }

    public float getPrecip() {
        return 0;
    }

    @Override
    public boolean hasNightData() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each bean's class before its contents. A null bean is written as
        // a null marker and readParcelable returns null for it, which keeps the null checks in the
        // getters meaningful after a round trip.
        dest.writeInt(this.cityID);
        dest.writeString(this.cityName);
        dest.writeInt(this.cod);
        dest.writeParcelable(this.coord, flags);
        dest.writeString(this.base);
        dest.writeParcelable(this.main, flags);
        dest.writeParcelable(this.wind, flags);
        dest.writeParcelable(this.clouds, flags);
        dest.writeParcelable(this.rain, flags);
        dest.writeLong(this.dt);
        dest.writeString(this.dtText);
        dest.writeParcelable(this.sys, flags);
        dest.writeTypedList(this.weather);
        dest.writeParcelable(this.temp, flags);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    public static float celsiusToFahrenheit(float celsius) {
        // Multiplies before dividing, in float. For example, 20 gives 9 * 20 / 5 + 32 = 68, and
        // -40 gives -40.
        return 9.0F * celsius / 5.0F + 32.0F;
    }


    /**
     * Carries one int read from the JSON key "all".
     */
    public static class CloudsBean implements Parcelable {

        public static final Parcelable.Creator<CloudsBean> CREATOR = new Parcelable.Creator<CloudsBean>() {
            @Override
            public CloudsBean createFromParcel(Parcel source) {
                return new CloudsBean(source);
            }

            @Override
            public CloudsBean[] newArray(int size) {
                return new CloudsBean[size];
            }
        };
        @SerializedName("all")
        private int value;

        public CloudsBean() {
        }

        protected CloudsBean(Parcel in) {
            this.value = in.readInt();
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.value);
        }
    }

    /**
     * Parcel order is temperature, pressure, humidity, tempMin, tempMax, which differs from the
     * field declaration order. The constructor and writeToParcel must stay in step with each
     * other, not with the declarations.
     */
    public static class MainBean implements Parcelable {

        public static final Parcelable.Creator<MainBean> CREATOR = new Parcelable.Creator<MainBean>() {
            @Override
            public MainBean createFromParcel(Parcel source) {
                return new MainBean(source);
            }

            @Override
            public MainBean[] newArray(int size) {
                return new MainBean[size];
            }
        };
        private int humidity;
        @SerializedName("temp_max")
        private float tempMax;
        @SerializedName("temp_min")
        private float tempMin;
        @SerializedName("temp")
        private float temperature;
        private float pressure;

        public MainBean() {
        }

        protected MainBean(Parcel in) {
            this.temperature = in.readFloat();
            this.pressure = in.readFloat();
            this.humidity = in.readInt();
            this.tempMin = in.readFloat();
            this.tempMax = in.readFloat();
        }

        public int getHumidity() {
            return this.humidity;
        }

        public float getPressure() {
            return this.pressure;
        }

        public float getTempMax() {
            return this.tempMax;
        }

        public float getTempMin() {
            return this.tempMin;
        }

        public float getTemperature() {
            return this.temperature;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.temperature);
            dest.writeFloat(this.pressure);
            dest.writeInt(this.humidity);
            dest.writeFloat(this.tempMin);
            dest.writeFloat(this.tempMax);
        }
    }

    /**
     * Carries one float read from the JSON key "3h".
     */
    public static class RainBean implements Parcelable {

        public static final Parcelable.Creator<RainBean> CREATOR = new Parcelable.Creator<RainBean>() {
            @Override
            public RainBean createFromParcel(Parcel source) {
                return new RainBean(source);
            }

            @Override
            public RainBean[] newArray(int size) {
                return new RainBean[size];
            }
        };
        @SerializedName("3h")
        private float value;

        public RainBean() {
        }

        protected RainBean(Parcel in) {
            this.value = in.readFloat();
        }

        public float getValue() {
            return this.value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.value);
        }
    }

    /**
     * Parcels speed before degrees. degrees comes from the JSON key "deg".
     */
    public static class WindBean implements Parcelable {

        public static final Parcelable.Creator<WindBean> CREATOR = new Parcelable.Creator<WindBean>() {
            @Override
            public WindBean createFromParcel(Parcel source) {
                return new WindBean(source);
            }

            @Override
            public WindBean[] newArray(int size) {
                return new WindBean[size];
            }
        };
        private float speed;
        @SerializedName("deg")
        private float degrees;

        public WindBean() {
        }

        protected WindBean(Parcel in) {
            this.speed = in.readFloat();
            this.degrees = in.readFloat();
        }

        public float getDegrees() {
            return this.degrees;
        }

        public float getSpeed() {
            return this.speed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.speed);
            dest.writeFloat(this.degrees);
        }
    }
}
