/*
 * Wraps an Audience Network rewarded video: load creates a new SDK ad for the placement and maps
 * its callbacks onto the library's rewarded listener, show plays it once loaded, and destroy
 * releases it. A successful load stores the ad and loadedTime in seconds. Each callback is skipped
 * when no listener is set.
 */
package com.solvano.adlib.facebookads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.RewardedAdBase;

public class FacebookRewardAd extends RewardedAdBase {
    private static String TAG = "FacebookRewardAd";
    /**
     * Null before load and after destroy, which makes show return false.
     */
    RewardedVideoAd rewardedAd;
    @Override
    public void load(Context context, AdConfig config) {
        this.config = config;
        // Every call builds a new SDK ad and replaces the earlier reference.
        rewardedAd = new RewardedVideoAd(
                context, config.placementId);

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdLog.logDebug(TAG, "Reward ad failed to load: " + error.getErrorMessage());
                // Passes on the SDK error text with a fixed prefix.
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onFailed(FacebookRewardAd.this, "Reward ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.logDebug(TAG, "Reward ad is loaded and ready to be displayed!");
                FacebookRewardAd.this.ad = ad;
                // Whole seconds: a load at 5,000,500 ms stores 5000.
                FacebookRewardAd.this.loadedTime = System.currentTimeMillis()/1000;
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onLoaded(FacebookRewardAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.logDebug(TAG, "Reward ad clicked!");
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onClicked(FacebookRewardAd.this);
            }

            // The impression is what this class reports as onDisplayed.
            @Override
            public void onLoggingImpression(Ad ad) {
                AdLog.logDebug(TAG, "Reward ad impression!");
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onDisplayed(FacebookRewardAd.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                AdLog.logDebug(TAG, "Reward ad completed, give earn!");
                // The reward item is always null here, so listeners must not read one from this
                // provider.
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onRewarded(FacebookRewardAd.this, null);
            }

            @Override
            public void onRewardedVideoClosed() {
                AdLog.logDebug(TAG, "Reward ad closed!");
                if(FacebookRewardAd.this.listener != null)
                    FacebookRewardAd.this.listener.onClosed(FacebookRewardAd.this);
            }
        };

        // Attached before loadAd so no SDK callback is missed.
        rewardedAd.setAdListener(rewardedVideoAdListener);
        rewardedAd.loadAd();
    }

    @Override
    public boolean show(Activity activity) {
        // Returns false without calling the SDK when nothing has loaded.
        if(rewardedAd!=null && rewardedAd.isAdLoaded())
            return rewardedAd.show();
        return false;
    }

    @Override
    public void destroy() {
        if(rewardedAd!=null)
        {
            rewardedAd.destroy();
        }
        // Cleared in every case so later show calls return false.
        rewardedAd = null;
    }
}
