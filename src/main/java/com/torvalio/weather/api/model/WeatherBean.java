package com.torvalio.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.api.WeatherIconMapper;

/**
 * One entry of the JSON "weather" array: {"id": 800, "main": "Clear", "description": "clear sky",
 * "icon": "01d"}. The icon code ("d" day / "n" night suffix) and the condition id pick the icon,
 * ball and effect through WeatherIconMapper.
 */
public class WeatherBean implements Parcelable {

    public static final Parcelable.Creator<WeatherBean> CREATOR = new Parcelable.Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            return new WeatherBean(source);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };
    @SerializedName("id")
    private int weatherID;
    private String main;
    private String description;
    private String icon;

    public WeatherBean() {
    }

    protected WeatherBean(Parcel in) {
        this.weatherID = in.readInt();
        this.main = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
    }

    public String getDescription() {
        return this.description;
    }

    public int getWeatherID() {
        return this.weatherID;
    }

    /**
     * Asset url of the condition icon; "" for an unknown icon code.
     */
    public String getWeatherIcon() {
        return WeatherIconMapper.getInstance().getIconUrl(this.icon, this.weatherID);
    }

    public String getWeatherNewIcon() {
        return getWeatherIcon();
    }

    public String getWeatherNewIconWidget() {
        return getWeatherIcon();
    }

    public String getWeatherNewIconWidgetCenter() {
        return getWeatherIcon();
    }

    /**
     * The effect image of the condition; "" when the icon code is missing.
     */
    public String getWidgetBg() {
        WeatherEffectModel effect = getWeatherEffect();
        return effect != null ? effect.getImgPath() : "";
    }

    public String getWidgetBgSmall() {
        return getWidgetBg();
    }

    /**
     * Null when the entry has no icon code (and is not haze).
     */
    public BallStyle getWeatherBallRes() {
        return hasEffect() ? WeatherIconMapper.getInstance().getBallStyle(this.icon, this.weatherID) : null;
    }

    public WeatherEffectModel getWeatherEffect() {
        return hasEffect() ? WeatherIconMapper.getInstance().getEffectModel(this.icon, this.weatherID) : null;
    }

    /**
     * Night icon codes end in "n"; anything else counts as day.
     */
    public boolean isLightDay() {
        return this.icon == null || !this.icon.endsWith("n");
    }

    private boolean hasEffect() {
        return this.icon != null || this.weatherID == 721;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weatherID);
        dest.writeString(this.main);
        dest.writeString(this.description);
        dest.writeString(this.icon);
    }
}
