/*
 * Loads AdMob unified native ads for the library's NativeAdBase2 contract and builds the view that
 * shows them. load clears the destroyed flag and starts an AdLoader: its native-ad callback stores
 * the result in nativeAd and the base ad field and then tells the listener, while a separate
 * AdListener relays failures and clicks. createView binds the current ad into one lazily created
 * FirebaseNativeAdLayout, and destroy releases the held ad.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.NativeAdBase2;

/**
 * Loads an AdMob native ad through an AdLoader. The SDK ad is kept in ad once loaded; an ad that
 * arrives after destroy is destroyed at once and not reported.
 */
public class FirebaseNativeAdLoader extends NativeAdBase2 {
    private static String TAG = "FirebaseNativeAdLoader";
    /**
     * The SDK ad this loader owns; it is destroyed when a newer one replaces it or on destroy.
     */
    private UnifiedNativeAd nativeAd = null;
    private boolean destroyed = false;

    public FirebaseNativeAdLoader()
    {

    }

    @Override
    public void load(Context context, AdConfig config) {
        this.config = config;
        // Clearing the flag lets a loader reused after destroy accept ads again.
        destroyed = false;
        AdLoader adLoader = new AdLoader.Builder(context, config.placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if(destroyed) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        AdLog.logDebug(TAG, "Native ad is loaded and ready to be displayed!");
                        // A reload replaces the earlier SDK ad.
                        if(nativeAd != null && nativeAd != unifiedNativeAd)
                            nativeAd.destroy();
                        nativeAd = unifiedNativeAd;
                        FirebaseNativeAdLoader.this.ad = unifiedNativeAd;
                        if(listener != null)
                            listener.onLoaded(FirebaseNativeAdLoader.this);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdLog.logDebug(TAG, "Native ad failed to load: " + errorCode);
                        if(listener != null)
                            listener.onFailed(FirebaseNativeAdLoader.this, "Native ad failed to load: " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        AdLog.logDebug(TAG, "Native ad clicked!");
                        if(listener != null)
                            listener.onClicked(FirebaseNativeAdLoader.this);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Call after onLoaded, because bindAd casts this.ad to the SDK ad.
     */
    @Override
    public ADNativeView createView(Context context, AdConfig config) {
        // The view is created once and reused. Later calls rebind into the same view.
        if(adView == null) {
            adView = new FirebaseNativeAdLayout(context);
        }
        // A null config falls back to the one passed to load.
        if(config == null)
        {
            config = this.config;
        }
        // bindAd returns early when neither the style nor the ad changed, so repeated calls keep
        // the built layout.
        adView.bindAd(this, config);
        return adView;
    }

    @Override
    public void destroy() {
        // The flag is set before the ad is released, so a load still in flight is discarded when
        // it completes.
        destroyed = true;
        if(nativeAd != null)
            nativeAd.destroy();
        // With the field nulled, a second destroy finds nothing and does not destroy the same ad
        // twice.
        nativeAd = null;
    }
}
