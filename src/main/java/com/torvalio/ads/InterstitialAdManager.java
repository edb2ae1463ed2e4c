/*
 * A single shared manager that preloads interstitials from Facebook and from AdMob (the FIREBASE
 * provider), caches each loaded ad by placement id, and shows one when canShowNow allows. It
 * registers itself as the listener for every load it starts, so its callbacks keep the shared maps
 * current. requestTimes marks loads in flight, while loadedAds and loadTimes hold the ready ads
 * and their age. A SharedPreferences file counts shows per provider for the current day. Remote
 * config supplies the expiry, the gap between shows, the daily cap and the priorities, each
 * falling back to a built-in default. preload has to run before canShowNow has anything to show.
 */
package com.torvalio.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvalio.weather.App;
import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.solvano.adlib.common.AdTypes;
import com.solvano.adlib.common.InterstitialBase;
import com.solvano.adlib.common.InterstitialListener;
import com.solvano.adlib.common.InterstitialLoader;

import java.util.HashMap;
import java.util.Iterator;

public class InterstitialAdManager implements InterstitialListener {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile InterstitialAdManager instance;
    /**
     * Set in onDisplayed and cleared in onDismissed, so while it is true an ad is on screen and
     * canShowNow refuses.
     */
    private boolean adReady = false;

    /**
     * Remote config values are in seconds and are multiplied by this.
     */
    private long unitMillis = 1000;
    private long defaultExpireMillis = 5 * 60 * 1000;
    private long defaultIntervalMillis = 2 * 60 * 1000;
    private long defaultMaxShow = 5;

    /**
     * Starting at 0 lets the first show pass the interval check, since now minus 0 is far larger
     * than any interval.
     */
    private long lastClosedTime = 0;

    /**
     * Set in onDismissed and never cleared in this class.
     */
    public boolean justClosed = false;

    private HashMap<String, InterstitialBase> loadedAds = new HashMap<>();

    private HashMap<String, Long> requestTimes = new HashMap<>();
    private HashMap<String, Long> loadTimes = new HashMap<>();
    private HashMap<String, Long> shownTimes = new HashMap<>();

    private InterstitialAdManager() {
    }

    /**
     * A remote value of 600 gives 600000 ms; 0 or a negative value falls back to 5 minutes.
     */
    private long getExpireMillis(String placementId) {
        long timeout = RemoteConfigManager.getInstance().getLong("WEATHER_AD_INTERSTITIAL_EXPIRED");
        if (timeout > 0) {
            return timeout * unitMillis;
        } else {
            return defaultExpireMillis;
        }
    }

    /**
     * A placement with no recorded load time counts as expired; otherwise it expires once its age
     * is strictly over the limit.
     */
    private boolean isExpired(String placementId) {
        if (loadTimes.get(placementId) == null) {
            return true;
        }
        return (System.currentTimeMillis() - loadTimes.get(placementId) > getExpireMillis(placementId));
    }

    /**
     * A remote value of 90 gives a 90000 ms gap after a close; 0 or below gives 2 minutes.
     */
    private long getIntervalMillis() {
        long interval = RemoteConfigManager.getInstance().getLong("WEATHER_AD_INTERSTITIAL_INTERVAL");
        if (interval > 0) {
            return interval * unitMillis;
        } else {
            return defaultIntervalMillis;
        }
    }

    private long getMaxShowCount() {
        long maxShow = RemoteConfigManager.getInstance().getLong("WEATHER_AD_INTERSTITIAL_MAXSHOW");
        if (maxShow > 0) {
            return maxShow;
        } else {
            return defaultMaxShow;
        }
    }

    /**
     * Returns 0 when the install-days switch is AD_INSTALL_DAYS_AFTER; otherwise returns the raw
     * remote value.
     */
    private long getShowedCondition() {
        if (Settings2.getAdInstallDaysSwitch() == Settings2.AD_INSTALL_DAYS_AFTER) {
            return 0;
        }

        long condition = RemoteConfigManager.getInstance().getLong("WEATHER_AD_SHOWED_CONDITION");
        return condition;
    }


    /**
     * An empty remote string falls back to AdConfig.interstitialConfig, where Facebook is 2 and
     * AdMob is 1.
     */
    private AdPriority getAdPriority() {
        AdPriority priority;
        String config = RemoteConfigManager.getInstance().getString("WEATHER_AD_INTERSTITIAL");
        if (TextUtils.isEmpty(config)) {
            config = AdConfig.interstitialConfig;
        }
        priority = new AdPriority(config);
        return priority;
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    public boolean isAdReady() {
        return adReady;
    }

    /**
     * Clearing adReady allows shows again, and lastClosedTime starts the interval. The shown ad is
     * dropped and destroyed, so another load is needed before the next show.
     */
    @Override
    public void onDismissed(InterstitialBase ad) {
        lastClosedTime = System.currentTimeMillis();
        adReady = false;
        loadedAds.remove(ad.config.placementId);
        loadTimes.remove(ad.config.placementId);
        ad.destroy();
        Settings2.recordInterstitialClosed(false);
        justClosed = true;
    }

    /**
     * ADInterstitialShowTime holds the time of the first show on the stored day. If that is not
     * today, the whole file is cleared, resetting the other provider too, and this provider
     * restarts at 1; otherwise its count goes up by one.
     */
    private void recordShow(AdTypes.AdProvider provider) {
        SharedPreferences ADshowedInfo = App.getInstance().getSharedPreferences("ADInterstitialManager", Context.MODE_PRIVATE);

        long showTime = ADshowedInfo.getLong("ADInterstitialShowTime", 0);
        long currentTime = System.currentTimeMillis();
        boolean isInOneDay = TimeUtils.isSameDay(showTime, currentTime);
        SharedPreferences.Editor editor = ADshowedInfo.edit();
        if (!isInOneDay) {
            editor.clear();
            editor.putInt(provider.name(), 1);
            editor.putLong("ADInterstitialShowTime", currentTime);
        } else {
            int showCount = ADshowedInfo.getInt(provider.name(), 0);
            showCount++;
            editor.putInt(provider.name(), showCount);
        }
        editor.apply();
    }

    /**
     * adReady, lastClosedTime and justClosed are left as they are.
     */
    public void clearAll() {
        loadedAds.clear();
        requestTimes.clear();
        loadTimes.clear();
        shownTimes.clear();
    }

    /**
     * A clicked ad leaves the cache without being destroyed here, so it is never offered again.
     */
    @Override
    public void onClicked(InterstitialBase ad) {
        loadedAds.remove(ad.config.placementId);
        loadTimes.remove(ad.config.placementId);
    }

    /**
     * Starts one request for each provider whose priority is above 0; with the default config both
     * are requested.
     */
    public void preload(Context context) {
        boolean isRemoveAds = Settings2.isAdClosed();
        if (isRemoveAds) {
            return;
        }
        AdPriority priority = getAdPriority();
        if (priority.facebookPriority > 0) {
            com.solvano.adlib.common.AdConfig config = new com.solvano.adlib.common.AdConfig(AdTypes.AdProvider.FACEBOOK, AdConfig.interstitialFacebookPlacement);
            requestAd(context, config);
        }

        if (priority.admobPriority > 0) {
            com.solvano.adlib.common.AdConfig config = new com.solvano.adlib.common.AdConfig(AdTypes.AdProvider.FIREBASE, AdConfig.interstitialAdmobUnit);
            requestAd(context, config);
        }
    }

    /**
     * The show is counted as soon as the ad appears, not when it closes.
     */
    @Override
    public void onDisplayed(InterstitialBase ad) {
        if (ad != null) {
            com.solvano.adlib.common.AdConfig config = ad.config;
            if (config != null) {
                recordShow(config.provider);
            }
        }
        adReady = true;
    }

    /**
     * Counts stored on an earlier day read as 0. With a cap of 5, a provider already shown 5 times
     * today is refused.
     */
    private boolean reachedMaxShow(AdTypes.AdProvider provider) {
        SharedPreferences ADshowedInfo = App.getInstance().getSharedPreferences("ADInterstitialManager", Context.MODE_PRIVATE);
        long showTime = ADshowedInfo.getLong("ADInterstitialShowTime", 0);
        boolean isInOneDay = TimeUtils.isSameDay(showTime, System.currentTimeMillis());
        int adShowCount = 0;
        if (isInOneDay) {
            adShowCount = ADshowedInfo.getInt(provider.name(), 0);
        }
        long max = getMaxShowCount();
        return adShowCount >= max;
    }

    /**
     * The checks run in this order: ads switched off, a fresh ad already cached, the daily cap,
     * then a load already in flight. An expired cached ad falls through, and the new load replaces
     * it in onLoaded.
     */
    private void requestAd(Context context, com.solvano.adlib.common.AdConfig config) {
        boolean isRemoveAads = Settings2.isAdClosed();
        if (isRemoveAads) {
            return;
        }
        if (loadedAds.containsKey(config.placementId)) {

            if (!isExpired(config.placementId)) {
                return;
            }
        }
        if (reachedMaxShow(config.provider)) {
            return;
        }
        if (requestTimes.containsKey(config.placementId)) {
            return;
        }
        // This mark is removed only in onLoaded or onFailed; until then, further requests for the
        // placement return early.
        requestTimes.put(config.placementId, System.currentTimeMillis());
        InterstitialLoader loader = new InterstitialLoader();
        loader.loadInterstitial(context, config, this);
    }

    /**
     * Delegates to canShowNow(false), so the normal interval applies.
     */
    public boolean canShowFor(AdConfig.FuncState funcState) {
        return canShowNow(false);

    }

    /**
     * Passing exit = true skips only the interval since the last close; the ads-off and on-screen
     * checks still apply.
     */
    public boolean canShowNow(boolean exit) {
        boolean isRemoveAds = Settings2.isAdClosed();
        if (isRemoveAds) {
            return false;
        }

        if (adReady) {
            return false;
        }

        if (!exit) {
            if (System.currentTimeMillis() - lastClosedTime < getIntervalMillis()) {
                return false;
            }
        }

        InterstitialBase showAd = null;

        AdPriority priority = getAdPriority();
        // AdMob is preferred unless Facebook's priority is strictly higher, so a tie goes to
        // AdMob. The default config prefers Facebook.
        AdTypes.AdProvider preferProvider = AdTypes.AdProvider.FIREBASE;
        if (priority.facebookPriority > priority.admobPriority) {
            preferProvider = AdTypes.AdProvider.FACEBOOK;
        }

        // The first eligible ad from the preferred provider wins at once. Otherwise the last
        // eligible ad in HashMap order is kept, so the fallback's order is not fixed.
        Iterator<InterstitialBase> iterator = loadedAds.values().iterator();
        while (iterator.hasNext()) {
            InterstitialBase ad = iterator.next();

            if (reachedMaxShow(ad.config.provider)) {
                continue;
            }

            boolean loaded = ad.isLoaded();
            if (!loaded || isExpired(ad.config.placementId)) {
                continue;
            }

            if (ad.config.provider == preferProvider) {
                showAd = ad;
                break;
            }
            showAd = ad;
        }

        if (showAd != null) {
            // The result is whatever show() reports; adReady only becomes true later, in
            // onDisplayed.
            return showAd.show();
        } else {
            return false;
        }

    }

    /**
     * Clearing the in-flight mark first lets later requests through. A different instance already
     * cached for the same placement is destroyed, and the load time resets the expiry clock.
     */
    @Override
    public void onLoaded(InterstitialBase ad) {

        requestTimes.remove(ad.config.placementId);
        InterstitialBase old = loadedAds.put(ad.config.placementId, ad);
        if (old != null && old != ad) {
            old.destroy();
        }
        loadTimes.put(ad.config.placementId, System.currentTimeMillis());
    }

    /**
     * With the in-flight mark cleared, the next preload can retry this placement at once.
     */
    @Override
    public void onFailed(InterstitialBase ad, String error) {
        requestTimes.remove(ad.config.placementId);
        ad.destroy();
    }

}
