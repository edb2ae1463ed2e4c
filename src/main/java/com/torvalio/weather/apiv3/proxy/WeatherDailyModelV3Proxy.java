/*
 * Adapts one v3 daily forecast response and its location into the app's WeatherDailyModel
 * interface. getWeathers wraps each DailyForecastBean in a WeatherDailyInfoV3Proxy. Every one of
 * those wrappers carries the same TimeZoneModel, built from the location's time zone name. The
 * wrapper getters read the bean each time they are called. They fall back to 0, an empty string or
 * null when a level of the bean is missing, and they scale time values by 1000 and percentages by
 * 1/100. Both classes are Parcelable: each writes its superclass state first and then its wrapped
 * models, and its Parcel constructor reads them back in that same order.
 */
package com.torvalio.weather.apiv3.proxy;

import android.os.Parcel;
import android.text.TextUtils;

import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.apiv3.model.DirectionBean;
import com.torvalio.weather.apiv3.model.UnitValueBean;
import com.torvalio.weather.apiv3.model.ForecastWindBean;
import com.torvalio.weather.apiv3.model.forecast.DailyCastModel;
import com.torvalio.weather.apiv3.model.forecast.DailyForecastBean;
import com.torvalio.weather.apiv3.model.location.LocationModel;
import com.torvalio.weather.apiv3.model.location.TimeZoneBean;
import com.torvalio.weather.forecast.WeatherIconMapper;
import com.torvalio.weather.forecast.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日天气信息代理类v3
 */
public class WeatherDailyModelV3Proxy extends WeatherDailyModel {
    /**
     * May be null, in which case getCastWeatherDesc gives an empty string and getWeathers gives
     * null; being final, both constructors must assign it.
     */
    private final DailyCastModel dailyCastModel;
    /**
     * Read only for its time zone in getWeathers and for parcelling; it is not used by any other
     * getter.
     */
    private final LocationModel locationModel;

    public WeatherDailyModelV3Proxy(DailyCastModel dailyCastModel, LocationModel locationModel) {
        this.dailyCastModel = dailyCastModel;
        this.locationModel = locationModel;
    }

    /**
     * Plain static factory over the public constructor; nothing is cached, so each call returns a
     * new wrapper around the given models.
     */
    public static WeatherDailyModelV3Proxy getIntance(DailyCastModel dailyCastModel, LocationModel locationModel) {
        return new WeatherDailyModelV3Proxy(dailyCastModel, locationModel);
    }

    @Override
    public String getCastWeatherDesc() {
        // Returns the headline text, or an empty string when either the cast model or its headline
        // is absent.
        if (dailyCastModel != null) {
            DailyCastModel.Headline headline = dailyCastModel.getHeadline();
            if (headline != null) {
                return headline.getText();
            }
        }
        return "";
    }

    @Override
    public List<WeatherDailyInfo> getWeathers() {
        // A missing model or forecast list gives null rather than an empty list, while a present
        // but empty forecast list gives an empty list.
        if (dailyCastModel == null) return null;
        List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
        if (dailyForecasts == null) return null;
        TimeZoneBean timeZone = locationModel.getTimeZone();
        // Stays null when the location carries no time zone, and every day entry then receives a
        // null time zone.
        TimeZoneModel timeZoneModel = null;
        if (timeZone != null) {
            timeZoneModel = new TimeZoneModel(timeZone.getName());
        }
        // Entries keep the order of the forecast list, and all of them share the single
        // TimeZoneModel instance built above.
        List<WeatherDailyInfo> infoList = new ArrayList<WeatherDailyInfo>();
        for (DailyForecastBean bean : dailyForecasts) {
            infoList.add(new WeatherDailyInfoV3Proxy(bean, timeZoneModel));
        }
        return infoList;
    }

    /**
     * Wraps one DailyForecastBean as a WeatherDailyInfo; daytime values come from getDay() and
     * nighttime values from getNight(), which returns the same DayBean type.
     */
    public static class WeatherDailyInfoV3Proxy extends WeatherDailyInfo {
        private final DailyForecastBean dailyForecastBean;

        public WeatherDailyInfoV3Proxy(DailyForecastBean dailyForecastBean, TimeZoneModel timeZoneModel) {
            this.dailyForecastBean = dailyForecastBean;
            // Assigns the timeZoneModel field inherited from WeatherDailyInfo; this class declares
            // no such field of its own.
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public long getMoonAge() {
            if (dailyForecastBean != null) {
                // Moon age is passed through unscaled, unlike the moonrise, moonset, date and sun
                // times below.
                return dailyForecastBean.getMoonAge();
            }
            return 0;
        }

        @Override
        public long getMoonrise() {
            if (dailyForecastBean != null) {
                // The long literal makes the multiplication run in long arithmetic even if the
                // getter returns an int, e.g. 1600 becomes 1600000; moonset, date, sunrise and
                // sunset use the same scaling.
                return dailyForecastBean.getMoonrise() * 1000L;
            }
            return 0;
        }

        @Override
        public long getMoonset() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getMoonset() * 1000L;
            }
            return 0;
        }

        @Override
        public String getMoonPhaseDesc() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getMoonPhase();
            }
            return "";
        }

        @Override
        public long getDt() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getEpochDate() * 1000L;
            }
            return 0;
        }

        @Override
        public long getSunrise() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getSunrise() * 1000L;
            }
            return 0;
        }

        @Override
        public long getSunset() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getSunset() * 1000L;
            }
            return 0;
        }

        @Override
        public float getPrecip() {
            if (dailyForecastBean != null && dailyForecastBean.getDay() != null) {
                // Uses only the daytime probability and turns a percentage into a fraction, e.g.
                // 40 becomes 0.4; night precipitation is not read.
                return dailyForecastBean.getDay().getPrecipitationProbability() / 100f;
            }
            return 0;
        }

        @Override
        public float getMaxUvIndex() {
            if (dailyForecastBean != null) {
                // The UV value sits in an AirAndPollenBean; 0 is returned when the forecast or
                // that bean is missing.
                DailyForecastBean.AirAndPollenBean uvIndex = dailyForecastBean.getUvIndex();
                if (uvIndex != null) {
                    return uvIndex.getValue();
                }
            }
            return 0;
        }

        @Override
        public float getUv() {
            // For a daily entry the UV value and the maximum UV index are the same number.
            return getMaxUvIndex();
        }

        @Override
        public String getWeatherDesc() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                if (dailyForecastBean.getDay() != null) {
                    // The day's long phrase goes through WeatherUtils.capitalize; the night
                    // variant below does the same with the getNight() phrase.
                    return WeatherUtils.capitalize(this.dailyForecastBean.getDay().getLongPhrase());
                }
            }
            return "";
        }

        @Override
        public String getWeatherDescNight() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                if (dailyForecastBean.getNight() != null) {
                    return WeatherUtils.capitalize(this.dailyForecastBean.getNight().getLongPhrase());
                }
            }
            return "";
        }

        @Override
        public int getWeatherID() {
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean dayBean = dailyForecastBean.getDay();
                if (dayBean != null) {
                    // The true flag selects the daytime mapping for the day icon code;
                    // getWeatherNightID passes the night icon code with false.
                    return WeatherIconMapper.getInstance().getEffectId(dayBean.getIcon(), true);
                }
            }
            return 0;
        }

        @Override
        public int getWeatherNightID() {
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean nightBean = dailyForecastBean.getNight();
                if (nightBean != null) {
                    return WeatherIconMapper.getInstance().getEffectId(nightBean.getIcon(), false);
                }
            }
            return 0;
        }

        @Override
        public String getWeatherIcon() {
            // Returns the same day icon URL as getWeatherNewIcon; the night icon is available only
            // through getWeatherIconNight.
            return getWeatherNewIcon();
        }

        @Override
        public String getWeatherIconNight() {
            if (dailyForecastBean != null && dailyForecastBean.getNight() != null) {
                return WeatherIconMapper.getInstance().getIconUrl(dailyForecastBean.getNight().getIcon(), false);
            }
            return "";
        }

        @Override
        public String getWeatherNewIcon() {
            if (dailyForecastBean != null && dailyForecastBean.getDay() != null) {
                return WeatherIconMapper.getInstance().getIconUrl(dailyForecastBean.getDay().getIcon(), true);
            }
            return "";
        }

        @Override
        public String getWeatherNewIconWidget() {
            if (dailyForecastBean != null && dailyForecastBean.getDay() != null) {
                // The two widget getters feed the same day icon code, with the day flag, to
                // getIconTitle and getIconDescription respectively.
                return WeatherIconMapper.getInstance().getIconTitle(dailyForecastBean.getDay().getIcon(), true);
            }
            return "";
        }

        @Override
        public String getWeatherNewIconWidgetCenter() {
            if (dailyForecastBean != null && dailyForecastBean.getDay() != null) {
                return WeatherIconMapper.getInstance().getIconDescription(dailyForecastBean.getDay().getIcon(), true);
            }
            return "";
        }

        @Override
        public float getTempMax() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getTempMax();
            }
            return 0;
        }

        @Override
        public float getTempMin() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getTempMin();
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMax() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getRealFeelTempMax();
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMaxNight() {
            // The night real-feel maximum repeats the daytime value, and getRealFeelTempMinNight
            // likewise repeats the minimum.
            return getRealFeelTempMax();
        }

        @Override
        public float getRealFeelTempMin() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getRealFeelTempMin();
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMinNight() {
            return getRealFeelTempMin();
        }

        @Override
        public float getTempDay() {
            // The day temperature is taken to be the daily maximum.
            return getTempMax();
        }

        /**
         * Exposes the raw day bean for fields this class does not map; null when the forecast is
         * missing.
         */
        public DailyForecastBean.DayBean getDayBean() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getDay();
            }
            return null;
        }

        public DailyForecastBean.DayBean getNightBean() {
            if (dailyForecastBean != null) {
                return dailyForecastBean.getNight();
            }
            return null;
        }

        @Override
        public float getWindSpeed() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getDay();
                if (day != null) {
                    ForecastWindBean wind = day.getWind();
                    if (wind != null) {
                        UnitValueBean speed = wind.getSpeed();
                        if (speed != null) {
                            // The day wind speed value goes through WeatherUtils.kmhToMs as a
                            // float. Any null from the forecast down to the speed gives 0, and the
                            // night and gust variants follow the same chain via getNight() or
                            // getWindGust().
                            return WeatherUtils.kmhToMs(Float.valueOf(speed.getValue()).floatValue());
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public float getWindSpeedNight() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getNight();
                if (day != null) {
                    ForecastWindBean wind = day.getWind();
                    if (wind != null) {
                        UnitValueBean speed = wind.getSpeed();
                        if (speed != null) {
                            return WeatherUtils.kmhToMs(Float.valueOf(speed.getValue()).floatValue());
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public float getWindGust() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getDay();
                if (day != null) {
                    ForecastWindBean wind = day.getWindGust();
                    if (wind != null) {
                        UnitValueBean speed = wind.getSpeed();
                        if (speed != null) {
                            return WeatherUtils.kmhToMs(Float.valueOf(speed.getValue()).floatValue());
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public float getWindGustNight() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getNight();
                if (day != null) {
                    ForecastWindBean wind = day.getWindGust();
                    if (wind != null) {
                        UnitValueBean speed = wind.getSpeed();
                        if (speed != null) {
                            return WeatherUtils.kmhToMs(Float.valueOf(speed.getValue()).floatValue());
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public String getWindDegrees() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getDay();
                if (day != null) {
                    ForecastWindBean wind = day.getWind();
                    if (wind != null) {
                        DirectionBean direction = wind.getDirection();
                        if (direction != null) {
                            // Prefers the localized direction text; TextUtils.isEmpty treats null
                            // and an empty string alike, so either case falls back to the English
                            // text.
                            if (!TextUtils.isEmpty(direction.getLocalized())) {
                                return direction.getLocalized();
                            }
                            return direction.getEnglish();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        public String getWindDegreesNight() {
            DailyForecastBean dailyForecastBean = this.dailyForecastBean;
            if (dailyForecastBean != null) {
                DailyForecastBean.DayBean day = dailyForecastBean.getNight();
                if (day != null) {
                    ForecastWindBean wind = day.getWind();
                    if (wind != null) {
                        DirectionBean direction = wind.getDirection();
                        if (direction != null) {
                            if (!TextUtils.isEmpty(direction.getLocalized())) {
                                return direction.getLocalized();
                            }
                            return direction.getEnglish();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        public int getVersion() {
            // Fixed at 3, the same value the outer model reports.
            return 3;
        }

        protected WeatherDailyInfoV3Proxy(Parcel parcel) {
            // Reads the bean after the superclass state, matching writeToParcel; changing the
            // order in one without the other misaligns every later read.
            super(parcel);
            dailyForecastBean = parcel.readParcelable(DailyForecastBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.dailyForecastBean, flags);
        }

        /**
         * Rebuilds day entries through the protected Parcel constructor.
         */
        public static final Creator<WeatherDailyInfoV3Proxy> CREATOR = new Creator<WeatherDailyInfoV3Proxy>() {
            @Override
            public WeatherDailyInfoV3Proxy createFromParcel(Parcel source) {
                return new WeatherDailyInfoV3Proxy(source);
            }

            @Override
            public WeatherDailyInfoV3Proxy[] newArray(int size) {
                return new WeatherDailyInfoV3Proxy[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the cast model and then the location after the superclass data; the Parcel
        // constructor reads them in exactly this order.
        dest.writeParcelable(this.dailyCastModel, flags);
        dest.writeParcelable(this.locationModel, flags);
    }

    protected WeatherDailyModelV3Proxy(Parcel in) {
        super(in);
        // Both final fields must be assigned here, in the same order in which writeToParcel wrote
        // them.
        this.dailyCastModel = in.readParcelable(DailyCastModel.class.getClassLoader());
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
    }

    public static final Creator<WeatherDailyModelV3Proxy> CREATOR = new Creator<WeatherDailyModelV3Proxy>() {
        @Override
        public WeatherDailyModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherDailyModelV3Proxy(source);
        }

        @Override
        public WeatherDailyModelV3Proxy[] newArray(int size) {
            return new WeatherDailyModelV3Proxy[size];
        }
    };
}
