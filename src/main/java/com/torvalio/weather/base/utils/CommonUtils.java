package com.torvalio.weather.base.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

/**
 * Static helpers used across the app. Several are CommonUtils2 members under the names the
 * callers use; the rest look up package, network, device and input state.
 */
public class CommonUtils {

    /** Same as CommonUtils2.dpToPx. */
    public static int dpToPx(Context context, float dpValue) {
        return CommonUtils2.dpToPx(context, dpValue);
    }

    /** Same math as dpToPx. */
    public static int dp2px(Context context, float dpValue) {
        return CommonUtils2.dpToPx(context, dpValue);
    }

    /**
     * Scaled pixels to pixels, rounded half up like dpToPx. scaledDensity includes the user's font
     * size setting.
     */
    @SuppressWarnings("deprecation")
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Same as CommonUtils2.getScreenWidth. */
    public static int getScreenWidth(Context context) {
        return CommonUtils2.getScreenWidth(context);
    }

    /** Same as CommonUtils2.isPackageInstalled. */
    public static boolean isAppInstalled(Context context, String packageName) {
        return CommonUtils2.isPackageInstalled(context, packageName);
    }

    /** Opens a market URL in the Play Store app (CommonUtils2.openMarketUrl). */
    public static boolean openGooglePlay(String url, Context context) {
        return CommonUtils2.openMarketUrl(url, context);
    }

    /** Opens the market page of a package (CommonUtils2.openMarketPage, arguments swapped). */
    public static void openAppMarket(Context context, String packageName) {
        CommonUtils2.openMarketPage(packageName, context);
    }

    /**
     * versionCode of this app as an int (it is stored with putInt), or 0 when the lookup fails.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The Settings.Secure ANDROID_ID of the device, or "" when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Kill switch checked by HeaderInterceptor before every request. Its source is unknown; it
     * is never on here [guess].
     */
    public static boolean isNetworkDisabled() {
        return false;
    }

    /** Active network connected or connecting (NetworkUtils.isNetworkAvailable). */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Gate of Settings2.isConstellationClosed. Its meaning is unknown; always true here [guess].
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Gate of every PeriodicRefreshReceiver broadcast. Its meaning is unknown; always true here
     * [guess].
     */
    public static boolean isReady(Context context) {
        return true;
    }

    /**
     * Makes OpenWeatherMapActivity load a plain page instead of the map. Its meaning is unknown;
     * always false here [guess].
     */
    public static boolean isRestrictedMode() {
        return false;
    }

    /**
     * Value handed to WidgetStatistic as its client field: the version code [guess].
     */
    public static int getChannel(Context context) {
        return getVersionCode(context);
    }

    /**
     * Value handed to WidgetStatistic as its client field: the version code [guess].
     */
    public static int getClientInfo(Context context) {
        return getVersionCode(context);
    }

    /**
     * Key stored by WeatherPagePresenter and read nowhere. Its source is unknown; empty here
     * [guess].
     */
    public static String getCityKey(Context context) {
        return "";
    }

    /**
     * Queues a download of the URL with the system DownloadManager into the public Downloads
     * folder, with a notification while it runs and when it completes. Returns the download id,
     * or -1 when the URL is empty or the request is refused.
     */
    public static long startDownload(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return -1L;
        }
        try {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "download";
            }
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle(fileName)
                    .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return -1L;
            }
            return manager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * Focuses the view and asks the input method to show the soft keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether a push notification may be posted: the user has not blocked this app's
     * notifications [guess at the original condition].
     */
    public static boolean canShowPush(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Whether a location's country belongs to the locale's country. The country may be given as a
     * code ("US") or as the English country name ("United States").
     */
    public static boolean isSameCountry(Locale locale, String country) {
        if (locale == null || TextUtils.isEmpty(country)) {
            return false;
        }
        String c = country.trim();
        return c.equalsIgnoreCase(locale.getCountry())
                || c.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH));
    }
}
