// Stand-in for Google Mobile Ads' rewarded.RewardedAdCallback (outside service, not available
// here). Holds the show callbacks the project's rewarded wrapper overrides.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
