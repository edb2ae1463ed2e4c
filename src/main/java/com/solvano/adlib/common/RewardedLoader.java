/*
 * Creates a new rewarded ad for the configured provider, sets the listener before load so early
 * callbacks are delivered, and starts loading; the ad reaches the caller only through callbacks.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookRewardAd;
import com.solvano.adlib.firebaseads.FirebaseRewardedAd;

public class RewardedLoader {
    public void loadRewarded(Context context, AdConfig config, RewardedListener listener) {
        RewardedAdBase ad = null;
        switch (config.provider)
        {
            case FACEBOOK:
                ad = new FacebookRewardAd();
                break;
            case FIREBASE:
                ad = new FirebaseRewardedAd();
                break;
        }
        ad.setListener(listener);
        ad.load(context, config);
    }
}
