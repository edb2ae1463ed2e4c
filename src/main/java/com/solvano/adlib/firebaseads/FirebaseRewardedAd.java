/*
 * Adapts an AdMob rewarded ad to the library's RewardedAdBase contract. load stores the config,
 * creates an SDK ad for the placement and points rewardedAd at it. The load callback compares
 * rewardedAd with the ad it was created for, sets ad and loadedTime on success and relays success
 * or failure to the listener. show refuses unless the held ad reports loaded, then passes a
 * callback that relays open, reward and close events, converting the SDK reward into RewardItem2.
 */
package com.solvano.adlib.firebaseads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.RewardItem2;
import com.solvano.adlib.common.RewardedAdBase;

/**
 * Wraps an AdMob rewarded ad. Each load builds a new SDK ad; callbacks from an ad that a later
 * load or destroy has replaced are ignored.
 */
public class FirebaseRewardedAd extends RewardedAdBase {
    private static String TAG = "FirebaseRewardedAd";
    /**
     * The SDK ad of the latest load; the load callbacks compare against it to spot stale results.
     */
    private RewardedAd rewardedAd;

    public FirebaseRewardedAd()
    {

    }

    @Override
    public void load(Context context, AdConfig config) {
        this.config = config;
        final RewardedAd sdkAd = new RewardedAd(context, config.placementId);
        rewardedAd = sdkAd;
        sdkAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Example: load A, then load B before A finishes; rewardedAd is now B, so A's
                // callbacks return here and only B reaches the listener.
                if(rewardedAd != sdkAd)
                    return;
                AdLog.logDebug(TAG, "Reward ad is loaded and ready to be displayed!");
                FirebaseRewardedAd.this.ad = sdkAd;
                // Stored in epoch seconds, like the interstitial load time.
                FirebaseRewardedAd.this.loadedTime = System.currentTimeMillis()/1000;
                if(FirebaseRewardedAd.this.listener != null)
                    FirebaseRewardedAd.this.listener.onLoaded(FirebaseRewardedAd.this);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                if(rewardedAd != sdkAd)
                    return;
                AdLog.logDebug(TAG, "Reward ad failed to load: " + errorCode);
                if(FirebaseRewardedAd.this.listener != null)
                    FirebaseRewardedAd.this.listener.onFailed(FirebaseRewardedAd.this, "Reward ad failed to load: " + errorCode);
            }
        });
    }

    @Override
    public boolean show(Activity activity) {
        if(rewardedAd == null || !rewardedAd.isLoaded())
            return false;
        // A new callback is made for each show and relays each event to whatever listener is set
        // when that event fires.
        rewardedAd.show(activity, new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                AdLog.logDebug(TAG, "Reward ad displayed!");
                if(FirebaseRewardedAd.this.listener != null)
                    FirebaseRewardedAd.this.listener.onDisplayed(FirebaseRewardedAd.this);
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                AdLog.logDebug(TAG, "Reward ad completed, give earn!");
                // The SDK reward's type and amount are copied into the library's RewardItem2.
                if(FirebaseRewardedAd.this.listener != null)
                    FirebaseRewardedAd.this.listener.onRewarded(FirebaseRewardedAd.this,
                            new RewardItem2(reward.getType(), reward.getAmount()));
            }

            @Override
            public void onRewardedAdClosed() {
                AdLog.logDebug(TAG, "Reward ad closed!");
                if(FirebaseRewardedAd.this.listener != null)
                    FirebaseRewardedAd.this.listener.onClosed(FirebaseRewardedAd.this);
            }
        });
        // True only means the SDK was asked to show; the outcome arrives through the callback.
        return true;
    }

    @Override
    public void destroy() {
        // The SDK rewarded ad has no destroy; forgetting it makes its pending load callback a no-op
        // and show return false until load runs again.
        rewardedAd = null;
    }
}
