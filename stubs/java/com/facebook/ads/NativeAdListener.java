// Stand-in for the Facebook Audience Network SDK's NativeAdListener (outside service, not
// available here). Holds the callbacks the project's native-ad wrapper implements.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
