/*
 * Holds one current-conditions record as Gson maps it: a description, an icon number, a day flag
 * and measured values. Measured quantities are UnitBeans or WindBean objects holding both unit
 * systems, so readers choose metric or imperial where they use them. The class is Parcelable so it
 * can pass between Android components. writeToParcel and the Parcel constructor must stay in step
 * field by field, because the Parcel data carries no field names.
 */
package com.torvalio.weather.apiv3.model.current;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.apiv3.model.UnitBeans;
import com.torvalio.weather.apiv3.model.WindBean;

/**
 * The current conditions at a location (one element of the current-conditions list). Measured
 * values come in both unit systems (UnitBeans). WeatherIcon is the provider's icon number (1-44),
 * read as text so WeatherIconMapper can normalize it.
 */
public class CurrentConditionModel implements Parcelable {

    @SerializedName("WeatherText")
    private String weatherText;
    /**
     * Declared as a String, so a JSON number such as 7 arrives here as the text "7" and is left to
     * the caller to interpret.
     */
    @SerializedName("WeatherIcon")
    private String weatherIcon;
    @SerializedName("IsDayTime")
    private boolean isDayTime;
    @SerializedName("Temperature")
    private UnitBeans temperature;
    @SerializedName("RealFeelTemperature")
    private UnitBeans realFeelTemperature;
    /**
     * Primitive int: an absent RelativeHumidity leaves 0, the same as a real 0 percent; uvIndex
     * behaves the same way.
     */
    @SerializedName("RelativeHumidity")
    private int relativeHumidity;
    @SerializedName("Wind")
    private WindBean wind;
    @SerializedName("UVIndex")
    private int uvIndex;
    @SerializedName("UVIndexText")
    private String uvIndexText;
    @SerializedName("Pressure")
    private UnitBeans pressure;

    public CurrentConditionModel() {
    }

    /**
     * Returns the WeatherText field; the getter name differs from the JSON key.
     */
    public String getWeatherDesc() {
        return weatherText;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public boolean isDayTime() {
        return isDayTime;
    }

    public UnitBeans getTemperature() {
        return temperature;
    }

    public UnitBeans getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public WindBean getWind() {
        return wind;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    /**
     * The UV level in words ("Moderate").
     */
    public String getUvIndexStr() {
        return uvIndexText;
    }

    public UnitBeans getPressure() {
        return pressure;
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
        dest.writeString(this.weatherText);
        dest.writeString(this.weatherIcon);
        // The flag goes out as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isDayTime ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.temperature, flags);
        dest.writeParcelable(this.realFeelTemperature, flags);
        dest.writeInt(this.relativeHumidity);
        dest.writeParcelable(this.wind, flags);
        dest.writeInt(this.uvIndex);
        dest.writeString(this.uvIndexText);
        dest.writeParcelable(this.pressure, flags);
    }

    /**
     * Each read must match the type and position of the corresponding write. For example, reading
     * relativeHumidity before the two temperature Parcelables would consume the wrong bytes and
     * corrupt every later field.
     */
    protected CurrentConditionModel(Parcel in) {
        this.weatherText = in.readString();
        this.weatherIcon = in.readString();
        this.isDayTime = in.readByte() != 0;
        this.temperature = in.readParcelable(UnitBeans.class.getClassLoader());
        this.realFeelTemperature = in.readParcelable(UnitBeans.class.getClassLoader());
        this.relativeHumidity = in.readInt();
        this.wind = in.readParcelable(WindBean.class.getClassLoader());
        this.uvIndex = in.readInt();
        this.uvIndexText = in.readString();
        this.pressure = in.readParcelable(UnitBeans.class.getClassLoader());
    }

    public static final Parcelable.Creator<CurrentConditionModel> CREATOR = new Parcelable.Creator<CurrentConditionModel>() {
        @Override
        public CurrentConditionModel createFromParcel(Parcel source) {
            return new CurrentConditionModel(source);
        }

        @Override
        public CurrentConditionModel[] newArray(int size) {
            return new CurrentConditionModel[size];
        }
    };
}
