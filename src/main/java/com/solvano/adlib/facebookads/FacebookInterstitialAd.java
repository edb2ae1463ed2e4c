/*
 * Wraps an Audience Network interstitial: load creates a new SDK ad for the placement and routes
 * its callbacks to the library listener, show displays it only once loaded, and destroy releases
 * it. A successful load stores the ad and loadedTime in seconds, the unit isExpired expects. Every
 * callback checks for a missing listener, so an ad can load without one.
 */
package com.solvano.adlib.facebookads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.InterstitialBase;

public class FacebookInterstitialAd extends InterstitialBase {
    private static String TAG = "FacebookInterstitialAd";
    /**
     * Null before load and after destroy, which makes isLoaded and show return false.
     */
    private InterstitialAd interstitialAd;
    @Override
    public void load(Context context, AdConfig config) {
        this.config = config;
        // Each call builds a new SDK ad, replacing the reference held from any earlier load.
        interstitialAd = new InterstitialAd(
                context, config.placementId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdLog.logDebug(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                if(FacebookInterstitialAd.this.listener != null) {
                    // The message passed on is the SDK error text with a fixed prefix.
                    FacebookInterstitialAd.this.listener.onFailed(FacebookInterstitialAd.this, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                AdLog.logDebug(TAG, "Interstitial ad is loaded and ready to be displayed!");
                FacebookInterstitialAd.this.ad = ad;
                // Seconds rather than milliseconds, matching isExpired; a load at 5,000,500 ms
                // stores 5000.
                FacebookInterstitialAd.this.loadedTime = System.currentTimeMillis()/1000;
                if(FacebookInterstitialAd.this.listener != null)
                    FacebookInterstitialAd.this.listener.onLoaded(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.logDebug(TAG, "Interstitial ad clicked!");
                if(FacebookInterstitialAd.this.listener != null)
                    FacebookInterstitialAd.this.listener.onClicked(FacebookInterstitialAd.this);
            }

            // Impressions are only logged; display is reported from onInterstitialDisplayed
            // instead.
            @Override
            public void onLoggingImpression(Ad ad) {
                AdLog.logDebug(TAG, "Interstitial ad impression ADTools.ADTools.LogD!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                AdLog.logDebug(TAG, "Interstitial ad displayed.");
                if(FacebookInterstitialAd.this.listener != null)
                    FacebookInterstitialAd.this.listener.onDisplayed(FacebookInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                AdLog.logDebug(TAG, "Interstitial ad dismissed.");
                if(FacebookInterstitialAd.this.listener != null)
                    FacebookInterstitialAd.this.listener.onDismissed(FacebookInterstitialAd.this);
            }
        };

        // The listener is attached before loadAd so no SDK callback is missed.
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    @Override
    public boolean isLoaded() {
        if(interstitialAd!= null)
            return interstitialAd.isAdLoaded();
        return false;
    }

    @Override
    public boolean show() {
        // Showing before the SDK reports a load returns false instead of calling the SDK.
        if(interstitialAd != null && interstitialAd.isAdLoaded())
            return interstitialAd.show();
        return false;
    }


    @Override
    public void destroy() {
        if(interstitialAd!= null)
            interstitialAd.destroy();
        // Cleared even when already null, so later isLoaded and show calls see no ad.
        interstitialAd = null;
    }
}
