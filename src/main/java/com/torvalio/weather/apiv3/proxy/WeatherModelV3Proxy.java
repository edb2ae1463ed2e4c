/*
 * Adapts three optional data sources (current conditions, a daily forecast list and a location) to
 * the getters of WeatherModel, so callers can read them through the shared model type. Each getter
 * reads one source, checks it and any nested object for null, and otherwise returns a fixed
 * default: an empty string, zero, null, or true for isLightDay. Daily values such as sun and moon
 * times or min and max temperature come only from the first forecast entry. Icon-related getters
 * pass the current icon code and day flag to the WeatherIconMapper singleton. Parcelling writes
 * the superclass state and then the three models, and the Parcel constructor reads them back in
 * that same order.
 */
package com.torvalio.weather.apiv3.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.apiv3.model.DirectionBean;
import com.torvalio.weather.apiv3.model.UnitBeans;
import com.torvalio.weather.apiv3.model.WindBean;
import com.torvalio.weather.apiv3.model.current.CurrentConditionModel;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.forecast.DailyForecastBean;
import com.torvalio.weather.apiv3.model.location.CountryBean;
import com.torvalio.weather.apiv3.model.location.GeoPositionBean;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.apiv3.model.location.TimeZoneBean;
import com.torvalio.weather.forecast.WeatherUtils;
import com.torvalio.weather.forecast.WeatherIconMapper;

import java.util.List;

public class WeatherModelV3Proxy extends WeatherModel {

    /**
     * Any of the three arguments may be null; every getter then falls back to its default instead
     * of failing.
     */
    public WeatherModelV3Proxy(
            CurrentConditionModel currentConditionModel,
            DailyCastModel dailyCastModel,
            LocationModel locationModel) {
        this.currentConditionModel = currentConditionModel;
        this.dailyCastModel = dailyCastModel;
        this.locationModel = locationModel;
    }

    /**
     * Builds a new proxy on each call; nothing is cached or shared between instances.
     */
    public static WeatherModelV3Proxy getInstance(
            CurrentConditionModel currentConditionModel,
            DailyCastModel dailyCastModel,
            LocationModel locationModel) {
        return new WeatherModelV3Proxy(currentConditionModel, dailyCastModel, locationModel);
    }

    /**
     * These three fields are the only state this class adds to WeatherModel; they are assigned
     * once, in one of the two constructors.
     */
    private final CurrentConditionModel currentConditionModel;
    private final DailyCastModel dailyCastModel;
    private final LocationModel locationModel;

    @Override
    public String getCity() {
        if (locationModel != null) {
            String localizedName = locationModel.getLocalizedName();
            // TextUtils.isEmpty is true for both null and "", so a blank localized name falls back
            // to the English name, which is returned as is even if it is null.
            if (!TextUtils.isEmpty(localizedName)) {
                return localizedName;
            } else {
                return locationModel.getEnglishName();
            }
        }
        return "";
    }

    @Override
    public String getCountry() {
        if (locationModel != null) {
            final CountryBean country = locationModel.getCountry();
            if (country != null) {
                // Returns the country's id from CountryBean rather than a display name; a missing
                // country gives "".
                return country.getId();
            }
        }
        return "";
    }

    @Override
    public float getCurrentTemp() {
        if (currentConditionModel != null) {
            final UnitBeans temperature = currentConditionModel.getTemperature();
            if (temperature != null) {
                // Any exception while reading or converting the metric value, including a null
                // metric, is caught here, logged, and turned into 0.
                try {
                    return Float.valueOf(temperature.getMetric().getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0.0f;
                }
            }
        }
        return 0;
    }

    @Override
    public int getHumidity() {
        if (currentConditionModel != null) {
            // Returns the relative humidity from the current conditions as is; 0 means either no
            // current conditions or a reading of 0.
            return currentConditionModel.getRelativeHumidity();
        }
        return 0;
    }

    @Override
    public float getLat() {
        if (locationModel != null) {
            final GeoPositionBean geoPosition = locationModel.getGeoPosition();
            if (geoPosition != null) {
                // The cast matches the float return type of the superclass getter; a missing
                // location or position yields 0, which callers cannot tell apart from a real
                // coordinate of 0.
                return (float) geoPosition.getLatitude();
            }
        }
        return 0;
    }

    @Override
    public float getLon() {
        if (locationModel != null) {
            final GeoPositionBean geoPosition = locationModel.getGeoPosition();
            if (geoPosition != null) {
                return (float) geoPosition.getLongitude();
            }
        }
        return 0;
    }

    @Override
    public String getMoonPhaseDesc() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            // Only the first forecast entry is used; an empty or null list gives "".
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                return dailyForecasts.get(0).getMoonPhase();
            }
        }
        return "";
    }

    @Override
    public long getMoonrise() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // The long literal makes the multiplication happen in long arithmetic, so a value
                // such as 1,700,000,000 times 1000 gives 1,700,000,000,000 instead of overflowing
                // int.
                return dailyForecasts.get(0).getMoonrise() * 1000L;
            }
        }
        return 0;
    }

    @Override
    public long getMoonset() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                return dailyForecasts.get(0).getMoonset() * 1000L;
            }
        }
        return 0;
    }

    @Override
    public float getPressure() {
        if (currentConditionModel != null) {
            final UnitBeans pressure = currentConditionModel.getPressure();
            if (pressure != null) {
                try {
                    // Same conversion as the temperature getters, but a failure here returns 0
                    // without logging the exception.
                    return Float.valueOf(pressure.getMetric().getValue());
                } catch (Exception e) {
                    return 0.0f;
                }
            }
        }
        return 0;
    }

    @Override
    public float getRealFeelTemp() {
        if (currentConditionModel != null) {
            final UnitBeans realFeelTemperature = currentConditionModel.getRealFeelTemperature();
            if (realFeelTemperature != null) {
                try {
                    // Reads the real-feel metric value the same way as getCurrentTemp, with the
                    // same exception handling and 0 fallback.
                    return Float.valueOf(realFeelTemperature.getMetric().getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public long getSunrise() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // Same first-entry lookup and times-1000 long scaling as the moon getters; 0 means
                // no forecast data.
                return dailyForecasts.get(0).getSunrise() * 1000L;
            }
        }
        return 0;
    }

    @Override
    public long getSunset() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                return dailyForecasts.get(0).getSunset() * 1000L;
            }
        }
        return 0;
    }

    @Override
    public float getTempMax() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // The maximum comes from the first daily forecast entry, not from the current
                // conditions.
                return dailyForecasts.get(0).getTempMax();
            }
        }
        return 0.0f;
    }

    @Override
    public float getTempMin() {
        if (dailyCastModel != null) {
            final List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // The minimum also comes from the first daily forecast entry.
                return dailyForecasts.get(0).getTempMin();
            }
        }
        return 0.0f;
    }

    @Override
    public TimeZoneModel getTimeZoneModel() {
        if (locationModel != null) {
            // Wraps the location's time zone name in a new TimeZoneModel on every call.
            TimeZoneBean timeZone = locationModel.getTimeZone();
            return new TimeZoneModel(timeZone.getName());
        }
        // With no location, the superclass default time zone is returned instead of null.
        return TimeZoneModel.getDefaultTimeZone();
    }

    @Override
    public String getUvIndexDesc() {
        if (currentConditionModel != null) {
            // Returns the textual UV description from the current conditions; getUvIndexValue
            // below gives the numeric form.
            return currentConditionModel.getUvIndexStr();
        }
        return "";
    }

    @Override
    public float getUvIndexValue() {
        if (currentConditionModel != null) {
            return currentConditionModel.getUvIndex();
        }
        return 0;
    }

    @Override
    public BallStyle getWeatherBallRes() {
        if (currentConditionModel != null) {
            // Returns null with no current conditions, so callers of this and getWeatherEffect
            // must handle a null result.
            return WeatherIconMapper.getInstance().getEffectType(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return null;
    }

    @Override
    public String getWeatherDesc() {
        if (currentConditionModel != null) {
            return currentConditionModel.getWeatherDesc();
        }
        return "";
    }

    @Override
    public WeatherEffectModel getWeatherEffect() {
        if (currentConditionModel != null) {
            return WeatherIconMapper.getInstance().getWeatherEffectModel(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return null;
    }

    @Override
    public int getWeatherID() {
        if (currentConditionModel != null) {
            // The effect id is derived from the same icon code and day flag as the ball style and
            // effect model, so all three stay consistent for one snapshot.
            return WeatherIconMapper.getInstance().getEffectId(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return 0;
    }

    @Override
    public String getWeatherIcon() {
        if (currentConditionModel != null) {
            // Each of the following string getters asks the mapper for a different view of the
            // same icon code and day flag, and returns "" when current conditions are absent.
            return WeatherIconMapper.getInstance().getIconUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherNewIconWidget() {
        if (currentConditionModel != null) {
            return WeatherIconMapper.getInstance().getIconTitle(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherNewIconWidgetCenter() {
        if (currentConditionModel != null) {
            return WeatherIconMapper.getInstance().getIconDescription(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBg() {
        if (currentConditionModel != null) {
            return WeatherIconMapper.getInstance().getWeatherText(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBgSmall() {
        if (currentConditionModel != null) {
            return WeatherIconMapper.getInstance().getWeatherTextShort(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWindDegrees() {
        if (currentConditionModel != null) {
            // Returns the localized direction text, not a numeric bearing, despite the degrees in
            // the method name.
            final com.torvalio.weather.apiv3.model.WindBean wind = currentConditionModel.getWind();
            if (wind != null) {
                final DirectionBean direction = wind.getDirection();
                if (direction != null) {
                    return direction.getLocalized();
                }
            }
        }
        return "";
    }

    @Override
    public float getWindSpeed() {
        if (currentConditionModel != null) {
            final com.torvalio.weather.apiv3.model.WindBean wind = currentConditionModel.getWind();
            if (wind != null) {
                final UnitBeans speed = wind.getSpeed();
                try {
                    // The metric speed is passed through WeatherUtils.kmhToMs; a null speed or
                    // metric raises an exception that is caught below and turns into 0.
                    return WeatherUtils.kmhToMs(Float.valueOf(speed.getMetric().getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0.0f;
                }
            }
        }
        return 0.0f;
    }

    @Override
    public boolean isLightDay() {
        if (currentConditionModel != null) {
            return currentConditionModel.isDayTime();
        }
        // Without current conditions the model reports daytime by default.
        return true;
    }

    @Override
    public int getVersion() {
        // Identifies this object as the version 3 WeatherModel implementation.
        return 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state must be written first and the three models in this exact order, because
        // the Parcel constructor reads them back positionally; reordering either side corrupts the
        // data that is restored.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.currentConditionModel, flags);
        dest.writeParcelable(this.dailyCastModel, flags);
        dest.writeParcelable(this.locationModel, flags);

    }

    /**
     * Android requires this static CREATOR field so a Parcelable can be rebuilt from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<WeatherModelV3Proxy> CREATOR = new Parcelable.Creator<WeatherModelV3Proxy>() {
        @Override
        public WeatherModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherModelV3Proxy(source);
        }

        @Override
        public WeatherModelV3Proxy[] newArray(int size) {
            return new WeatherModelV3Proxy[size];
        }
    };

    protected WeatherModelV3Proxy(Parcel in) {
        super(in);
        // Each model is read with its own class loader so the Parcel can instantiate it; a null
        // written by writeParcelable comes back as null.
        this.currentConditionModel = in.readParcelable(CurrentConditionModel.class.getClassLoader());
        this.dailyCastModel = in.readParcelable(DailyCastModel.class.getClassLoader());
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values carry file descriptors or other special
        // contents.
        return 0;
    }
}
