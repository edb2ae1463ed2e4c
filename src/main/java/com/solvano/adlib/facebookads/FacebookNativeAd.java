/*
 * Loads Audience Network native ads and acts as their SDK listener itself. nativeAd tracks the
 * newest request and ad tracks the last one that loaded, so a reload keeps the shown ad until its
 * replacement arrives and then destroys the old one. createView binds the loaded ad into one
 * reused layout view.
 */
package com.solvano.adlib.facebookads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.AdConfig;
import com.solvano.adlib.common.AdLog;
import com.solvano.adlib.common.NativeAdBase2;

public class FacebookNativeAd extends NativeAdBase2 implements NativeAdListener {
    private static String TAG = "FacebookNativeAd";
    private NativeAd nativeAd = null;
    public FacebookNativeAd()
    {

    }
    @Override
    public void destroy() {
        if(nativeAd != null)
            nativeAd.destroy();
        // Cleared so the next load has no earlier request to destroy.
        nativeAd = null;
    }
    public void load(Context context, AdConfig config)
    {
        this.config = config;
        // An ad still loading is dropped; a loaded one stays shown until its successor loads.
        if(nativeAd != null && nativeAd != this.ad)
            nativeAd.destroy();
        if(AdLog.isEnabled()) {
            // With logging on, a fixed prefix is added before the placement id.
            nativeAd = new NativeAd(context, "VID_HD_16_9_15S_LINK#"+config.placementId);
        }
        else
            nativeAd = new NativeAd(context, config.placementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        AdLog.logDebug(TAG, "Native ad failed to load: " + adError.getErrorMessage());
        if(listener != null)
            listener.onFailed(this, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks from an ad other than the newest request are ignored, so a superseded load
        // never replaces the shown ad.
        if(ad != nativeAd) {
            AdLog.logDebug(TAG, "Native ad is reloaded and changed");
            return;
        }

        AdLog.logDebug(TAG, "Native ad is loaded and ready to be displayed!");
        // Example: A is shown and B was requested; when B loads, A is destroyed and ad becomes B.
        if(this.ad != null && this.ad != ad)
            ((NativeAd) this.ad).destroy();
        this.ad = ad;
        if(listener != null)
            listener.onLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLog.logDebug(TAG, "Native ad clicked!");
        if(listener != null)
            listener.onClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdLog.logDebug(TAG, "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AdLog.logDebug(TAG, "Native ad finished downloading all assets.");
    }

    @Override
    public ADNativeView createView(Context context, AdConfig config) {
        // One layout view is made per ad object and rebound on each call.
        if(adView == null) {
            adView = new FacebookNativeAdLayout(context);
        }
        if(config==null)
        {
            // A null config falls back to the one given to load.
            config = this.config;
        }
        adView.bindAd(this, config);
        return adView;
    }
}
