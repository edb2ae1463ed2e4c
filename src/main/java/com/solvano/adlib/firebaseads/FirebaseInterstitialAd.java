/*
 * Adapts an AdMob interstitial to the library's InterstitialBase contract. load stores the config,
 * creates a fresh SDK ad, points interstitialAd at it and attaches a listener that logs each SDK
 * event and relays it to the base listener when one is set. ad and loadedTime are set only in
 * onAdLoaded, so a failed load leaves them as they were. isLoaded and show ask the SDK ad held in
 * interstitialAd, so both answer false until load is called and after destroy.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.InterstitialBase;

/**
 * Wraps an AdMob interstitial. Each load builds a new SDK ad, and SDK callbacks are forwarded to
 * the wrapper listener.
 */
public class FirebaseInterstitialAd extends InterstitialBase {
    private static String TAG = "FirebaseInterstitialAd";
    /**
     * The SDK ad of the most recent load, replaced by each load and nulled by destroy; isLoaded
     * and show read it.
     */
    private InterstitialAd interstitialAd;

    public FirebaseInterstitialAd()
    {

    }

    @Override
    public void load(Context context, AdConfig config) {
        this.config = config;
        // Final so the listener can capture it and store in ad the exact instance that finished
        // loading, not whatever interstitialAd holds by then.
        final InterstitialAd sdkAd = new InterstitialAd(context);
        interstitialAd = sdkAd;
        sdkAd.setAdUnitId(config.placementId);
        sdkAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdLog.logDebug(TAG, "Interstitial ad is loaded and ready to be displayed!");
                FirebaseInterstitialAd.this.ad = sdkAd;
                // Epoch seconds, the unit isExpired compares against.
                FirebaseInterstitialAd.this.loadedTime = System.currentTimeMillis()/1000;
                // Every callback checks the listener first, so with none set the event is only
                // logged.
                if(FirebaseInterstitialAd.this.listener != null)
                    FirebaseInterstitialAd.this.listener.onLoaded(FirebaseInterstitialAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdLog.logDebug(TAG, "Interstitial ad failed to load: " + errorCode);
                if(FirebaseInterstitialAd.this.listener != null)
                    FirebaseInterstitialAd.this.listener.onFailed(FirebaseInterstitialAd.this, "Interstitial ad failed to load: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                AdLog.logDebug(TAG, "Interstitial ad displayed.");
                if(FirebaseInterstitialAd.this.listener != null)
                    FirebaseInterstitialAd.this.listener.onDisplayed(FirebaseInterstitialAd.this);
            }

            @Override
            public void onAdClicked() {
                AdLog.logDebug(TAG, "Interstitial ad clicked!");
                if(FirebaseInterstitialAd.this.listener != null)
                    FirebaseInterstitialAd.this.listener.onClicked(FirebaseInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                AdLog.logDebug(TAG, "Interstitial ad dismissed.");
                if(FirebaseInterstitialAd.this.listener != null)
                    FirebaseInterstitialAd.this.listener.onDismissed(FirebaseInterstitialAd.this);
            }
        });
        // Loading is asynchronous: load returns at once and the result arrives through the
        // listener above.
        sdkAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isLoaded() {
        // Returns false before load and after destroy.
        if(interstitialAd != null)
            return interstitialAd.isLoaded();
        return false;
    }

    @Override
    public boolean show() {
        // The SDK's show has no result, so true means a loaded ad was handed to it.
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            // Display and dismissal are reported later through onAdOpened and onAdClosed.
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // The SDK interstitial has no destroy; dropping its listener stops any pending callback.
        if(interstitialAd != null)
            interstitialAd.setAdListener(null);
        interstitialAd = null;
    }
}
