/*
 * Presents the current conditions, place and today entry of a WeatherDataSet through the
 * WeatherModel getters. setUp, run by both constructors, copies the time zone and feed metadata
 * into the base model; timeZoneOf is also called by the daily and hourly proxies, so all three
 * resolve the zone the same way. Instantaneous values such as temperature, humidity, pressure,
 * wind, text and icon come from current(), while day extremes and sun and moon times come from
 * today(). Both helpers return null without a data set, and each getter checks the result before
 * reading. Conversions run on every call, nothing is cached.
 */
package com.torvalio.weather.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torvalio.weather.api.BallStyle;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherEffectModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.forecast.WeatherIconMapper;
import com.torvalio.weather.forecast.WeatherUtils;

/**
 * Adapts the current conditions, the place and today's entry of a widget-feed WeatherDataSet to
 * the WeatherModel getters. Values come back in the units WeatherModel holds (degrees Celsius,
 * m/s, hPa, milliseconds); getters return "", 0 or null when the part they read is missing.
 */
public class WeatherModelProxy extends WeatherModel {

    /**
     * May be null; the helpers below absorb that so the getters only need to check what they
     * return.
     */
    private final WeatherDataSet dataSet;

    public WeatherModelProxy(WeatherDataSet dataSet) {
        this.dataSet = dataSet;
        // setUp reads the field, so it must follow the assignment.
        setUp();
    }

    /**
     * A new proxy on each call; it takes over the data set's source type, time and network flag.
     */
    public static WeatherModel getInstance(WeatherDataSet dataSet) {
        return new WeatherModelProxy(dataSet);
    }

    private void setUp() {
        // Set before the null check, so a proxy without data still gets a time zone.
        setTimeZoneModel(timeZoneOf(dataSet));
        if (dataSet != null) {
            setSourceType(dataSet.getSourceType());
            setCreateTime(dataSet.getCreateTime());
            setFromNetwork(dataSet.isFromNetwork());
        }
    }

    /**
     * The place's zone, or the device's when the feed names none.
     */
    static TimeZoneModel timeZoneOf(WeatherDataSet dataSet) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to
        // TimeZoneModel.getDefaultTimeZone; a non-empty id is passed as it stands to the
        // TimeZoneModel constructor.
        if (dataSet != null && dataSet.getPlace() != null && !TextUtils.isEmpty(dataSet.getPlace().getTimeZone())) {
            return new TimeZoneModel(dataSet.getPlace().getTimeZone());
        }
        return TimeZoneModel.getDefaultTimeZone();
    }

    private WeatherDataSet.Current current() {
        return dataSet != null ? dataSet.getCurrent() : null;
    }

    private WeatherDataSet.Day today() {
        return dataSet != null ? dataSet.getToday() : null;
    }

    private boolean metric() {
        // A missing data set counts as metric, though current() and today() then return null and
        // no conversion runs.
        return dataSet == null || dataSet.isMetric();
    }

    @Override
    public String getCity() {
        // A name set by the caller (pages of a searched city keep their own name) wins.
        if (cityName != null) {
            return cityName;
        }
        return dataSet != null ? dataSet.getCity() : "";
    }

    @Override
    public String getAdminArea() {
        // Unlike getCity and getCountry, a missing data set gives null here, so callers must
        // handle null.
        return dataSet != null ? dataSet.getState() : null;
    }

    @Override
    public String getCountry() {
        if (dataSet != null && dataSet.getPlace() != null && dataSet.getPlace().getCountry() != null) {
            return dataSet.getPlace().getCountry();
        }
        return "";
    }

    @Override
    public float getLat() {
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLat() : 0;
    }

    @Override
    public float getLon() {
        return dataSet != null && dataSet.getPlace() != null ? dataSet.getPlace().getLon() : 0;
    }

    @Override
    public long getDt() {
        WeatherDataSet.Current current = current();
        // The long literal keeps the product in long arithmetic: 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        return current != null ? current.getTime() * 1000L : 0;
    }

    @Override
    public float getCurrentTemp() {
        WeatherDataSet.Current current = current();
        // The raw value and the unit flag go to WeatherDataSet.toCelsius, so the result is Celsius
        // whatever the feed's units.
        return current != null ? WeatherDataSet.toCelsius(current.getTemp(), metric()) : 0;
    }

    @Override
    public float getRealFeelTemp() {
        WeatherDataSet.Current current = current();
        return current != null ? WeatherDataSet.toCelsius(current.getRealFeel(), metric()) : 0;
    }

    @Override
    public boolean canRealFeeling() {
        return true;
    }

    @Override
    public int getHumidity() {
        WeatherDataSet.Current current = current();
        return current != null ? current.getHumidity() : 0;
    }

    @Override
    public float getPressure() {
        WeatherDataSet.Current current = current();
        // Pressure uses the same unit flag and comes back in hPa.
        return current != null ? WeatherDataSet.toHectopascals(current.getPressure(), metric()) : 0;
    }

    @Override
    public float getWindSpeed() {
        WeatherDataSet.Current current = current();
        return current != null ? WeatherDataSet.toMetresPerSecond(current.getWindSpeed(), metric()) : 0;
    }

    /**
     * Direction text, like the other sources: the compass code localized by WeatherUtils.
     */
    @Override
    public String getWindDegrees() {
        WeatherDataSet.Current current = current();
        return current != null ? WeatherUtils.getWindDirectionName(current.getWindDirection()) : "";
    }

    /**
     * Chance of precipitation as a fraction (70 % gives 0.7), like the forecast entries.
     */
    @Override
    public float getPrecip() {
        WeatherDataSet.Current current = current();
        return current != null ? current.getPrecipProbability() / 100f : 0;
    }

    @Override
    public float getUvIndexValue() {
        WeatherDataSet.Current current = current();
        // The UV index is passed through without conversion.
        return current != null ? current.getUv() : 0;
    }

    @Override
    public float getTempMax() {
        WeatherDataSet.Day today = today();
        // Extremes come from today's Day entry, not from the current conditions, so either can be
        // present while the other is missing.
        return today != null ? WeatherDataSet.toCelsius(today.getHigh(), metric()) : 0;
    }

    @Override
    public float getTempMin() {
        WeatherDataSet.Day today = today();
        return today != null ? WeatherDataSet.toCelsius(today.getLow(), metric()) : 0;
    }

    @Override
    public long getSunrise() {
        WeatherDataSet.Day today = today();
        // Sun and moon times are seconds in the feed and are scaled to milliseconds like getDt.
        return today != null ? today.getSunrise() * 1000L : 0;
    }

    @Override
    public long getSunset() {
        WeatherDataSet.Day today = today();
        return today != null ? today.getSunset() * 1000L : 0;
    }

    @Override
    public long getMoonrise() {
        WeatherDataSet.Day today = today();
        return today != null ? today.getMoonrise() * 1000L : 0;
    }

    @Override
    public long getMoonset() {
        WeatherDataSet.Day today = today();
        return today != null ? today.getMoonset() * 1000L : 0;
    }

    @Override
    public String getMoonPhaseDesc() {
        WeatherDataSet.Day today = today();
        // A null phase becomes "" rather than null.
        return today != null && today.getMoonPhase() != null ? today.getMoonPhase() : "";
    }

    @Override
    public String getWeatherDesc() {
        WeatherDataSet.Current current = current();
        return current != null ? WeatherUtils.capitalize(current.getText()) : "";
    }

    @Override
    public String getWeatherIcon() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            // The current entry's isDaylight is the mapper's daylight flag, so a night reading can
            // get a different icon, ID, ball style, effect and widget text for the same icon code.
            return WeatherIconMapper.getInstance().getIconUrl(current.getIcon(), current.isDaylight());
        }
        return "";
    }

    @Override
    public int getWeatherID() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getEffectId(current.getIcon(), current.isDaylight());
        }
        // A missing current entry gives -1, not 0.
        return -1;
    }

    @Override
    public BallStyle getWeatherBallRes() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getEffectType(current.getIcon(), current.isDaylight());
        }
        return null;
    }

    @Override
    public WeatherEffectModel getWeatherEffect() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getWeatherEffectModel(current.getIcon(), current.isDaylight());
        }
        return null;
    }

    @Override
    public String getWeatherNewIconWidget() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getIconTitle(current.getIcon(), current.isDaylight());
        }
        return "";
    }

    @Override
    public String getWeatherNewIconWidgetCenter() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getIconDescription(current.getIcon(), current.isDaylight());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBg() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            // The background getters return mapper text keyed by icon and daylight, in full and
            // short forms, and "" without current conditions.
            return WeatherIconMapper.getInstance().getWeatherText(current.getIcon(), current.isDaylight());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBgSmall() {
        WeatherDataSet.Current current = current();
        if (current != null) {
            return WeatherIconMapper.getInstance().getWeatherTextShort(current.getIcon(), current.isDaylight());
        }
        return "";
    }

    @Override
    public boolean isLightDay() {
        WeatherDataSet.Current current = current();
        // A missing current entry is treated as daytime.
        return current == null || current.isDaylight();
    }

    @Override
    public boolean hasTimeZone() {
        return true;
    }

    @Override
    public int getVersion() {
        return VERSION_2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass state, then the data set; the Parcel constructor reads them back in this order
     * and rebuilds the time zone and source type from the data set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.dataSet, flags);
    }

    protected WeatherModelProxy(Parcel in) {
        super(in);
        this.dataSet = in.readParcelable(WeatherDataSet.class.getClassLoader());
        // setUp reads the restored field, so it must follow the read.
        setUp();
    }

    /**
     * Android uses this to rebuild the proxy through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<WeatherModelProxy> CREATOR = new Parcelable.Creator<WeatherModelProxy>() {
        @Override
        public WeatherModelProxy createFromParcel(Parcel source) {
            return new WeatherModelProxy(source);
        }

        @Override
        public WeatherModelProxy[] newArray(int size) {
            return new WeatherModelProxy[size];
        }
    };
}
