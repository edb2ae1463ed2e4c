/*
 * Static Android helpers with no shared state apart from the remote config and preference stores
 * they read. They cover unit conversion and screen metrics, package and version lookups,
 * remote-config version gates and memory figures. They also handle locale tags, weekday labels,
 * store intents, timestamp-based cache checks and drawable rendering. Most methods catch failures
 * and return a fallback (0, "", null or false) instead of throwing. Store and page openers all
 * route through startActivitySafely, and the cache checks compare the current time with a
 * millisecond timestamp stored under a preference key.
 */
package com.torvalio.weather.base.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.torvalio.weather.RemoteConfigManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils2 {
    private static final String TAG = "TCommonUtils";

    /**
     * Adding 0.5f before the int cast rounds positive results to nearest; e.g. 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        int result = (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        return result;
    }

    /**
     * Same rounding as dpToPx in reverse; e.g. 28px at density 2.75 gives about 10.18 + 0.5,
     * truncated to 10 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        int result = (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
        return result;
    }

    public static String getVersionName(Context context) {
        // Looks up this app's own package; a NameNotFoundException is printed and the result falls
        // back to an empty string.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null ? info.versionName : "";
    }

    /**
     * The version code is read through PackageInfoCompat so it comes back as a long; 0 is returned
     * when the lookup fails, which the version gates below compare against.
     */
    public static long getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null ? androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // availMem is a byte count filled in by getMemoryInfo; the value is returned as its
        // absolute value.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem;
        return Math.abs(availableMegs);
    }

    public static String getPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The name returned comes from the context itself; the package lookup only decides whether
        // it is returned or replaced by "".
        return info != null ? context.getPackageName() : "";
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    public static float getScreenRatio(Context context) {
        // Height divided by width in float, e.g. 2340 / 1080 gives about 2.17; a zero width would
        // yield Infinity rather than an exception.
        return ((float) getScreenHeight(context))
                / ((float) getScreenWidth(context));
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusHeight = 0;
        try {
            // Reads the internal dimen resource id for the status bar by reflection, then resolves
            // it to pixels; any failure along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusHeight;
    }

    public static long getTotalMemory(Context context) {
        // The first line of /proc/meminfo has the form "MemTotal: <n> kB"; splitting on whitespace
        // puts the number at index 1.
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();
            String[] arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
                firstLine = ("tatolram:" + firstLine);
                firstLine += num + "\t";
            }
            // The kB figure is scaled to bytes, e.g. tokens [MemTotal:, 3867456, kB] give 3867456
            // * 1024; a missing or non-numeric token throws and is swallowed, leaving 0.
            totalRam = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            br.close();
        } catch (Exception e) {
        }
        return Math.abs(totalRam);
    }

    /**
     * Unlike getVersionName, this catches every exception and returns null, not "", when no
     * package info is available.
     */
    public static String getVersionNameSafe(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.versionName;
        } else {
            return null;
        }
    }

    /**
     * 检测是旧版本 true: 过期版本
     */
    public static boolean isOutdatedVersion(Context context) {
        // The remote value is a minimum version code; an empty or absent value disables the check.
        final String outdateVersionCode = RemoteConfigManager.getInstance().getString("WEATHER_APP_VERSION_CODE");
        if (TextUtils.isEmpty(outdateVersionCode)) {
            return false;
        }

        try {
            long currentVersionCode = getVersionCode(context);
            int thresholdVersionCode = Integer.valueOf(outdateVersionCode);

            // Strictly less: with a threshold of 120, code 119 is outdated but 120 is not; a
            // non-numeric remote value throws and lands in the catch, giving false.
            if (currentVersionCode < thresholdVersionCode) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Wi-Fi 网络连接情况
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only the Wi-Fi network is examined; a null NetworkInfo or service throws, is caught
            // and yields false.
            return wifiNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 锁屏可用
     * 未加密 false 加密 true
     *
     * @param context 上下文对象
     */
    @SuppressLint("NewApi")
    public static boolean isDeviceSecure(Context context) {
        try {
            // From API 16 the keyguard reports whether a secure lock is set; earlier releases fall
            // back to whether input is currently restricted by the keyguard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
            } else {
                return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isStrongUpdateRequired(Context context) {
        final String strongUpdateVersionCode = RemoteConfigManager.getInstance().getString("WEATHER_APP_STRONG_VERSION_CODE");
        if (TextUtils.isEmpty(strongUpdateVersionCode)) {
            return false;
        }

        try {
            long currentVersionCode = getVersionCode(context);
            int strongUpdateVersionCodeInt = Integer.valueOf(strongUpdateVersionCode);

            // Inclusive, unlike isOutdatedVersion: with a remote value of 120, codes up to and
            // including 120 require the update.
            if (currentVersionCode <= strongUpdateVersionCodeInt) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * cx and cy are the top-left corner, not the centre; e.g. (10, 20, 30, 40) gives left 10, top
     * 20, right 40, bottom 60.
     */
    public static RectF makeRect(float cx, float cy, float width, float height) {
        return new RectF(cx, cy, width + cx, height + cy);
    }

    /**
     * Half the size is subtracted and added around the point; e.g. (10, 20, 30, 40) gives left -5,
     * top 0, right 25, bottom 40.
     */
    public static RectF makeCenteredRect(float cx, float cy, float width, float height) {
        float hw = width / 2;
        float hh = height / 2;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    /**
     * 判断是否需要填充
     */
    public static boolean needsSoftKeyPadding(Context context) {
        boolean flag = false;

        try {
            // A device with neither a permanent menu key nor a hardware back key is treated as
            // needing on-screen navigation space.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (!hasMenuKey && !hasBackKey) { // 全面屏
                flag = true;
            }

            // One brand string forces padding regardless of the key checks; any exception leaves
            // the result at whatever was set before it.
            if (Build.BRAND.equalsIgnoreCase("Meizu")) {
                flag = true;
            }
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * 存在虚拟按键
     */
    public static boolean hasSoftNavigationKeys(Context context) {
        boolean flag = false;
            try {
                // Same key test as needsSoftKeyPadding without the brand override; failures yield
                // false.
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

                if (!hasMenuKey && !hasBackKey) { // 全面屏
                    flag = true;
                }
            } catch (Exception e) {

            }
        return flag;
    }

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String lang = locale.getLanguage();
        // Chinese is split by script: country CN gives zh-Hans, and any other country, including
        // none, gives zh-Hant; every other language returns its bare language code.
        if (lang.equalsIgnoreCase("zh")) {
            lang = country.equalsIgnoreCase("CN") ? "zh-Hans" : "zh-Hant";
        }

        return lang;
    }

    public static void killAppProcess() {
        try {
            // Blocks the calling thread for 1.5 seconds before killing this process's own pid, so
            // calling it on the main thread freezes the UI for that time.
            Thread.sleep(1500);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 服务端下发的版本号大于或等于当前版本号时返回 true
     */
    public static boolean isVersionGreater(String version, String thresholdVersion) {
        // Both strings must be dot-separated integers; a non-numeric part throws
        // NumberFormatException, which is not caught here.
        String[] arrayVersion = version.split("\\.");
        String[] arrThresholdVersion = thresholdVersion.split("\\.");
        /**
         * 取较长的那个长度做比较
         */
        int maxLength = Math.max(arrayVersion.length, arrThresholdVersion.length);
        /**
         * 填充为0补齐长度
         */
        List<Integer> listVersion = new ArrayList<>(Collections.nCopies(maxLength, 0));
        List<Integer> listThresholdVersion = new ArrayList<>(Collections.nCopies(maxLength, 0));
        /**
         * 开始比较版本号
         */
        for (int i = 0; i < arrayVersion.length; i++) {
            // add(index, value) inserts ahead of the zero padding rather than replacing it, so the
            // parsed parts lead the list and zeros follow, keeping indexes below maxLength valid.
            listVersion.add(i, Integer.valueOf(arrayVersion[i]));
        }
        for (int i = 0; i < arrThresholdVersion.length; i++) {
            listThresholdVersion.add(i, Integer.valueOf(arrThresholdVersion[i]));
        }
        // The first differing part decides; e.g. version 1.2 against threshold 1.2.1 compares 1=1,
        // 2=2, then 1 against padded 0, returning true, and fully equal versions also return true.
        for (int i = 0; i < maxLength; i++) {
            int serverVersion = listThresholdVersion.get(i);
            int clientVersion = listVersion.get(i);
            if (serverVersion != clientVersion) {
                return serverVersion > clientVersion;
            }
        }
        return true;
    }

    public static String getAppLabel(Context context, String pkgName) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            // Any failure, including an unknown package, yields an empty label.
            ApplicationInfo info = pkgManager.getApplicationInfo(pkgName, 0);
            return pkgManager.getApplicationLabel(info).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 查看置顶的应用是否被安装了
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null name is rejected up front; an unknown name is logged and reported as not
        // installed.
        if (packageName == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null ? true : false;
    }

    /**
     * @param marketPkg
     *            应用包名
     * @param context  Context
     * @return true 表明Intent设置成功 false 则设置失败
     */
    public static boolean openMarketDetails(String marketPkg, Context context) {
        if (marketPkg != null
                && marketPkg.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is pinned to the Play Store app, so if that app is absent the start fails
            // and false is returned.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + marketPkg));
            return startActivitySafely(context, intent);
        } else {
            return false;
        }
    }

    /**
     * Same as openMarketDetails but with a caller-supplied URI instead of one built from a package
     * id.
     */
    public static boolean openMarketUrl(String URL, Context context) {
        if (URL != null && URL.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(URL));
            return startActivitySafely(context, intent);
        } else {
            return false;
        }
    }

    public static boolean isTimeExpiredMinutes(String key, int minutes,
                                               Context context) {
        try {
            // A missing key reads as 0, so the gap becomes huge and the method returns false.
            long sourceTime = PrefsUtils.getLong(context, key, 0L);

            Calendar c = Calendar.getInstance(); // 当时的日期和时间
            long currentTime = c.getTimeInMillis();

            // Milliseconds are divided in float and truncated to whole minutes; returns true while
            // fewer than the given minutes have passed, e.g. a stamp 10 minutes old with minutes
            // 30 gives true, and any exception also gives true.
            long minuteGap = (long) ((currentTime - sourceTime) / (60 * 1000f));

            return minuteGap < minutes;
        } catch (Exception e) {
        }
        return true;
    }

    // 状态栏置透明
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTranslucent(boolean on, Activity activity) {
        try {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Only the translucent-status bit is set or cleared; other window flags are preserved,
            // and setAttributes is needed for the change to take effect.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getCountry2() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }


    /**
     * 获取星期几
     */
    public static String getWeekdayLabel(Date date) {
        String label = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // The prefix is added once here; each case below appends the day character or, for other
        // languages, an English abbreviation without the prefix.
        if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
            label = "周";
        }


        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                // Chinese gives, for example, 周一. Otherwise the three-letter English
                // abbreviation is appended, as in MON.
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "日";
                } else {
                    label += "SUN";
                }
                break;
            case Calendar.MONDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "一";
                } else {
                    label += "MON";
                }
                break;
            case Calendar.TUESDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "二";
                } else {
                    label += "TUE";
                }
                break;
            case Calendar.WEDNESDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "三";
                } else {
                    label += "WED";
                }
                break;
            case Calendar.THURSDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "四";
                } else {
                    label += "THU";
                }
                break;
            case Calendar.FRIDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "五";
                } else {
                    label += "FRI";
                }
                break;
            case Calendar.SATURDAY:
                if (PackageUtils.isSimplifiedChinese() || PackageUtils.isTraditionalChinese()) {
                    label += "六";
                } else {
                    label += "SAT";
                }
                break;
            // DAY_OF_WEEK is always 1 to 7, so this branch leaves the label as only the prefix or
            // empty.
            default:
                break;
        }

        return label;
    }

    public static Drawable getAppIcon(Context context, String pkgname) {
        Drawable icon = null;
        // A null package name throws here, since equals is called on it; the literal "-1"
        // short-circuits to a null icon.
        if (pkgname.equals("-1")) {
            return icon;// "-1" 直接返回空图标
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgname, 0);
            icon = appInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 打开应用Google play页面
     *
     * @param packageName
     * @param context
     */
    public static void openMarketPage(String packageName, Context context) {
        // No target package is set, so any app that handles market URIs may open it; a failure is
        // swallowed and nothing is reported to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String str = "market://details?id=" + packageName;
        intent.setData(Uri.parse(str));
        startActivitySafely(context, intent);
    }

    /**
     * Starts the activity specified by the intent, using the context. If the
     * activity can't be started for any reason, returns false instead.
     *
     * @param context the context
     * @param intent  the intent.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Callers that start activities from a non-Activity context need FLAG_ACTIVITY_NEW_TASK,
        // which the store helpers in this class set.
        if (context == null ||  intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    public static boolean isCacheExpiredHours(String key, int hours, Context context) {
        try{
            // A missing key reads as 0, so the elapsed time is effectively infinite and the cache
            // counts as expired.
            long sourceTime =  PrefsUtils.getLong(context, key, 0L);
            Calendar c = Calendar.getInstance(); // 当时的日期和时间
            long currentTime = c.getTimeInMillis();
            // Integer division truncates to whole hours, e.g. 5h59m elapsed with hours 6 gives 5,
            // not expired; any exception returns false (not expired).
            long hourGap = (currentTime - sourceTime) / (60 * 60 * 1000L);

            return hourGap >= hours;
        }catch (Exception e) {

        }

        return false;
    }

    public static boolean isCacheExpiredSeconds(String key, int seconds) {
        try{
            // The timestamp is read with a null context and no fallback context is passed.
            long sourceTime =  PrefsUtils.getLong(null, key, 0L);
            Calendar c = Calendar.getInstance(); // 当时的日期和时间
            long currentTime = c.getTimeInMillis();
            // Truncated to whole seconds; the method returns true while fewer than the given
            // seconds have elapsed, e.g. 3 seconds since the stamp with seconds 5 gives true.
            long minuteGap = (long) ((currentTime - sourceTime) / 1000f);

            return  minuteGap < seconds;
        }catch (Exception e) {

        }

        return false;
    }

    /**
     * Converts a drawable to a bitmap.
     * @param drawable the drawable to be converted.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            try{
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Opaque drawables get the 2-byte-per-pixel RGB_565 format; anything with
                // transparency needs ARGB_8888 to keep alpha.
                Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
                // Drawables without an intrinsic size report -1, which makes createBitmap throw;
                // the catch then returns null.
                bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must match the bitmap so the drawable fills the whole canvas when drawn.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }
}
