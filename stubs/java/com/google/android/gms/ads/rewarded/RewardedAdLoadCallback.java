// Stand-in for Google Mobile Ads' rewarded.RewardedAdLoadCallback (outside service, not available
// here). Holds the load callbacks the project's rewarded wrapper overrides.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    /** The stand-in ads never fail to load, so nothing calls this today. */
    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
