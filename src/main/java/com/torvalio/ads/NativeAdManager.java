/*
 * Caches native ads by placement id for the EXIT, BANNER, WALL and BIGWALL positions, with
 * EDIT_LOCATION and DAILY_DETAIL remapped to WALL or BANNER by remote config. requestPlacement
 * turns a position into an AdMob and/or Facebook unit id plus a style. requestAd then either hands
 * a cached ad back at once or starts a single load per placement, queuing the caller as a weakly
 * held listener. When a load succeeds, onLoaded stores the ad and notifyListeners gives each live
 * listener the best cached ad for that position. A per-placement expiry, a 20 s cooldown after a
 * failure and the in-flight marks keep repeat loads down. isExpired also evicts stale entries as a
 * side effect.
 */
package com.torvalio.ads;

import android.content.Context;
import android.text.TextUtils;

import com.torvalio.weather.RemoteConfigManager;
import com.torvalio.weather.helper.Settings2;
import com.solvano.adlib.common.AdTypes;
import com.solvano.adlib.common.AdTypes.AdProvider;
import com.solvano.adlib.common.AdTypes.AdStyle;
import com.solvano.adlib.common.NativeAdBase2;
import com.solvano.adlib.common.NativeListener;
import com.solvano.adlib.common.NativeLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager implements NativeListener {
    private static volatile NativeAdManager instance;

    private long unitMillis = 1000;
    /**
     * Used when the remote expiry is missing or not positive.
     */
    private long defaultExpireMillis = 60 * 1000;
    /**
     * After a failed load, requests for that placement are ignored for this long.
     */
    private long cooldownMillis = 20 * 1000;

    private HashMap<String, NativeAdBase2> loadedAds = new HashMap<>();
    /**
     * Maps each unit id to the position it was requested for, so notifyListeners can group the
     * AdMob and Facebook units of one position.
     */
    private HashMap<String, AdPosition> placements = new HashMap<>();
    /**
     * Weak references let a listener nothing else holds be collected; dead references are skipped
     * when notifying.
     */
    private HashMap<String, List<WeakReference<NativeAdListener2>>> listeners = new HashMap<>();

    private HashMap<String, Long> requestTimes = new HashMap<>();
    private HashMap<String, Long> loadedTimes = new HashMap<>();
    /**
     * Written on every requestAd call, so it takes precedence over the default expiry for any
     * placement that has been requested.
     */
    private HashMap<String, Long> expireOverrides = new HashMap<>();
    private HashMap<String, Long> failTimes = new HashMap<>();

    private NativeAdManager() {
    }

    private long getExpireMillis(String placementId) {
        if (expireOverrides.containsKey(placementId)) {
            return expireOverrides.get(placementId);
        }
        return getDefaultExpireMillis();
    }

    private long getDefaultExpireMillis() {
        long timeout = RemoteConfigManager.getInstance().getLong("WEATHER_AD_NATIVE_EXPIRED");
        if (timeout > 0) {
            return timeout * unitMillis;
        } else {
            return defaultExpireMillis;
        }
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Remote value 1 gives WALL and 2 gives BANNER. Any other value, or the install-days switch
     * being AD_INSTALL_DAYS_AFTER, gives null, and requestPlacement then returns without
     * requesting anything.
     */
    private AdPosition getDailyDetailPlacement() {
        if (Settings2.getAdInstallDaysSwitch() == Settings2.AD_INSTALL_DAYS_AFTER) {
            return null;
        }

        long kind = RemoteConfigManager.getInstance().getLong("WEATHER_AD_NATIVE_DAILY_DETAIL");
        if (kind == 1) {
            return AdPosition.WALL;
        } else if (kind == 2) {
            return AdPosition.BANNER;
        } else {
            return null;
        }
    }

    /**
     * Uses the same mapping as getDailyDetailPlacement, read from its own remote key.
     */
    private AdPosition getEditLocationPlacement() {
        if (Settings2.getAdInstallDaysSwitch() == Settings2.AD_INSTALL_DAYS_AFTER) {
            return null;
        }

        long kind = RemoteConfigManager.getInstance().getLong("WEATHER_AD_NATIVE_EDIT_LOCATION");
        if (kind == 1) {
            return AdPosition.WALL;
        } else if (kind == 2) {
            return AdPosition.BANNER;
        } else {
            return null;
        }
    }

    /**
     * Checking can evict: a stale entry is removed from the cache by isExpired.
     */
    public boolean isLoaded(String placementId) {
        return loadedAds.containsKey(placementId) && !isExpired(placementId);
    }

    public void clearAll() {
        listeners.clear();
        loadedAds.clear();
        placements.clear();
        requestTimes.clear();
        loadedTimes.clear();
        expireOverrides.clear();
        failTimes.clear();
    }

    /**
     * With the install-days switch at AD_INSTALL_DAYS_AFTER it is always the banner style;
     * otherwise remote value 1 picks the wall style.
     */
    private AdStyle getNativeStyle() {
        if (Settings2.getAdInstallDaysSwitch() == Settings2.AD_INSTALL_DAYS_AFTER) {
            return AdTypes.AdStyle.NATIVE_STYLE_WEATHER_BANNER;
        }
        long kind = RemoteConfigManager.getInstance().getLong("WEATHER_AD_BANNER_UI");
        if (kind == 1) {
            return AdTypes.AdStyle.NATIVE_STYLE_WEATHER_WALL;
        } else {
            return AdTypes.AdStyle.NATIVE_STYLE_WEATHER_BANNER;
        }
    }

    /**
     * With an override of 120000 ms, an ad loaded 130 s ago is expired, and both its ad and its
     * time are removed here.
     */
    private boolean isExpired(String placementId) {
        if (loadedTimes.get(placementId) == null) {
            return true;
        }
        boolean expired = (System.currentTimeMillis() - loadedTimes.get(placementId) > getExpireMillis(placementId));
        if (expired) {
            loadedAds.remove(placementId);
            loadedTimes.remove(placementId);
        }
        return expired;
    }

    /**
     * For every live listener of the loaded placement, the ad to deliver is picked again among all
     * cached placements of the same position, using that position's provider preference. If no
     * position is recorded, the method returns and stops notifying the remaining listeners.
     */
    private void notifyListeners(NativeAdBase2 ad) {
        if (listeners.containsKey(ad.config.placementId)) {
            List<WeakReference<NativeAdListener2>> ls = listeners.get(ad.config.placementId);
            Iterator<WeakReference<NativeAdListener2>> iterator = ls.iterator();
            while (iterator.hasNext()) {
                WeakReference<NativeAdListener2> slisten = iterator.next();
                if (slisten.get() != null) {
                    AdPosition position = placements.get(ad.config.placementId);
                    if (position == null) {
                        return;
                    }
                    AdPriority priority = getPlacementPriority(position);
                    AdTypes.AdProvider preferProvider = AdTypes.AdProvider.FIREBASE;
                    if (priority.facebookPriority > priority.admobPriority) {
                        preferProvider = AdTypes.AdProvider.FACEBOOK;
                    }
                    // selectedAd starts as the loaded ad. A cached ad from the preferred provider
                    // replaces it and ends the scan; otherwise the last cached ad seen in HashMap
                    // order is used. For WALL with Facebook 2 and AdMob 1, if the AdMob unit loads
                    // while a Facebook ad is cached, the listener gets the Facebook ad.
                    Iterator<String> controllerIterator = placements.keySet().iterator();
                    NativeAdBase2 selectedAd = ad;
                    while (controllerIterator.hasNext()) {
                        String key = controllerIterator.next();
                        AdPosition controllerType = placements.get(key);
                        if (controllerType != position) {
                            continue;
                        }
                        NativeAdBase2 adHolder = loadedAds.get(key);
                        if (adHolder == null) {
                            continue;
                        }
                        if (adHolder.config.provider == preferProvider) {
                            selectedAd = adHolder;
                            break;
                        }
                        selectedAd = adHolder;
                    }
                    slisten.get().OnADNativeLoaded(selectedAd);
                }
            }
        }
    }

    /**
     * Nothing is deduplicated, so a listener added twice for one placement is notified twice.
     */
    private void addListener(String placementId, NativeAdListener2 listener) {
        if (listener == null) {
            return;
        }
        List<WeakReference<NativeAdListener2>> ls = listeners.get(placementId);
        if (ls == null) {
            ls = new ArrayList<>();
        }
        ls.add(new WeakReference<NativeAdListener2>(listener));
        listeners.put(placementId, ls);
    }

    /**
     * The in-flight mark is cleared and the load time is stored before notifying, so the new ad
     * already counts as fresh during selection.
     */
    @Override
    public void onLoaded(NativeAdBase2 ad) {

        requestTimes.remove(ad.config.placementId);
        loadedAds.put(ad.config.placementId, ad);
        loadedTimes.put(ad.config.placementId, System.currentTimeMillis());
        notifyListeners(ad);
    }

    /**
     * Remote config for the position's key wins when it is not empty; otherwise the matching
     * AdConfig JSON is used. BIGWALL falls through to default, which only breaks, so its values
     * stand.
     */
    private AdPriority getPlacementPriority(AdPosition position) {
        AdPriority priority;
        String priorityText = "";
        String configId = "";
        switch (position) {
            case EXIT:
                priorityText = AdConfig.exitConfig;
                configId = "WEATHER_AD_EXIT";
                break;
            case WALL:
                priorityText = AdConfig.wallConfig;
                configId = "WEATHER_AD_WALL";
                break;
            case BANNER:
                priorityText = AdConfig.bannerConfig;
                configId = "WEATHER_AD_BANNER";
                break;
            case BIGWALL:
                priorityText = AdConfig.bigWallConfig;
                configId = "WEATHER_AD_BIGWALL";
            default:
                break;
        }
        String config = RemoteConfigManager.getInstance().getString(configId);
        if (TextUtils.isEmpty(config)) {
            config = priorityText;
        }
        priority = new AdPriority(config);
        return priority;
    }

    /**
     * EXIT has no Facebook unit, so it only requests AdMob. For each other position, AdMob is
     * requested before Facebook, and each id is recorded in placements after its request.
     */
    public void requestPlacement(Context context, AdPosition position_, NativeAdListener2 listener) {
        boolean isRemoveAds = Settings2.isAdClosed();
        if (isRemoveAds) {
            return;
        }

        AdStyle style = AdStyle.NATIVE_STYLE_WEATHER_BANNER;

        AdPosition position =position_;
        if (position == AdPosition.EDIT_LOCATION) {
            position = getEditLocationPlacement();
        } else if (position == AdPosition.DAILY_DETAIL) {
            position = getDailyDetailPlacement();
        }

        if (position == null) {
            return;
        }

        String admobPlacementId = "";
        String facebookPlacementId = "";
        switch (position) {
            case EXIT:
                style = AdTypes.AdStyle.NATIVE_STYLE_WEATHER_EXITAPP;
                admobPlacementId = AdConfig.exitAdmobUnit;
                break;
            case BANNER:
                style = AdTypes.AdStyle.NATIVE_STYLE_WEATHER_WALL_LANDSCAP;
                admobPlacementId = AdConfig.bannerAdmobUnit;
                facebookPlacementId = AdConfig.bannerFacebookPlacement;
                break;
            case WALL:
                style = AdStyle.NATIVE_STYLE_WEATHER_WALL;
                admobPlacementId = AdConfig.wallAdmobUnit;
                facebookPlacementId = AdConfig.wallFacebookPlacement;
                break;
            case BIGWALL:
                style = AdStyle.NATIVE_STYLE_WEATHER_WALL_FULLSCREEN;
                admobPlacementId = AdConfig.bigWallAdmobUnit;
                facebookPlacementId = AdConfig.bigWallFacebookPlacement;
                break;
        }

        AdPriority priority = getPlacementPriority(position);
        // A provider is requested only if its priority is above 0 and the position has a unit id
        // for it.
        if (priority.admobPriority > 0 && !TextUtils.isEmpty(admobPlacementId)) {
            com.solvano.adlib.common.AdConfig config = new com.solvano.adlib.common.AdConfig(AdProvider.FIREBASE, style, admobPlacementId);
            requestAd(context, config, listener);
            placements.put(admobPlacementId, position);
        }
        if (priority.facebookPriority > 0 && !TextUtils.isEmpty(facebookPlacementId)) {
            com.solvano.adlib.common.AdConfig config = new com.solvano.adlib.common.AdConfig(AdProvider.FACEBOOK, style, facebookPlacementId);
            requestAd(context, config, listener);
            placements.put(facebookPlacementId, position);
        }
    }

    private void requestAd(Context context, com.solvano.adlib.common.AdConfig config, NativeAdListener2 listener) {
        // Exit ads keep 5 times the configured expiry, so 60 s becomes 300 s. All others get 2 ×
        // the configured expiry, so 60 s becomes 120 s.
        if (config.style == AdStyle.NATIVE_STYLE_WEATHER_EXITAPP) {
            expireOverrides.put(config.placementId, getDefaultExpireMillis() * 5);
        } else {
            expireOverrides.put(config.placementId, getDefaultExpireMillis() * 2);
        }

        // A cached ad is handed to the listener before the expiry check, even when it is stale. A
        // stale one is then evicted, and the method goes on to load a fresh ad.
        if (loadedAds.containsKey(config.placementId)) {
            NativeAdBase2 ad = loadedAds.get(config.placementId);
            if (listener != null) {
                listener.OnADNativeLoaded(ad);
            }

            if (!isExpired(config.placementId)) {
                return;
            }
        }

        // If a failure happened under 20 s ago, the request is dropped without registering the
        // listener. An older failure is cleared and the request proceeds.
        if (failTimes.containsKey(config.placementId)) {
            Long time = failTimes.get(config.placementId);
            if (time != null) {
                long timePassed = System.currentTimeMillis() - time;
                if (timePassed < cooldownMillis) {
                    return;
                } else {
                    failTimes.remove(config.placementId);
                }
            }
        }

        // A load is already in flight, so the listener is only queued and will be told in
        // onLoaded.
        if (requestTimes.containsKey(config.placementId)) {
            addListener(config.placementId, listener);
            return;
        }

        addListener(config.placementId, listener);
        requestTimes.put(config.placementId, System.currentTimeMillis());

        NativeLoader loader = new NativeLoader();
        loader.loadNative(context, config, this);
    }

    /**
     * Recording the failure time starts the cooldown that requestAd checks, and clearing the
     * in-flight mark allows a retry once it ends.
     */
    @Override
    public void onFailed(NativeAdBase2 ad, String error) {
        requestTimes.remove(ad.config.placementId);
        failTimes.put(ad.config.placementId, System.currentTimeMillis());
        ad.destroy();
    }

    /**
     * A clicked ad leaves the cache without being destroyed, so the next request for the placement
     * loads a fresh one.
     */
    @Override
    public void onClicked(NativeAdBase2 ad) {
        loadedAds.remove(ad.config.placementId);
        loadedTimes.remove(ad.config.placementId);
    }

}
