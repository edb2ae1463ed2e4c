/*
 * Stores and reads the app's settings and per-user state as static calls on the application
 * context from App.getInstance(). Most values go through PrefsUtils, while widget and location
 * values go directly to their own named SharedPreferences files. Setters for user-facing switches
 * also log analytics events. Some defaults come from a remote config flag, some values are derived
 * from the package install time, and day checks rely on TimeUtils.isSameDay. The nested
 * NotificationSettings and UserState classes group notification and usage-tracking keys, and the
 * preference store is the only state the methods share.
 */
package com.torvalio.weather.helper;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import com.torvalio.weather.App;
import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.appwidget.WeatherWidget;
import com.torvalio.weather.appwidget.WeatherWidgetChristmas;
import com.torvalio.weather.appwidget.WeatherWidgetSense;
import com.torvalio.weather.appwidget.WeatherWidgetSmall;
import com.torvalio.weather.appwidget.WeatherWidgetTouming;
import com.torvalio.weather.appwidget.WeatherWidgetTransparent;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.PackageUtils;
import com.torvalio.weather.base.utils.PrefsUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.notification.PushTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Settings2 {
    /**
     * Values accepted by setTempUnit and returned by getTempUnit, where 0 (Celsius) is used when
     * nothing is stored.
     */
    public static final int INVALID_TEMP_UNIT = -1;
    public static final int TEMP_UNIT_CELSIUS = 0;
    public static final int TEMP_UNIT_FAHRENHEIT = 1;

    /**
     * Values for the separate weed unit setting, where 0 is the default returned by getWeedUnit.
     */
    public static final int INVALID_WEED_UNIT = -1;
    public static final int WEED_UNIT_0 = 0;
    public static final int WEED_UNIT_1 = 1;
    public static final int WEED_UNIT_2 = 2;

    /**
     * Values stored by setLocationMode, where AUTO is returned while nothing has been saved.
     */
    public static final int LOCATION_MODE_AUTO = 0;
    public static final int LOCATION_MODE_MANUAL = 1;

    /**
     * Name of the preference file that holds the saved location; the three key constants below are
     * the keys inside it, and their text must stay unchanged or saved locations stop being found.
     */
    public static final String TABLE_LOCATION = "Table_Location";
    public static final String LOCATION_LAT = "Location_Lac";
    public static final String LOCATION_LON = "Location_Lon";
    public static final String LOCATION_CITY = "Locatin_City";

    /**
     * Name of a preference file used only by the widget methods, so widget values are not in the
     * store that PrefsUtils reads.
     */
    public static final String TABLE_WIDGET = "Table_widget";
    public static final String WIDGET_TIME = "Widget_time";
    public static final String WIDGET_RADAR = "Widget_radar";
    public static final String WIDGET_WALLPAPER = "Widget_widgets_wapllpaper";

    /**
     * Return codes of getAdInstallDaysSwitch.
     */
    public static int AD_INSTALL_DAYS_DEFAULT = 0;
    public static int AD_INSTALL_DAYS_WITHIN = 1;
    public static int AD_INSTALL_DAYS_AFTER = 2;

    /**
     * Writes asynchronously with apply(), so a getWidgetTime call right after this sees the new
     * value in memory, but the write may not be on disk yet.
     */
    public static void saveWidgetTime(long time) {
        App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .edit()
                .putLong(WIDGET_TIME, time)
                .apply();
    }

    /**
     * The opt-out default of true means push stays enabled until setInfoPushEnabled(false) is
     * called.
     */
    public static boolean isInfoPushEnabled() {
        return PrefsUtils.readBoolean(App.getInstance(), FEATURE_INFORMATION_PUSH, true);
    }

    public static boolean isWeatherBriefingEnabled() {
        return PrefsUtils.getBoolean(App.getInstance(), FEATURE_WEATHER_BRIEFING, false);
    }

    /**
     * Read back by isWidgetRadarEnabled, which defaults to true, so only an explicit false turns
     * radar off.
     */
    public static void setWidgetRadar(boolean needRadar) {
        App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(WIDGET_RADAR, needRadar)
                .apply();
    }

    public static void setWidgetWallpaper(boolean needWallpaper) {
        App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(WIDGET_WALLPAPER, needWallpaper)
                .apply();
    }

    /**
     * Rebuilds the last location saved by saveLocation, or returns null when nothing usable is
     * stored.
     */
    public static Location getLocation() {
        SharedPreferences mPreferences = App.getInstance()
                .getSharedPreferences(
                        TABLE_LOCATION,
                        Context.MODE_PRIVATE);

        String la = mPreferences.getString(LOCATION_LAT, null);
        String lo = mPreferences.getString(LOCATION_LON, null);
        String city = mPreferences.getString(LOCATION_CITY, null);

        // All three values must be present and non-empty, so a save with a null or empty city also
        // makes this return null.
        if (la == null || lo == null || la.isEmpty() || lo.isEmpty()
                || city == null || city.isEmpty()) {
            return null;
        }
        // The city name is carried in the provider field of the returned Location, so callers read
        // it with getProvider().
        Location mLocation = new Location("");
        mLocation.setLatitude(Double.parseDouble(la));
        mLocation.setLongitude(Double.parseDouble(lo));
        mLocation.setProvider(city);

        return mLocation;
    }

    /**
     * Latitude and longitude are stored as strings via String.valueOf. For example, 40.5 becomes
     * "40.5", and getLocation parses it back with Double.parseDouble.
     */
    public static void saveLocation(double lat, double lng, String city) {
        SharedPreferences sp = App.getInstance()
                .getSharedPreferences(TABLE_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCATION_LAT, String.valueOf(lat));
        editor.putString(LOCATION_LON, String.valueOf(lng));
        editor.putString(LOCATION_CITY, city);
        editor.apply();
    }

    /**
     * Callback type for the single listener registered with setChangeListener.
     */
    public interface ChangeListener {
        void onSettingChanged(String key, boolean newValue);
    }

    /**
     * Holds at most one listener, and each setChangeListener call replaces the previous one.
     */
    private static ChangeListener listener;
    public static final String FEATURE_LOCK_SCREEN = "feature_lock_screen";
    public static final String FEATURE_INFORMATION_PUSH = "feature_information_push";
    public static final String FEATURE_WEATHER_BRIEFING = "feature_weather_briefing";
    private static final String KEY_TEMP_UNIT = "key_temp_unit";
    private static final String KEY_WEED_UNIT = "key_weed_unit";
    private static final String LAST_APP_UPDATE_CHECK_TIME = "lastest_check_app_update_time";
    private static final String APPWIDGET_ENABLED = "appwidge_enable";
    private static final String INFO_PUSH_HOURS = "info_push_time_hours";
    private static final String INFO_PUSH_MINUTES = "info_push_time_minutes";

    private static final String AD_CLOSED = "ad_closed";
    private static final String AD_CLOSED_OFF = "ad_closed_off";
    private static final String AD_CLOSED_LUCKY_VIP = "ad_closed_lucky_vip";
    private static final String AD_CLOSED_SUBSCRIPTION = "ad_closed_subscription";
    private static final String AD_INTERSTITIAL_CLOSED_COUNT = "ad_interstitial_closed_count";
    private static final String LOCATION_MODE = "location_mode";
    private static final String WEATHER_NOTIFICATION_GUIDE_CLOSED = "feature_weather_notification_guide_close";
    private static final String INFO_PUSH_GUIDE_CLOSED = "feature_information_push_guide_close";
    private static final String REMOVE_ADS_GUIDE_CLOSED = "feature_remove_ads_guide_close";
    private static final String NEWS_VIDEO_DATA = "key_news_video_data";
    private static final String GO_RUN_DATA = "key_go_run_data";
    private static final String CONSTELLATION_CLOSED = "key_contellation_closed";
    private static final String REMOVE_ACTIVITY_CLICKED = "key_remove_activity_clicked";
    private static final String SHOW_EXIST_APP_DIALOG = "key_show_exist_app_dialog";
    private static final String FIRST_SHOWED_LOCATION = "first_showed_location";
    private static final String HAS_TOUCH_LOCATION_PERMISSION = "has_touch_location_permission";

    private static final String USER_LAST_ACTIVE_TIME = "user_last_active_time";
    private static final String USER_ACTIVE_DAYS = "user_active_days";

    public static void setChangeListener(ChangeListener changeListener) {
        listener = changeListener;
    }

    /**
     * Returns 0 until saveWidgetTime has been called.
     */
    public static long getWidgetTime() {
        return App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .getLong(WIDGET_TIME, 0);
    }

    public static boolean isInfoPushGuideClosed() {
        return PrefsUtils.getBoolean(App.getInstance(), INFO_PUSH_GUIDE_CLOSED, false);
    }

    public static boolean isWeatherNotificationGuideClosed() {
        return PrefsUtils.getBoolean(App.getInstance(), WEATHER_NOTIFICATION_GUIDE_CLOSED, false);
    }

    /**
     * Defaults to true, so radar is shown on widgets until setWidgetRadar(false) is called.
     * isWidgetWallpaperEnabled below follows the same rule.
     */
    public static boolean isWidgetRadarEnabled() {
        return App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .getBoolean(WIDGET_RADAR, true);
    }

    public static boolean isWidgetWallpaperEnabled() {
        return App.getInstance()
                .getSharedPreferences(TABLE_WIDGET, Context.MODE_PRIVATE)
                .getBoolean(WIDGET_WALLPAPER, true);
    }

    /**
     * Keys and accessors for the weather and running notification switches and the weather
     * notification style.
     */
    public static class NotificationSettings {
        /**
         * Source-only annotation, so lint checks style arguments and nothing is enforced at
         * runtime.
         */
        @IntDef({STYLE_1, STYLE_2, STYLE_3, STYLE_4, STYLE_5})
        @Retention(RetentionPolicy.SOURCE)
        public @interface WeatherStyle {
        }

        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_3 = 3;
        public static final int STYLE_4 = 4;
        public static final int STYLE_5 = 5;

        private static final String WEATHER_NOTIFICATION_KEY = "feature_weather_notification";
        private static final String WEATHER_SELECT_STYLE_KEY = "feature_weather_select_style";
        private static final String GORUN_NOTIFICATION_KEY = "feature_gorun_notification";


        public static boolean isGoRunNotificationEnabled() {
            return PrefsUtils.getBoolean(App.getInstance(), GORUN_NOTIFICATION_KEY, false);
        }

        /**
         * The stored user choice wins once written. Until then, the default is the inverse of the
         * remote flag. For example, if the flag is true, the default is false, so the notification
         * starts off.
         */
        public static boolean isWeatherNotificationEnabled() {
            boolean refault = RemoteConfigManager.getInstance().getBoolean("WEATHER_NOTIFICATION_CLOSE");
            return PrefsUtils.readBoolean(App.getInstance(), WEATHER_NOTIFICATION_KEY, !refault);
        }

        /**
         * Returns STYLE_1 while no style has been saved.
         */
        public static int getWeatherSelectStyle() {
            int style = PrefsUtils.getInt(App.getInstance(), WEATHER_SELECT_STYLE_KEY, STYLE_1);


            return style;
        }

        /**
         * Logs the switch value, stores it, then logs a separate open or close counter event.
         */
        public static void setGoRunNotificationEnabled(boolean enabled) {
            Analytics.logEventWithParam("跑步通知栏", "开关", String.valueOf(enabled));
            PrefsUtils.putBoolean(App.getInstance(), GORUN_NOTIFICATION_KEY, enabled);
            if (enabled) {
                Analytics.logEvent("跑步通知栏开启开关人数");
            } else {
                Analytics.logEvent("跑步通知栏关闭开关人数");
            }
        }

        /**
         * Logs a click event with the value, writes the value that isWeatherNotificationEnabled
         * reads, then logs a separate open or close event.
         */
        public static void setWeatherNotificationEnabled(boolean enabled) {
            Analytics.logEventWithParam("weather_notifacation_click", "open", String.valueOf(enabled));
            PrefsUtils.putBoolean(App.getInstance(), WEATHER_NOTIFICATION_KEY, enabled);
            if (enabled) {
                Analytics.logEvent("weather_notifacation_click_open");
            } else {
                Analytics.logEvent("weather_notifacation_click_close");
            }
        }

        public static void setWeatherSelectStyle(@WeatherStyle int style) {
            PrefsUtils.putInt(App.getInstance(), WEATHER_SELECT_STYLE_KEY, style);
        }
    }

    public static boolean isRemoveAdsGuideClosed() {
        return PrefsUtils.getBoolean(App.getInstance(), REMOVE_ADS_GUIDE_CLOSED, false);
    }

    public static boolean isShowExistAppDialog() {
        return PrefsUtils.getBoolean(App.getInstance(), SHOW_EXIST_APP_DIALOG, true);
    }

    /**
     * True only when the stored flag is set and CommonUtils.isSupported() also returns true. If
     * either is false, the result is false.
     */
    public static boolean isConstellationClosed() {
        return PrefsUtils.getBoolean(App.getInstance(), CONSTELLATION_CLOSED, false)
                && CommonUtils.isSupported();
    }

    /**
     * Returns the stored unit, or TEMP_UNIT_CELSIUS when none is saved.
     */
    public static int getTempUnit() {
        return getTempUnitOrDefault(TEMP_UNIT_CELSIUS);
    }

    /**
     * Counts distinct active days. The counter goes up only when this call's time and the
     * previously stored time are not on the same day per TimeUtils.isSameDay. Any exception is
     * printed and then dropped.
     */
    public static void recordActiveDay() {
        try {
            long lastTime = System.currentTimeMillis();
            // This is read before the write below, so the comparison uses the previous visit and
            // not the time being saved now.
            long lastTimeBefore = PrefsUtils.getLong(App.getInstance(), USER_LAST_ACTIVE_TIME, 0L);
            int days = PrefsUtils.getInt(App.getInstance(), USER_ACTIVE_DAYS, 0);
            // The current time is saved on every call, so two calls on the same day add only one
            // day. For example, calls at 09:00 and 21:00 leave the count unchanged after the
            // first.
            PrefsUtils.putLong(App.getInstance(), USER_LAST_ACTIVE_TIME, lastTime);
            boolean sameDay = TimeUtils.isSameDay(lastTime, lastTimeBefore);
            if (!sameDay) {
                ++days;
                PrefsUtils.putInt(App.getInstance(), USER_ACTIVE_DAYS, days);
                /*激活天数*/
                Analytics.logEventValue("ACTIVEDAYS", days);
                // getInstallDays also logs a user value, so each new active day reports both the
                // active-day count and the install-day count.
                int installDays = getInstallDays(App.getInstance());
                Analytics.logEventWithParam("ACTIVEDAYS", "days", "" + days);
                Analytics.logEventWithParam("INSTALLDAYS", "days", "" + installDays);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Returns the days since install, counting the install day as day 1. For example, if
     * TimeUtils.daysBetween gives 0 on the install day, the result is 1. If the install time or
     * the calculation throws, the result stays 0.
     */
    public static int getInstallDays(Context context) {
        int days = 0;
        try {
            days = TimeUtils.daysBetween(PackageUtils.getInstallTime(context), System.currentTimeMillis()) + 1;
            /*安装天数*/
            Analytics.logUserValue("INSTALLDAYS", days);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return days;
    }

    public static void setWeedUnit(@IntRange(from = WEED_UNIT_0, to = WEED_UNIT_2) int unit) {
        PrefsUtils.putInt(App.getInstance(), KEY_WEED_UNIT, unit);
    }

    public static int getWeedUnitOrDefault(int defaultUnit) {
        return PrefsUtils.getInt(App.getInstance(), KEY_WEED_UNIT, defaultUnit);
    }

    public static int getWeedUnit() {
        return getWeedUnitOrDefault(WEED_UNIT_0);
    }

    public static void setTempUnit(@IntRange(from = TEMP_UNIT_CELSIUS, to = TEMP_UNIT_FAHRENHEIT) int unit) {
        PrefsUtils.putInt(App.getInstance(), KEY_TEMP_UNIT, unit);
    }

    /**
     * Returns defaultUnit only when no unit has been stored, so the INVALID_TEMP_UNIT sentinel can
     * be passed to find out whether the user ever chose a unit.
     */
    public static int getTempUnitOrDefault(int defaultUnit) {
        return PrefsUtils.getInt(App.getInstance(), KEY_TEMP_UNIT, defaultUnit);
    }

    /**
     * The first call on a day different from the stored check time returns true and stores the
     * current time. Later calls that day return false. A stored 0 means no check has been recorded
     * yet.
     */
    public static boolean shouldCheckAppUpdate() {
        long lastCheckTime = PrefsUtils.getLong(
                App.getInstance(),
                LAST_APP_UPDATE_CHECK_TIME,
                0L);
        long currCheckTime = System.currentTimeMillis();
        // The time is written only when returning true, so false results do not push the next
        // check later.
        if (!TimeUtils.isSameDay(lastCheckTime, currCheckTime)) {
            PrefsUtils.putLong(App.getInstance(), LAST_APP_UPDATE_CHECK_TIME, currCheckTime);
            return true;
        }
        return false;
    }

    /**
     * Logs the switch value and an open or close counter, then stores the value that
     * isInfoPushEnabled reads.
     */
    public static void setInfoPushEnabled(boolean enabled) {
        Analytics.logEventWithParam("悬浮推送开关", "开关", String.valueOf(enabled));
        if (enabled) {

            Analytics.logEvent("打开悬浮推送次数");
        } else {
            Analytics.logEvent("关闭悬浮推送次数");
        }
        PrefsUtils.putBoolean(App.getInstance(), FEATURE_INFORMATION_PUSH, enabled);
    }

    public static void setWeatherBriefingEnabled(boolean enabled) {
        PrefsUtils.putBoolean(App.getInstance(), FEATURE_WEATHER_BRIEFING, enabled);

        Analytics.logEventWithParam("天气简报", "开关", String.valueOf(enabled));
        Analytics.logEvent("天气简报" + (enabled ? "打开" : "关闭") + "用户");

    }

    public static boolean isFirstShowedLocation() {
        return PrefsUtils.getBoolean(App.getInstance(), FIRST_SHOWED_LOCATION, false);
    }

    /**
     * True if either the weather notification or info push is on. The weather check runs first,
     * and it also reads remote config.
     */
    public static boolean isAnyNotificationEnabled() {
        return (NotificationSettings.isWeatherNotificationEnabled()) || isInfoPushEnabled();
    }

    public static void setAppWidgetEnabled(boolean isEnabled) {
        PrefsUtils.putBoolean(App.getInstance(), APPWIDGET_ENABLED, isEnabled);
    }

    /**
     * Checks each widget provider class in turn and returns true as soon as one has at least one
     * placed instance. Any new provider class must be added to this list to be counted.
     */
    public static boolean hasAnyWidgetAdded() {
        List<Class<? extends AppWidgetProvider>> widgets = new ArrayList<>();
        widgets.add(WeatherWidget.class);
        widgets.add(WeatherWidgetSmall.class);
        widgets.add(WeatherWidgetTouming.class);
        widgets.add(WeatherWidgetTransparent.class);
        widgets.add(WeatherWidgetSense.class);
        widgets.add(WeatherWidgetChristmas.class);
        try {
            for (Class<? extends AppWidgetProvider> widget : widgets) {
                if (hasWidgetInstance(widget)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // If the widget service lookup fails, this reports that a widget exists rather than
            // that none do.
            return true;
        }
        return false;
    }

    /**
     * getAppWidgetIds returns the ids bound to this provider component, so a length of zero means
     * none are on the home screen.
     */
    private static boolean hasWidgetInstance(Class<? extends AppWidgetProvider> widget) {
        AppWidgetManager manager = AppWidgetManager.getInstance(App.getInstance());
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(App.getInstance(), widget));
        return appWidgetIds.length > 0;
    }

    /**
     * Hours and minutes default separately, to 8 and 30, so with nothing saved the push time is
     * 8:30.
     */
    public static PushTime getInfoPushTime() {
        int hours = PrefsUtils.getInt(App.getInstance(), INFO_PUSH_HOURS, 8);
        int minutes = PrefsUtils.getInt(App.getInstance(), INFO_PUSH_MINUTES, 30);
        return new PushTime(hours, minutes);
    }

    /**
     * Stores both parts as given without range checks, so callers must pass valid values such as
     * hours 0–23 and minutes 0–59.
     */
    public static void saveInfoPushTime(int hours, int minutes) {
        String param = "hours:" + hours + ", minutes:" + minutes;
        Analytics.logEventWithParam("天气消息推送", "时间", param);
        PrefsUtils.putInt(App.getInstance(), INFO_PUSH_HOURS, hours);
        PrefsUtils.putInt(App.getInstance(), INFO_PUSH_MINUTES, minutes);
    }

    /**
     * Ads count as closed if any one of the four flags is true. Clearing one flag, for example
     * through setAdClosed(false), does not reopen ads while another flag is still set.
     */
    public static boolean isAdClosed() {
        return PrefsUtils.getBoolean(App.getInstance(), AD_CLOSED, false) || PrefsUtils.getBoolean(App.getInstance(), AD_CLOSED_SUBSCRIPTION, false) || PrefsUtils.getBoolean(App.getInstance(), AD_CLOSED_OFF, false) || PrefsUtils.getBoolean(App.getInstance(), AD_CLOSED_LUCKY_VIP, false);
    }

    public static void setAdClosed(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), AD_CLOSED, closed);
    }

    public static boolean hasTouchLocationPermission() {
        return PrefsUtils.getBoolean(App.getInstance(), HAS_TOUCH_LOCATION_PERMISSION, false);
    }

    public static void setAdClosedSubscription(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), AD_CLOSED_SUBSCRIPTION, closed);
    }

    public static void setAdClosedOff(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), AD_CLOSED_OFF, closed);
    }

    public static int getInterstitialClosedCount() {
        return PrefsUtils.getInt(App.getInstance(), AD_INTERSTITIAL_CLOSED_COUNT, 0);
    }

    public static void setHasTouchLocationPermission(boolean hasPermission) {
        PrefsUtils.putBoolean(App.getInstance(), HAS_TOUCH_LOCATION_PERMISSION, hasPermission);
    }

    /**
     * Counts interstitial closes in a row without a click. For example, close, close gives 2, and
     * a click then resets the count to 0.
     */
    public static void recordInterstitialClosed(boolean clicked) {
        if (!clicked) {
            int count = getInterstitialClosedCount();
            PrefsUtils.putInt(App.getInstance(), AD_INTERSTITIAL_CLOSED_COUNT, count + 1);
        } else {
            PrefsUtils.putInt(App.getInstance(), AD_INTERSTITIAL_CLOSED_COUNT, 0);
        }
    }

    /**
     * Stores mode without checking it against the LOCATION_MODE constants.
     */
    public static void setLocationMode(int mode) {
        PrefsUtils.putInt(App.getInstance(), LOCATION_MODE, mode);
    }

    public static int getLocationMode() {
        return PrefsUtils.getInt(App.getInstance(), LOCATION_MODE, LOCATION_MODE_AUTO);
    }

    public static void setFirstShowedLocation(boolean first) {
        PrefsUtils.putBoolean(App.getInstance(), FIRST_SHOWED_LOCATION, first);
    }

    public static void setWeatherNotificationGuideClosed(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), WEATHER_NOTIFICATION_GUIDE_CLOSED, closed);
    }

    public static void setInfoPushGuideClosed(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), INFO_PUSH_GUIDE_CLOSED, closed);
    }

    public static void setRemoveAdsGuideClosed(boolean closed) {
        PrefsUtils.putBoolean(App.getInstance(), REMOVE_ADS_GUIDE_CLOSED, closed);
    }

    public static void setShowExistAppDialog(boolean show) {
        PrefsUtils.putBoolean(App.getInstance(), SHOW_EXIST_APP_DIALOG, show);
    }

    /**
     * The key combines the prefix with the country, latitude and longitude from param, so each
     * place has its own cached entry. setGoRunData must build the same key string, or cached data
     * is never found.
     */
    public static String getGoRunData(ApiParam param) {
        return PrefsUtils.getString(App.getInstance(), GO_RUN_DATA + "_" + param.getCountry() + "_" + param.getLatitude() + "_" + param.getLongitude(), null);
    }

    public static void setGoRunData(String json, ApiParam param) {
        // A null or empty json is ignored, so the earlier cached entry for this key stays as it
        // was.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PrefsUtils.putString(App.getInstance(), GO_RUN_DATA + "_" + param.getCountry() + "_" + param.getLatitude() + "_" + param.getLongitude(), json);
    }

    /**
     * Compares the remote threshold with the install age. With a threshold of 3: if daysBetween
     * gives 2, then 3 <= 3 returns WITHIN; if it gives 1, then 3 <= 2 fails and returns AFTER. A
     * threshold of 0 or less, or any exception, returns DEFAULT.
     */
    public static int getAdInstallDaysSwitch() {
        try {
            long switchDays = RemoteConfigManager.getInstance().getLong("WEATHER_AD_INSTALL_DAYS_SWITCH");
            if (switchDays > 0) {
                long days = TimeUtils.daysBetween(PackageUtils.getInstallTime(App.getInstance()), System.currentTimeMillis());
                if (switchDays <= days + 1) {
                    return AD_INSTALL_DAYS_WITHIN;
                } else {
                    return AD_INSTALL_DAYS_AFTER;
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return AD_INSTALL_DAYS_DEFAULT;
    }

    public static boolean isRemoveActivityClicked() {
        return PrefsUtils.getBoolean(App.getInstance(), REMOVE_ACTIVITY_CLICKED, false);
    }

    public static void setRemoveActivityClicked(boolean clicked) {
        PrefsUtils.putBoolean(App.getInstance(), REMOVE_ACTIVITY_CLICKED, clicked);
    }

    /**
     * Per-user usage records: push send times, prompt flags, install and latest version codes, and
     * the widgets tab flag.
     */
    public static class UserState {
        private static final String LAST_TRIGGERED_PUSH_TIME = "key_lastest_triggered_push_notification_am";
        /**
         * The evening push's own key, so the morning push does not mark the evening one as sent.
         */
        private static final String LAST_TRIGGERED_PUSH_TIME_ALT = "key_lastest_triggered_push_notification_pm";

        private static final String SHOW_TOOL_TIP = "key_show_tool_tip";
        private static final String SHOW_FIVE_RATE = "key_show_five_rate";

        private static final String USER_INSTALL_VERSION = "key_user_install_version";
        private static final String USER_LATEST_VERSION = "key_user_lastest_version";

        private static final String DISPLAY_WIDGETS_TAB = "key_display_widgets_tab";

        public static long getLastTriggeredPushTime() {
            return PrefsUtils.getLong(App.getInstance(), LAST_TRIGGERED_PUSH_TIME, 0L);
        }

        public static long getLastTriggeredPushTimeAlt() {
            return PrefsUtils.getLong(App.getInstance(), LAST_TRIGGERED_PUSH_TIME_ALT, 0L);
        }

        public static int getInstallVersion() {
            return PrefsUtils.getInt(App.getInstance(), USER_INSTALL_VERSION, 0);
        }

        public static int getLatestVersion() {
            return PrefsUtils.getInt(App.getInstance(), USER_LATEST_VERSION, 0);
        }

        public static boolean isDisplayWidgetsTab() {
            return PrefsUtils.getBoolean(App.getInstance(), DISPLAY_WIDGETS_TAB, false);
        }

        /**
         * Compares the morning push time with the current time. A stored 0 means no push has been
         * recorded yet.
         */
        public static boolean wasPushSentToday() {
            return TimeUtils.isSameDay(getLastTriggeredPushTime(), System.currentTimeMillis());
        }

        /**
         * Same check using the separate evening key, so the morning and evening pushes are tracked
         * independently.
         */
        public static boolean wasPushSentTodayAlt() {
            return TimeUtils.isSameDay(getLastTriggeredPushTimeAlt(), System.currentTimeMillis());
        }

        public static boolean isShowFiveRate() {
            return PrefsUtils.getBoolean(App.getInstance(), SHOW_FIVE_RATE, false);
        }

        /**
         * Callers should call this after a push is triggered, so that wasPushSentToday returns
         * true for the rest of that day.
         */
        public static void updateLastTriggeredPushTime() {
            long now = System.currentTimeMillis();
            PrefsUtils.putLong(App.getInstance(), LAST_TRIGGERED_PUSH_TIME, now);
        }

        public static void updateLastTriggeredPushTimeAlt() {
            long now = System.currentTimeMillis();
            PrefsUtils.putLong(App.getInstance(), LAST_TRIGGERED_PUSH_TIME_ALT, now);
        }

        /**
         * Only sets the flag to true, and nothing in this class clears it. setShowFiveRate and
         * setShowToolTip follow the same rule.
         */
        public static void setDisplayWidgetsTab() {
            PrefsUtils.putBoolean(App.getInstance(), DISPLAY_WIDGETS_TAB, true);
        }

        // Stores the version code only the first time it is recorded
        public static void recordInstallVersion() {
            // A stored 0 is treated as "not yet recorded".
            if (PrefsUtils.getInt(App.getInstance(), USER_INSTALL_VERSION, 0) == 0) {
                PrefsUtils.putInt(App.getInstance(), USER_INSTALL_VERSION, CommonUtils.getVersionCode(App.getInstance()));
            }
        }

        /**
         * Overwrites the stored value on every call, unlike recordInstallVersion, so it follows
         * app updates.
         */
        public static void recordLatestVersion() {
            PrefsUtils.putInt(App.getInstance(), USER_LATEST_VERSION, CommonUtils.getVersionCode(App.getInstance()));
        }

        public static void setShowFiveRate() {
            PrefsUtils.putBoolean(App.getInstance(), SHOW_FIVE_RATE, true);
        }

        public static void setShowToolTip() {
            PrefsUtils.putBoolean(App.getInstance(), SHOW_TOOL_TIP, true);
        }

        public static String getLabel() {
            return "";
        }

        // The user-state string sent as the widget installationId / statistic userState [guess: getLabel()]
        public static String getDefaultString() {
            return getLabel();
        }
    }

}
