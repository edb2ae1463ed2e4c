package com.torvalio.weather.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvalio.weather.api.WeatherSourceType;
import com.torvalio.weather.api.v3.CacheableModel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * One answer of the widget feed (weather-data.asp), parsed by SimpleXML and cached with Gson: the
 * place, its current conditions, the hourly forecast and the daily forecast. The feed's shape:
 *
 * <pre>
 * &lt;weather metric="1"&gt;
 *   &lt;place city="Berlin" state="Berlin" country="DE" lat="52.52" lon="13.405" timezone="Europe/Berlin"/&gt;
 *   &lt;current time="1700000000" icon="1" daylight="true" text="Sunny" temp="12.5" realfeel="11.0"
 *            humidity="60" pressure="1013" windspeed="14.4" winddir="NE" precipprob="10" uv="3"/&gt;
 *   &lt;hourly&gt;
 *     &lt;hour time="1700003600" icon="1" daylight="true" text="Sunny" temp="12.9" realfeel="11.4"
 *           precipprob="10" humidity="58" windspeed="13.0" winddir="NE"/&gt; ...
 *   &lt;/hourly&gt;
 *   &lt;daily&gt;
 *     &lt;day time="1699916400" sunrise=".." sunset=".." moonrise=".." moonset=".." moonphase="WaxingCrescent"
 *          moonage="5" icon="3" text="Partly sunny" nighticon="33" nighttext="Clear" high="14.0" low="6.5"
 *          realfeelhigh="13.0" realfeellow="4.0" precipprob="20" nightprecipprob="10" windspeed="15.0"
 *          winddir="NE" nightwindspeed="9.0" nightwinddir="E" gust="25.0" nightgust="15.0" uv="4"/&gt; ...
 *   &lt;/daily&gt;
 * &lt;/weather&gt;
 * </pre>
 *
 * Times are epoch seconds; icons are the two-digit condition codes of forecast.WeatherIconMapper;
 * wind directions are compass codes (N, NE, ... as forecast.WeatherUtils names them). metric="1"
 * gives degrees Celsius, km/h and hPa, anything else degrees Fahrenheit, mph and inHg; the to*
 * methods turn values into the metric units the api.model classes hold.
 */
@Root(name = "weather")
public class WeatherDataSet extends CacheableModel implements Parcelable, WeatherSourceType {

    public static final Parcelable.Creator<WeatherDataSet> CREATOR = new Parcelable.Creator<WeatherDataSet>() {
        @Override
        public WeatherDataSet createFromParcel(Parcel source) {
            return new WeatherDataSet(source);
        }

        @Override
        public WeatherDataSet[] newArray(int size) {
            return new WeatherDataSet[size];
        }
    };

    @Attribute(name = "metric", required = false)
    private int metric = 1;

    @Element(name = "place")
    private Place place;

    @Element(name = "current", required = false)
    private Current current;

    @ElementList(name = "hourly", entry = "hour", required = false)
    private List<Hour> hours;

    @ElementList(name = "daily", entry = "day", required = false)
    private List<Day> days;

    /**
     * Set by the loaders (1 cache fresh, 2 network, 3 cache expired); not in the feed nor in the
     * Gson cache.
     */
    private transient int sourceType;

    public WeatherDataSet() {
    }

    protected WeatherDataSet(Parcel in) {
        this.metric = in.readInt();
        this.place = in.readParcelable(Place.class.getClassLoader());
        this.current = in.readParcelable(Current.class.getClassLoader());
        this.hours = in.createTypedArrayList(Hour.CREATOR);
        this.days = in.createTypedArrayList(Day.CREATOR);
        this.sourceType = in.readInt();
        this.createTime = in.readLong();
        setFromNetwork(in.readInt() == 1);
    }

    /**
     * The city name, or "" when the feed has no place.
     */
    public String getCity() {
        return place != null && place.city != null ? place.city : "";
    }

    /**
     * The administrative area (state, province), or "" when the feed has no place.
     */
    public String getState() {
        return place != null && place.state != null ? place.state : "";
    }

    public Place getPlace() {
        return place;
    }

    public Current getCurrent() {
        return current;
    }

    /**
     * The hours from the next one on, or null when the feed has none.
     */
    public List<Hour> getHours() {
        return hours;
    }

    /**
     * The days from today on, or null when the feed has none.
     */
    public List<Day> getDays() {
        return days;
    }

    /**
     * Today's entry, or null.
     */
    public Day getToday() {
        return days != null && !days.isEmpty() ? days.get(0) : null;
    }

    public boolean isMetric() {
        return metric == 1;
    }

    /**
     * When the set was fetched (ms), for the proxies built from it.
     */
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A feed temperature in degrees Celsius.
     */
    public static float toCelsius(float value, boolean metric) {
        return metric ? value : (value - 32f) * 5f / 9f;
    }

    /**
     * A feed wind speed (km/h, or mph) in metres per second.
     */
    public static float toMetresPerSecond(float value, boolean metric) {
        return (metric ? value : value * 1.609344f) * 1000f / 3600f;
    }

    /**
     * A feed pressure (hPa, or inHg) in hectopascals.
     */
    public static float toHectopascals(float value, boolean metric) {
        return metric ? value : value * 33.8639f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.metric);
        dest.writeParcelable(this.place, flags);
        dest.writeParcelable(this.current, flags);
        dest.writeTypedList(this.hours);
        dest.writeTypedList(this.days);
        dest.writeInt(this.sourceType);
        dest.writeLong(this.createTime);
        dest.writeInt(isFromNetwork() ? 1 : 0);
    }

    /**
     * The place the feed answered for: names of the city, its position and its time zone (IANA
     * id).
     */
    @Root(name = "place")
    public static class Place implements Parcelable {

        public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
            @Override
            public Place createFromParcel(Parcel source) {
                return new Place(source);
            }

            @Override
            public Place[] newArray(int size) {
                return new Place[size];
            }
        };

        @Attribute(name = "city", required = false)
        private String city;
        @Attribute(name = "state", required = false)
        private String state;
        @Attribute(name = "country", required = false)
        private String country;
        @Attribute(name = "lat", required = false)
        private float lat;
        @Attribute(name = "lon", required = false)
        private float lon;
        @Attribute(name = "timezone", required = false)
        private String timeZone;

        public Place() {
        }

        protected Place(Parcel in) {
            this.city = in.readString();
            this.state = in.readString();
            this.country = in.readString();
            this.lat = in.readFloat();
            this.lon = in.readFloat();
            this.timeZone = in.readString();
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        /**
         * The country code ("DE").
         */
        public String getCountry() {
            return country;
        }

        public float getLat() {
            return lat;
        }

        public float getLon() {
            return lon;
        }

        public String getTimeZone() {
            return timeZone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.city);
            dest.writeString(this.state);
            dest.writeString(this.country);
            dest.writeFloat(this.lat);
            dest.writeFloat(this.lon);
            dest.writeString(this.timeZone);
        }
    }

    /**
     * The conditions at the time of the answer.
     */
    @Root(name = "current")
    public static class Current extends Hour {

        public static final Parcelable.Creator<Current> CREATOR = new Parcelable.Creator<Current>() {
            @Override
            public Current createFromParcel(Parcel source) {
                return new Current(source);
            }

            @Override
            public Current[] newArray(int size) {
                return new Current[size];
            }
        };

        @Attribute(name = "pressure", required = false)
        private float pressure;
        @Attribute(name = "uv", required = false)
        private float uv;

        public Current() {
        }

        protected Current(Parcel in) {
            super(in);
            this.pressure = in.readFloat();
            this.uv = in.readFloat();
        }

        public float getPressure() {
            return pressure;
        }

        public float getUv() {
            return uv;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(this.pressure);
            dest.writeFloat(this.uv);
        }
    }

    /**
     * One hour of the hourly forecast; also the fields the current conditions share with it.
     */
    @Root(name = "hour")
    public static class Hour implements Parcelable {

        public static final Parcelable.Creator<Hour> CREATOR = new Parcelable.Creator<Hour>() {
            @Override
            public Hour createFromParcel(Parcel source) {
                return new Hour(source);
            }

            @Override
            public Hour[] newArray(int size) {
                return new Hour[size];
            }
        };

        @Attribute(name = "time", required = false)
        private long time;
        @Attribute(name = "icon", required = false)
        private String icon;
        @Attribute(name = "daylight", required = false)
        private boolean daylight = true;
        @Attribute(name = "text", required = false)
        private String text;
        @Attribute(name = "temp", required = false)
        private float temp;
        @Attribute(name = "realfeel", required = false)
        private float realFeel;
        @Attribute(name = "precipprob", required = false)
        private int precipProbability;
        @Attribute(name = "humidity", required = false)
        private int humidity;
        @Attribute(name = "windspeed", required = false)
        private float windSpeed;
        @Attribute(name = "winddir", required = false)
        private String windDirection;

        public Hour() {
        }

        protected Hour(Parcel in) {
            this.time = in.readLong();
            this.icon = in.readString();
            this.daylight = in.readInt() == 1;
            this.text = in.readString();
            this.temp = in.readFloat();
            this.realFeel = in.readFloat();
            this.precipProbability = in.readInt();
            this.humidity = in.readInt();
            this.windSpeed = in.readFloat();
            this.windDirection = in.readString();
        }

        /**
         * Epoch seconds: the start of the hour, or for the current conditions the time of the
         * answer.
         */
        public long getTime() {
            return time;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isDaylight() {
            return daylight;
        }

        public String getText() {
            return text;
        }

        public float getTemp() {
            return temp;
        }

        public float getRealFeel() {
            return realFeel;
        }

        /**
         * Percent.
         */
        public int getPrecipProbability() {
            return precipProbability;
        }

        public int getHumidity() {
            return humidity;
        }

        public float getWindSpeed() {
            return windSpeed;
        }

        public String getWindDirection() {
            return windDirection;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.time);
            dest.writeString(this.icon);
            dest.writeInt(this.daylight ? 1 : 0);
            dest.writeString(this.text);
            dest.writeFloat(this.temp);
            dest.writeFloat(this.realFeel);
            dest.writeInt(this.precipProbability);
            dest.writeInt(this.humidity);
            dest.writeFloat(this.windSpeed);
            dest.writeString(this.windDirection);
        }
    }

    /**
     * One day of the daily forecast, with its day and night parts.
     */
    @Root(name = "day")
    public static class Day implements Parcelable {

        public static final Parcelable.Creator<Day> CREATOR = new Parcelable.Creator<Day>() {
            @Override
            public Day createFromParcel(Parcel source) {
                return new Day(source);
            }

            @Override
            public Day[] newArray(int size) {
                return new Day[size];
            }
        };

        @Attribute(name = "time", required = false)
        private long time;
        @Attribute(name = "sunrise", required = false)
        private long sunrise;
        @Attribute(name = "sunset", required = false)
        private long sunset;
        @Attribute(name = "moonrise", required = false)
        private long moonrise;
        @Attribute(name = "moonset", required = false)
        private long moonset;
        @Attribute(name = "moonphase", required = false)
        private String moonPhase;
        @Attribute(name = "moonage", required = false)
        private int moonAge;
        @Attribute(name = "icon", required = false)
        private String icon;
        @Attribute(name = "text", required = false)
        private String text;
        @Attribute(name = "nighticon", required = false)
        private String nightIcon;
        @Attribute(name = "nighttext", required = false)
        private String nightText;
        @Attribute(name = "high", required = false)
        private float high;
        @Attribute(name = "low", required = false)
        private float low;
        @Attribute(name = "realfeelhigh", required = false)
        private float realFeelHigh;
        @Attribute(name = "realfeellow", required = false)
        private float realFeelLow;
        @Attribute(name = "precipprob", required = false)
        private int precipProbability;
        @Attribute(name = "nightprecipprob", required = false)
        private int nightPrecipProbability;
        @Attribute(name = "windspeed", required = false)
        private float windSpeed;
        @Attribute(name = "winddir", required = false)
        private String windDirection;
        @Attribute(name = "nightwindspeed", required = false)
        private float nightWindSpeed;
        @Attribute(name = "nightwinddir", required = false)
        private String nightWindDirection;
        @Attribute(name = "gust", required = false)
        private float gust;
        @Attribute(name = "nightgust", required = false)
        private float nightGust;
        @Attribute(name = "uv", required = false)
        private float uv;

        public Day() {
        }

        protected Day(Parcel in) {
            this.time = in.readLong();
            this.sunrise = in.readLong();
            this.sunset = in.readLong();
            this.moonrise = in.readLong();
            this.moonset = in.readLong();
            this.moonPhase = in.readString();
            this.moonAge = in.readInt();
            this.icon = in.readString();
            this.text = in.readString();
            this.nightIcon = in.readString();
            this.nightText = in.readString();
            this.high = in.readFloat();
            this.low = in.readFloat();
            this.realFeelHigh = in.readFloat();
            this.realFeelLow = in.readFloat();
            this.precipProbability = in.readInt();
            this.nightPrecipProbability = in.readInt();
            this.windSpeed = in.readFloat();
            this.windDirection = in.readString();
            this.nightWindSpeed = in.readFloat();
            this.nightWindDirection = in.readString();
            this.gust = in.readFloat();
            this.nightGust = in.readFloat();
            this.uv = in.readFloat();
        }

        /**
         * Epoch seconds of the local midnight that starts the day; the sun and moon times are
         * epoch seconds too (0 when the body does not rise or set that day).
         */
        public long getTime() {
            return time;
        }

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }

        public long getMoonrise() {
            return moonrise;
        }

        public long getMoonset() {
            return moonset;
        }

        /**
         * "New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last" or
         * "WaningCrescent".
         */
        public String getMoonPhase() {
            return moonPhase;
        }

        /**
         * Days since the new moon.
         */
        public int getMoonAge() {
            return moonAge;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getNightIcon() {
            return nightIcon;
        }

        public String getNightText() {
            return nightText;
        }

        public float getHigh() {
            return high;
        }

        public float getLow() {
            return low;
        }

        public float getRealFeelHigh() {
            return realFeelHigh;
        }

        public float getRealFeelLow() {
            return realFeelLow;
        }

        /**
         * Percent, day part.
         */
        public int getPrecipProbability() {
            return precipProbability;
        }

        public int getNightPrecipProbability() {
            return nightPrecipProbability;
        }

        public float getWindSpeed() {
            return windSpeed;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public float getNightWindSpeed() {
            return nightWindSpeed;
        }

        public String getNightWindDirection() {
            return nightWindDirection;
        }

        public float getGust() {
            return gust;
        }

        public float getNightGust() {
            return nightGust;
        }

        /**
         * The day's highest UV index.
         */
        public float getUv() {
            return uv;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.time);
            dest.writeLong(this.sunrise);
            dest.writeLong(this.sunset);
            dest.writeLong(this.moonrise);
            dest.writeLong(this.moonset);
            dest.writeString(this.moonPhase);
            dest.writeInt(this.moonAge);
            dest.writeString(this.icon);
            dest.writeString(this.text);
            dest.writeString(this.nightIcon);
            dest.writeString(this.nightText);
            dest.writeFloat(this.high);
            dest.writeFloat(this.low);
            dest.writeFloat(this.realFeelHigh);
            dest.writeFloat(this.realFeelLow);
            dest.writeInt(this.precipProbability);
            dest.writeInt(this.nightPrecipProbability);
            dest.writeFloat(this.windSpeed);
            dest.writeString(this.windDirection);
            dest.writeFloat(this.nightWindSpeed);
            dest.writeString(this.nightWindDirection);
            dest.writeFloat(this.gust);
            dest.writeFloat(this.nightGust);
            dest.writeFloat(this.uv);
        }
    }
}
