/*
 * Holds one hourly forecast entry that Gson fills from the JSON keys named in the SerializedName
 * annotations, and lets it pass between Android components as a Parcelable. Most getters return
 * the raw fields. The two temperature getters unwrap the nested UnitValueBean value and fall back
 * to 0 when that object is absent. writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order, and CREATOR is what the platform uses to rebuild instances from a
 * parcel.
 */
package com.torvalio.weather.apiv3.model.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.apiv3.model.UnitValueBean;
import com.torvalio.weather.apiv3.model.ForecastWindBean;

/**
 * One hour of the hourly forecast. EpochDateTime is the start of the hour in epoch seconds;
 * temperatures are in the unit system asked for (metric: °C).
 */
public class HourlyModel implements Parcelable {

    @SerializedName("EpochDateTime")
    private long epochDateTime;
    @SerializedName("WeatherIcon")
    private String weatherIcon;
    @SerializedName("IconPhrase")
    private String iconPhrase;
    @SerializedName("IsDaylight")
    private boolean isDaylight;
    @SerializedName("Temperature")
    private UnitValueBean temperature;
    @SerializedName("RealFeelTemperature")
    private UnitValueBean realFeelTemperature;
    @SerializedName("PrecipitationProbability")
    private int precipitationProbability;
    @SerializedName("Wind")
    private ForecastWindBean wind;

    /**
     * Gson fills the fields after this constructor runs, so a key missing from the JSON leaves its
     * field at 0, false or null.
     */
    public HourlyModel() {
    }

    /**
     * Epoch seconds.
     */
    public long getDt() {
        return epochDateTime;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getDesc() {
        return iconPhrase;
    }

    public boolean isDaylight() {
        return isDaylight;
    }

    /**
     * 0 when the temperature is missing.
     */
    public float getTemperature() {
        return temperature != null ? temperature.getValue() : 0f;
    }

    public float getRealFeelTemp() {
        // Follows the same rule as getTemperature, so a null RealFeelTemperature gives 0f, which
        // looks the same as a real reading of 0 degrees.
        return realFeelTemperature != null ? realFeelTemperature.getValue() : 0f;
    }

    /**
     * Percent, 0-100.
     */
    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public ForecastWindBean getWind() {
        // Returns null when the response has no Wind object, because there is no fallback here as
        // there is for the temperatures.
        return wind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.epochDateTime);
        dest.writeString(this.weatherIcon);
        dest.writeString(this.iconPhrase);
        // The flag is stored as a single byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.isDaylight ? (byte) 1 : (byte) 0);
        // writeParcelable also records the nested object's class, so a null bean is written and
        // read back as null.
        dest.writeParcelable(this.temperature, flags);
        dest.writeParcelable(this.realFeelTemperature, flags);
        dest.writeInt(this.precipitationProbability);
        dest.writeParcelable(this.wind, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later field is read from the wrong bytes.
     */
    protected HourlyModel(Parcel in) {
        this.epochDateTime = in.readLong();
        this.weatherIcon = in.readString();
        this.iconPhrase = in.readString();
        this.isDaylight = in.readByte() != 0;
        // The bean's own class loader is passed so readParcelable can find that class when it
        // recreates the nested object.
        this.temperature = in.readParcelable(UnitValueBean.class.getClassLoader());
        this.realFeelTemperature = in.readParcelable(UnitValueBean.class.getClassLoader());
        this.precipitationProbability = in.readInt();
        this.wind = in.readParcelable(ForecastWindBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HourlyModel> CREATOR = new Parcelable.Creator<HourlyModel>() {
        @Override
        public HourlyModel createFromParcel(Parcel source) {
            return new HourlyModel(source);
        }

        @Override
        public HourlyModel[] newArray(int size) {
            return new HourlyModel[size];
        }
    };
}
