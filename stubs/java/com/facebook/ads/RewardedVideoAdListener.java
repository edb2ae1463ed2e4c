// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener (outside service, not
// available here). Holds the callbacks the project's rewarded-ad wrapper implements.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
