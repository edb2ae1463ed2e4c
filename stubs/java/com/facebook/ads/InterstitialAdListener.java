// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (outside service, not
// available here). Holds the callbacks the project's interstitial wrapper implements.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
